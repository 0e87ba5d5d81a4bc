/*
 * Loads the packaged skin APK into a Resources object of its own and prints what it resolves each
 * requested type/name to; SkinTest reuses loadSkin and describe as the same lookup path the host
 * takes.
 */
package com.veltaza.skin_cn;

import android.content.res.AssetManager;
import android.content.res.Resources;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example host, standing in for the rider app (not rebuilt here): it loads the packaged skin
 * as the app does and prints the value of each {@code type/name} in the system property
 * {@code names}. Robolectric stands in for Android.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHostExample {
    static final String SKIN_PACKAGE = "com.veltaza.skin_cn";

    /**
     * The AssetManager constructor and addAssetPath are hidden Android API, so both are reached by
     * reflection; the relative APK path resolves against the working directory, so the packaged
     * skin must already exist there.
     */
    static Resources loadSkin() throws Exception {
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class)
                .invoke(assets, new File("target/skin_cn.apk").getAbsolutePath());
        Resources host = RuntimeEnvironment.getApplication().getResources();
        // The host's display metrics and configuration are borrowed so that qualified skin
        // resources are chosen as they would be for the host.
        return new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
    }

    static String describe(Resources skin, String type, String name) {
        // getIdentifier looks the name up in the skin's package and yields 0 when it is absent,
        // which becomes the fallback message below.
        int id = skin.getIdentifier(name, type, SKIN_PACKAGE);
        if (id == 0) {
            return "the skin has no such resource: the host uses its own";
        }
        switch (type) {
            case "string":
                return skin.getString(id);
            case "array":
                return String.join(", ", skin.getStringArray(id));
            case "dimen":
                // A dimen is read as a plain float, so rotation_180 prints "180.0".
                return String.valueOf(skin.getFloat(id));
            default:
                // Every other type, such as mipmap, is reported by the class of its drawable,
                // loaded with no theme, e.g. AdaptiveIconDrawable.
                return skin.getDrawable(id, null).getClass().getSimpleName();
        }
    }

    @Test
    public void run() throws Exception {
        Resources skin = loadSkin();
        String names = System.getProperty("names",
                "string/app_name,array/TaskTabsName,dimen/rotation_180,mipmap/ic_launcher");
        for (String typeAndName : names.split(",")) {
            // The limit of 2 keeps any later slash inside the name; an entry with no slash leaves
            // no parts[1] and throws.
            String[] parts = typeAndName.trim().split("/", 2);
            System.out.println(typeAndName.trim() + " = " + describe(skin, parts[0], parts[1]));
        }
    }
}
