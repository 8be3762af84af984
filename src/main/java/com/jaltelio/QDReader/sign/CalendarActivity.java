package com.jaltelio.QDReader.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.Calendar;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reader's sign-in calendar: this month's days, with the days signed in on marked, and the
 * run of days signed in without a break. The days come from the user-centre server.
 */
public class CalendarActivity extends BaseActivity {

	static final String CHECKIN_URL = "http://api.bookstore.example/BookStoreAPI/GetCheckInList.ashx";

	private TextView summaryText;
	private GridLayout dayGrid;
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = dpToPx(12);
		root.setPadding(pad, pad, pad, pad);
		Calendar today = Calendar.getInstance();
		TextView title = new TextView(this);
		title.setText((today.get(Calendar.MONTH) + 1) + "月签到");
		title.setTextSize(20);
		root.addView(title);
		summaryText = new TextView(this);
		summaryText.setText("正在加载...");
		root.addView(summaryText);
		dayGrid = new GridLayout(this);
		dayGrid.setColumnCount(7);
		root.addView(dayGrid);
		setContentView(root);
		showDays(new HashSet<Integer>());
		final RequestHelper http = new RequestHelper(this);
		runTask(new Runnable() {
			@Override
			public void run() {
				final JSONObject reply = http.fetchJson(CHECKIN_URL, "UTF-8");
				handler.post(new Runnable() {
					@Override
					public void run() {
						applyReply(reply);
					}
				});
			}
		});
	}

	/** Reply: {Result:0, Data:{CheckInDays:[day of month...], NobreakTimes}}. */
	private void applyReply(JSONObject reply) {
		if (reply == null || reply.optInt("Result", -1) != 0 || reply.optJSONObject("Data") == null) {
			summaryText.setText("");
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject data = reply.optJSONObject("Data");
		HashSet<Integer> days = new HashSet<Integer>();
		JSONArray list = data.optJSONArray("CheckInDays");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				days.add(Integer.valueOf(list.optInt(i)));
			}
		}
		summaryText.setText("本月已签到" + days.size() + "天，已连续签到" + data.optInt("NobreakTimes") + "天");
		showDays(days);
	}

	/** Lays out the month from its first weekday; signed-in days show in red. */
	private void showDays(HashSet<Integer> signedDays) {
		dayGrid.removeAllViews();
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] weekNames = { "日", "一", "二", "三", "四", "五", "六" };
		for (String name : weekNames) {
			dayGrid.addView(cell(name, Color.GRAY));
		}
		for (int i = 0; i < blanks; i++) {
			dayGrid.addView(cell("", Color.BLACK));
		}
		for (int day = 1; day <= days; day++) {
			dayGrid.addView(cell(String.valueOf(day), signedDays.contains(Integer.valueOf(day)) ? Color.RED : Color.BLACK));
		}
	}

	private TextView cell(String text, int color) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(color);
		view.setGravity(Gravity.CENTER);
		view.setWidth(dpToPx(40));
		view.setHeight(dpToPx(36));
		return view;
	}
}
