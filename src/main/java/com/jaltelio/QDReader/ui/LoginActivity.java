package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Signs in with the one-time key it is started with (extra "key"): AutoLoginTask runs on a worker
 * thread and answers with what 3 (arg1 1 signed in, 0 not). Without a key the account login
 * screen is shown instead. The screen ends with RESULT_OK once signed in.
 */
public class LoginActivity extends BaseActivity {
    /** AutoLoginTask reaches the screen's state through app. */
    final LoginActivity app = this;
    /** The application, for the requests and the stored user. */
    BaseApplication settings;
    /** When the login started, for the event log. */
    long startTime;
    Handler handler = new LoginHandler(this);
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = application;
        startTime = System.currentTimeMillis();
        String key = getIntent().getStringExtra("key");
        if (key == null || key.length() == 0) {
            // The account screen answers through loginCallback.
            loginCallback = new LoginDoneCallback(this);
            promptLogin();
            return;
        }
        progressDialog = ProgressDialog.show(this, null, "正在登录,请稍候...", true, false);
        runTask(new AutoLoginTask(this, key));
    }

    final void onLoginResult(boolean success) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (success && BaseActivity.isLoggedIn()) {
            setResult(RESULT_OK);
        } else {
            ToastHelper.show(this, "登录失败,请重新登录", 0);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static final class LoginHandler extends Handler {
        private final LoginActivity activity;

        LoginHandler(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                activity.onLoginResult(msg.arg1 == 1);
            }
        }
    }

    static final class LoginDoneCallback implements ReloadCallback {
        private final LoginActivity activity;

        LoginDoneCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReload() {
            activity.onLoginResult(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login screen left without signing in ends this one too.
        if (requestCode == REQUEST_LOGIN && resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
