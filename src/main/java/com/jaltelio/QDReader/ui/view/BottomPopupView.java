package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The user centre's bottom popup for changing the nickname: a field holding the current name and
 * a button that sends the new one; the user centre shows it once the server has taken it.
 */
final class BottomPopupView extends LinearLayout {
	static final String NICKNAME_URL = "http://api.bookstore.example/BookStoreAPI/ChangeNickName.ashx";

	final BaseActivity activity;
	final UserCenterView owner;
	private final EditText nameEdit;
	private final Handler handler = new Handler();

	BottomPopupView(BaseActivity activity, UserCenterView owner) {
		super(activity);
		this.activity = activity;
		this.owner = owner;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = activity.dpToPx(12);
		setPadding(pad, pad, pad, pad);
		TextView title = new TextView(activity);
		title.setText("修改昵称");
		title.setTextColor(Color.BLACK);
		addView(title);
		nameEdit = new EditText(activity);
		nameEdit.setSingleLine(true);
		if (owner.userInfo != null) {
			nameEdit.setText(owner.userInfo.optString("NickName"));
		}
		addView(nameEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(HORIZONTAL);
		Button ok = new Button(activity);
		ok.setText("确定");
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				submit();
			}
		});
		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				BottomPopupView.this.owner.dismissPopup();
			}
		});
		buttons.addView(ok, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(cancel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void submit() {
		final String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					reply = new RequestHelper(activity).fetchJson(NICKNAME_URL + "?NickName=" + URLEncoder.encode(name, "UTF-8"), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					reply = null;
				}
				final JSONObject answer = reply;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onReply(answer, name);
					}
				});
			}
		});
	}

	private void onReply(JSONObject reply, String name) {
		if (reply != null && reply.optInt("Result", -1) == 0) {
			owner.nicknameText.setText(name);
			owner.dismissPopup();
			Toast.makeText(activity, "昵称已修改", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, reply != null ? reply.optString("Message", "修改失败") : "访问网络失败,请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}
}
