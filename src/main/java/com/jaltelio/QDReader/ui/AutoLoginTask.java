/*
 * Runs an automatic login for key and reports the outcome to the app's handler as message what=3,
 * with arg1 1 for a non-empty response and 0 otherwise. A non-empty JSON response is read for
 * woaToken, woaResultCode, UserInfo and cmfuToken. The WOA result is reported only while
 * SessionHelper says the app is logged in. When UserInfo parses into a DownloadRecord, the tokens
 * are stored, the user is reloaded and books move to that user. Only after that are the
 * login-complete broadcast, the timing event and the handler message sent.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Message;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.account.CmfuTokenHolder;
import com.jaltelio.QDReader.NetworkApi.ChapterRequest;
import com.jaltelio.QDReader.NetworkApi.PackageInfoLoader;
import com.jaltelio.QDReader.core.SessionHelper;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.quararex.woa.login.WoaLoginReporter;

import org.json.JSONObject;

final class AutoLoginTask implements Runnable {
    final LoginActivity activity;
    private final String key;

    AutoLoginTask(LoginActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void run() {
        // resultCode stays -1 when woaResultCode is absent or not readable as an int, and success
        // becomes true only for a non-empty woaToken while logged in.
        int resultCode = -1;
        boolean success = false;
        // A null response, or one with no keys (length 0), skips everything below and takes the
        // failure path at the end.
        JSONObject result = new ChapterRequest(activity.app.settings, 0).execute(key, "");
        if (result != null && result.length() > 0) {
            String token = null;
            if (result.has("woaToken")) {
                try {
                    token = result.getString("woaToken");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stays empty when UserInfo is missing, because both reads share one try block and
            // cmfuToken is read second.
            String cmfuToken = "";
            if (result.has("woaResultCode")) {
                try {
                    resultCode = result.getInt("woaResultCode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (SessionHelper.isLoggedIn(activity.app)) {
                if (token != null && token.length() > 0) {
                    success = true;
                }
                // This is reported whatever the token is, so an empty woaToken gives success false
                // along with the parsed code.
                WoaLoginReporter.reportResult(activity.app, success, resultCode, token);
            }
            new PackageInfoLoader(activity.app.settings).load();
            String userInfo = "";
            try {
                userInfo = result.getString("UserInfo");
                cmfuToken = result.getString("cmfuToken");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // With no parsable record nothing is stored, but the broadcast and the arg1=1 message
            // are still sent.
            DownloadRecord record = DownloadRecord.parse(userInfo);
            if (record != null) {
                SettingsStore.putString(activity.app.getDataAccess(), "SettingUserToken", record.rawData);
                SettingsStore.putString(activity.app.getDataAccess(), "SettingCmfuToken", cmfuToken);
                record.ensureCached(activity.app.settings);
                activity.app.settings.loadUser();
                // Books are reassigned to record.id before the login is saved with the same id,
                // raw data and cmfu token.
                BookShelfHelper.moveBooksToUser(record.id, activity.app.getDataAccess());
                activity.app.getDataAccess().saveLogin(record.id, record.rawData, cmfuToken);
            }
            Intent intent = new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
            intent.setPackage(activity.app.getPackageName());
            // The extra comes from CmfuTokenHolder, not from the local cmfuToken read above.
            intent.putExtra("CmfuToken", CmfuTokenHolder.getToken());
            activity.app.sendBroadcast(intent);
            // The logged value is the number of milliseconds since app.startTime.
            activity.app.logEvent("autologin", "autologin", "autologin", String.valueOf(System.currentTimeMillis() - activity.app.startTime), "autologin", activity.app.settings.deviceId);
            Message message = new Message();
            message.what = 3;
            message.arg1 = 1;
            activity.app.handler.sendMessage(message);
            return;
        }
        if (SessionHelper.isLoggedIn(activity.app)) {
            // An empty response while logged in still reports a failed WOA result with code -1 and
            // no token.
            WoaLoginReporter.reportResult(activity.app, false, -1, null);
        }
        Message message2 = new Message();
        message2.what = 3;
        message2.arg1 = 0;
        activity.app.handler.sendMessage(message2);
    }
}
