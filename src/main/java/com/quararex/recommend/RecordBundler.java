package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.quararex.recommend.data.RecommendConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters every request to the recommend servers carries: the host app's ids, the
 * user's ids and the device, plus what a request adds about an app.
 */
public final class RecordBundler {

    /**
     * The parameters common to all requests.
     */
    public static Bundle newBundle() {
        RecommendConfig config = RecommendConfig.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("appid", config.appId);
        bundle.putString("channelid", config.channelId);
        bundle.putString("sdid", config.sdid);
        bundle.putString("phone", config.phoneNum);
        bundle.putString("sdkver", "2.3h");
        bundle.putString("osver", Build.VERSION.SDK);
        bundle.putString("model", Build.MODEL);
        return bundle;
    }

    /**
     * The common parameters plus the packages of the server's package-name list that are
     * installed here, so the list leaves them out.
     */
    public static Bundle commonBundle(Context context) {
        Bundle bundle = newBundle();
        if (context != null) {
            String names = PrefsStore.getString(context, "recommend_pref", "s_apppkg_names");
            StringBuilder installed = new StringBuilder();
            PackageManager pm = context.getPackageManager();
            for (String name : names.split("\\|")) {
                if (name.length() == 0) {
                    continue;
                }
                try {
                    pm.getPackageInfo(name, 0);
                    if (installed.length() > 0) {
                        installed.append('|');
                    }
                    installed.append(name);
                } catch (PackageManager.NameNotFoundException e) {
                    // not installed: not reported
                }
            }
            bundle.putString("installed", installed.toString());
        }
        return bundle;
    }

    /**
     * The common parameters and one more pair, as the statistics pings send them.
     */
    public static Bundle bundle(String key, String value) {
        Bundle bundle = newBundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The app's ids as one text, kept with its download.
     */
    public static String bundle(AppRecord app) {
        return app.appId + "|" + app.packageName + "|" + app.versionCode;
    }

    /**
     * The app's parameters for a report, with the common ones when common is true.
     */
    public static Bundle toBundle(AppRecord app, boolean common) {
        if (app == null) {
            return null;
        }
        Bundle bundle = common ? newBundle() : new Bundle();
        bundle.putString("dappid", app.appId);
        bundle.putString("pkgname", app.packageName);
        bundle.putString("versioncode", String.valueOf(app.versionCode));
        return bundle;
    }

    /**
     * The header of an uploaded log: the common parameters as a JSON object.
     */
    public static JSONObject buildHeader() throws JSONException {
        Bundle bundle = newBundle();
        JSONObject header = new JSONObject();
        for (String key : bundle.keySet()) {
            header.put(key, bundle.getString(key));
        }
        return header;
    }
}
