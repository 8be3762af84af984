package com.quararex.recommend;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the SDK on external storage: images and downloaded packages.
 */
public final class StoragePaths {

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "snda/rmd/" + name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCacheDir() {
        return dir("image");
    }

    public static String getDefaultDir() {
        return dir("apk");
    }
}
