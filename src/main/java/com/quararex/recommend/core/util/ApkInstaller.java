package com.quararex.recommend.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded package to the system installer.
 */
public final class ApkInstaller {

    public static void install(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no installer on this device: the file stays for a later try
        }
    }
}
