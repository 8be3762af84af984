package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the reader's month bag. The options arrive as the extra "MonthBagList" (a JSON array of
 * {Name, Price, TypeId[, AddAmount]}), the balance as "Balance". The result dialog sets RESULT_OK
 * and closes the screen on success.
 */
public class ExtendMonthBagActivity extends BaseActivity {

	RadioGroup optionGroup;
	TextView priceText;
	TextView balanceText;
	TextView hintText;
	TextView okButton;
	int balance;
	boolean chargeRequired;
	private Handler handler = new ExtendMonthBagHandler(this);

	static Handler getHandler(ExtendMonthBagActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_extend_month_bag);
		balance = getIntent().getIntExtra("Balance", 0);
		priceText = (TextView) findViewById(R.id.extend_month_bag_price);
		balanceText = (TextView) findViewById(R.id.extend_month_bag_balance);
		hintText = (TextView) findViewById(R.id.extend_month_bag_hint);
		okButton = (TextView) findViewById(R.id.extend_month_bag_ok_btn);
		optionGroup = (RadioGroup) findViewById(R.id.extend_month_bag_options);
		ExtendMonthBagClickListener clickListener = new ExtendMonthBagClickListener(this);
		okButton.setOnClickListener(clickListener);
		findViewById(R.id.extend_month_bag_back).setOnClickListener(clickListener);
		try {
			JSONArray list = new JSONArray(getIntent().getStringExtra("MonthBagList"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				RadioButton button = new RadioButton(this);
				button.setText(item.optString("Name"));
				button.setTag(item);
				optionGroup.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showPrice();
			}
		});
		if (optionGroup.getChildCount() > 0) {
			((CompoundButton) optionGroup.getChildAt(0)).setChecked(true);
		}
	}

	/**
	 * Shows the checked option's price against the balance; a short balance turns the OK button
	 * into the recharge button.
	 */
	final void showPrice() {
		JSONObject item = getSelectedItem(this);
		int price = item == null ? 0 : item.optInt("Price", 0);
		priceText.setText(Html.fromHtml("所需：<font color='red'>" + price + "</font> 点"));
		balanceText.setText(Html.fromHtml("余额：<font color='red'>" + balance + "</font> 点"));
		chargeRequired = balance < price;
		if (chargeRequired) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText("阅读币不足,请先充值");
			okButton.setText("充值");
		} else {
			hintText.setVisibility(View.GONE);
			okButton.setText("确定");
		}
	}

	static JSONObject getSelectedItem(ExtendMonthBagActivity activity) {
		View checked = activity.optionGroup.findViewById(activity.optionGroup.getCheckedRadioButtonId());
		return checked == null ? null : (JSONObject) checked.getTag();
	}

	static void sendAction(ExtendMonthBagActivity activity, int actionType, int typeId) {
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...", true, true);
		new Thread(new ExtendMonthBagTask(activity, actionType, typeId)).start();
	}

	/**
	 * Shows message on the UI thread; a null text leaves that button or the title out.
	 */
	final void showAlert(String message, String positiveText, String negativeText, String title) {
		runOnUiThread(new AlertDialogTask(this, message, title, positiveText, negativeText));
	}
}
