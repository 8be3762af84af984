package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The account login screen (BaseActivity.promptLogin starts it): an e-mail field that suggests
 * domains, a password field and a login button. Login.ashx answers
 * {Result, Message, UserId, UserToken, CmfuToken}; a success is stored like every sign-in and the
 * screen ends with RESULT_OK, anything else leaves it open with the server's message.
 */
public class LoginActivity extends BaseActivity {
	static final String LOGIN_URL = "http://4.if.bk.example/api/Login.ashx";
	static final String[] EMAIL_SUFFIXES = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@gmail.com", "@hotmail.com" };

	AutoCompleteTextView emailEdit;
	EditText passwordEdit;
	final Handler handler = new LoginReplyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		emailEdit = (AutoCompleteTextView) findViewById(R.id.emailEdit);
		passwordEdit = (EditText) findViewById(R.id.passwordEdit);
		emailEdit.setThreshold(1);
		emailEdit.setAdapter(new EmailSuggestAdapter(this, this, EMAIL_SUFFIXES));
		findViewById(R.id.loginBtn).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** Checks the form and sends it off the main thread. */
	static final class LoginClickListener implements View.OnClickListener {
		private final LoginActivity activity;

		LoginClickListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			final String account = activity.emailEdit.getText().toString().trim();
			final String password = activity.passwordEdit.getText().toString();
			if (account.length() == 0 || password.length() == 0) {
				Toast.makeText(activity, "\u8bf7\u8f93\u5165\u8d26\u53f7\u548c\u5bc6\u7801", Toast.LENGTH_SHORT).show();
				return;
			}
			view.setEnabled(false);
			activity.runTask(new Runnable() {
				@Override
				public void run() {
					JSONObject reply = new RequestHelper(activity).postJson(LOGIN_URL,
							"Account=" + encode(account) + "&Password=" + encode(password), "UTF-8");
					activity.handler.sendMessage(activity.handler.obtainMessage(1, reply));
				}
			});
		}
	}

	/** what 1: the reply of Login.ashx, null when the request failed. */
	static final class LoginReplyHandler extends Handler {
		private final LoginActivity activity;

		LoginReplyHandler(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				return;
			}
			activity.findViewById(R.id.loginBtn).setEnabled(true);
			JSONObject reply = (JSONObject) msg.obj;
			if (reply == null) {
				Toast.makeText(activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
				return;
			}
			if (reply.optInt("Result", -1) != 0) {
				Toast.makeText(activity, reply.optString("Message", "\u767b\u5f55\u5931\u8d25"), Toast.LENGTH_SHORT).show();
				return;
			}
			activity.getDataAccess().saveLogin(reply.optLong("UserId"), reply.optString("UserToken"),
					reply.optString("CmfuToken"));
			activity.application.loadUser();
			// Announced as the auto-login announces it: the download service syncs the shelf.
			activity.sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE").setPackage(activity.getPackageName()));
			activity.logEvent("LoginActivity", reply.optString("UserId"), "", "Login", "", activity.pageInfo.pageId);
			activity.setResult(RESULT_OK);
			activity.finish();
		}
	}
}
