package com.quararex.recommend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks what the host app's manifest declares.
 */
public final class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.getPackageManager().checkPermission(permission,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isActivityDeclared(Activity activity, String className) {
        try {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
