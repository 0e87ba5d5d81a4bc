package com.veltaza.skin_cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    @Test
    public void packagedSkinServesIconsRotationsAndItsOwnTexts() throws Exception {
        Resources skin = SkinHostExample.loadSkin();
        assertEquals("AdaptiveIconDrawable", SkinHostExample.describe(skin, "mipmap", "ic_launcher"));
        assertEquals("AdaptiveIconDrawable",
                SkinHostExample.describe(skin, "mipmap", "ic_launcher_round"));
        assertEquals("180.0", SkinHostExample.describe(skin, "dimen", "rotation_180"));
        assertEquals("0.0", SkinHostExample.describe(skin, "dimen", "rotation_default"));
        assertEquals("ltr", SkinHostExample.describe(skin, "string", "skin_layout_diraction"));
        assertTrue(SkinHostExample.describe(skin, "string", "app_name").matches(".*\\p{IsHan}.*"));
    }
}
