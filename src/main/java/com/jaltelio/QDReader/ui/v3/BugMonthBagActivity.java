package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buys a month bag. The options arrive as the extra "MonthBagList" (a JSON array of
 * {Name, Price, TypeId[, AddAmount]}), the reader's balance as "Balance". Each option is a radio
 * button tagged with its JSON; the pay button either buys the checked one or, when the balance is
 * short, opens the recharge screen.
 */
public class BugMonthBagActivity extends BaseActivity {

	ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
	TextView priceText;
	TextView balanceText;
	TextView hintText;
	Button chargeButton;
	int balance;
	boolean chargeRequired;
	Handler networkHandler;
	private Handler handler = new BugMonthBagHandler(this);

	static Handler getHandler(BugMonthBagActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_buy_month_bag);
		networkHandler = handler;
		balance = getIntent().getIntExtra("Balance", 0);
		priceText = (TextView) findViewById(R.id.buy_month_bag_price);
		balanceText = (TextView) findViewById(R.id.buy_month_bag_balance);
		hintText = (TextView) findViewById(R.id.buy_month_bag_hint);
		hintText.setVisibility(View.GONE);
		chargeButton = (Button) findViewById(R.id.buy_month_bag_ok_btn);
		chargeButton.setOnClickListener(new BugMonthBagClickListener(this));
		findViewById(R.id.buy_month_bag_back).setOnClickListener(new BugMonthBagBackListener(this));
		LinearLayout options = (LinearLayout) findViewById(R.id.buy_month_bag_options);
		MonthBagRadioClickListener radioListener = new MonthBagRadioClickListener(this);
		try {
			JSONArray list = new JSONArray(getIntent().getStringExtra("MonthBagList"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				RadioButton button = new RadioButton(this);
				button.setText(item.optString("Name"));
				button.setTag(item);
				button.setOnClickListener(radioListener);
				options.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				radioButtons.add(button);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first option starts selected, which also fills the price and balance texts.
		if (!radioButtons.isEmpty()) {
			radioListener.onClick(radioButtons.get(0));
		}
	}

	/**
	 * The JSON of the checked option, or null when none is checked.
	 */
	static JSONObject getSelectedItem(BugMonthBagActivity activity) {
		for (RadioButton button : activity.radioButtons) {
			if (button.isChecked()) {
				return (JSONObject) button.getTag();
			}
		}
		return null;
	}

	/**
	 * Buys option typeId (actionType 1 buys, 2 extends) behind a progress dialog.
	 */
	static void sendAction(BugMonthBagActivity activity, int actionType, int typeId) {
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...", true, true);
		new Thread(new MonthBagPurchaseTask(activity, actionType, typeId)).start();
	}

	final void showMessage(String message) {
		runOnUiThread(new MessageDialogRunnable(this, message));
	}
}
