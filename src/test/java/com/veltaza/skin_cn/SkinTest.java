/*
 * Checks the packaged skin against this module's R class and its arrays.xml source: every name R
 * declares must resolve in the skin with usable content, every text must be Chinese and format
 * cleanly, and every array must match the strings it refers to. Each test loads the skin afresh
 * through SkinHostExample.
 */
package com.veltaza.skin_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    /** Texts that can only be a sign or code: the layout direction the host reads, the Celsius sign. */
    private static final Set<String> NOT_CHINESE = Set.of("skin_layout_diraction", "c");

    /**
     * Turns a missing resource into an assertion failure naming type/name, so callers never pass
     * id 0 to a getter.
     */
    private static int id(Resources skin, String name, String type) {
        int id = skin.getIdentifier(name, type, SkinHostExample.SKIN_PACKAGE);
        assertNotEquals(type + "/" + name + " is missing from the skin", 0, id);
        return id;
    }

    @Test
    public void packagedSkinServesIconsRotationsAndItsOwnTexts() throws Exception {
        Resources skin = SkinHostExample.loadSkin();
        assertEquals("AdaptiveIconDrawable", SkinHostExample.describe(skin, "mipmap", "ic_launcher"));
        assertEquals("AdaptiveIconDrawable",
                SkinHostExample.describe(skin, "mipmap", "ic_launcher_round"));
        assertEquals("180.0", SkinHostExample.describe(skin, "dimen", "rotation_180"));
        assertEquals("0.0", SkinHostExample.describe(skin, "dimen", "rotation_default"));
        assertEquals("ltr", SkinHostExample.describe(skin, "string", "skin_layout_diraction"));
        // app_name passes if it holds at least one Han character.
        assertTrue(SkinHostExample.describe(skin, "string", "app_name").matches(".*\\p{IsHan}.*"));
    }

    @Test
    public void skinServesEveryResourceThatRNames() throws Exception {
        Resources skin = SkinHostExample.loadSkin();
        // The simple names of R's nested classes (string, array, dimen, mipmap and so on) double
        // as resource type names; only the field names are taken from R, while ids come from the
        // skin lookup.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                int id = id(skin, name, type.getSimpleName());
                switch (type.getSimpleName()) {
                    case "string":
                        assertTrue(name, skin.getString(id).trim().length() > 0);
                        break;
                    case "array":
                        String[] items = skin.getStringArray(id);
                        assertTrue(name, items.length > 0);
                        for (String item : items) {
                            assertTrue(name, item.trim().length() > 0);
                        }
                        break;
                    case "dimen":
                        // A dimen only has to read as a float without throwing.
                        skin.getFloat(id);
                        break;
                    default:
                        assertNotNull(name, skin.getDrawable(id, null));
                }
            }
        }
    }

    @Test
    public void textsAreChineseAndFormatWithTheirValues() throws Exception {
        Resources skin = SkinHostExample.loadSkin();
        Pattern placeholder = Pattern.compile("%(\\d+)\\$([sd])");
        for (Field field : R.string.class.getDeclaredFields()) {
            String name = field.getName();
            int id = id(skin, name, "string");
            String text = skin.getString(id);
            // A text equal to its own resource name counts as untranslated.
            assertNotEquals(name, name, text);
            assertTrue(name + " = " + text,
                    NOT_CHINESE.contains(name) || text.matches("(?s).*\\p{IsHan}.*"));
            List<Object> values = new ArrayList<>();
            // One value is added per placeholder in order of appearance, matched to its kind:
            // "%1$s of %2$d" gets "7" then Integer 7.
            for (Matcher m = placeholder.matcher(text); m.find(); ) {
                values.add(m.group(2).equals("d") ? (Object) 7 : "7");
            }
            if (!values.isEmpty()) {
                String shown = skin.getString(id, values.toArray());
                // Formatting must show the 7 and leave no "$", so any positional specifier left
                // unformatted fails here.
                assertTrue(name + " = " + shown, shown.contains("7") && !shown.contains("$"));
            }
        }
    }

    @Test
    public void arraysHoldTheTextsOfTheStringsTheyReferTo() throws Exception {
        Resources skin = SkinHostExample.loadSkin();
        String xml = Files.readString(Paths.get("src/main/res/values/arrays.xml"));
        // Arrays are found by a non-greedy regex over the raw XML rather than a parser, so only
        // names of word characters are matched.
        Matcher array = Pattern.compile("(?s)<string-array name=\"(\\w+)\">(.*?)</string-array>").matcher(xml);
        while (array.find()) {
            String[] items = skin.getStringArray(id(skin, array.group(1), "array"));
            Matcher item = Pattern.compile("<item>(.*?)</item>").matcher(array.group(2));
            for (int i = 0; item.find(); i++) {
                String source = item.group(1);
                // "@string/" is 8 characters, so substring(8) leaves the string's name; other
                // items are compared verbatim as written in the XML.
                String expected = source.startsWith("@string/")
                        ? skin.getString(id(skin, source.substring(8), "string")) : source;
                // items[i] throws if the skin's array is shorter than the source list.
                assertEquals(array.group(1) + "[" + i + "]", expected, items[i]);
            }
        }
    }
}
