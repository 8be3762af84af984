package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SMS charge. chargeUrl lists the amounts ({Result, Tips, Data[{Key, Value, Coins}]}) for the
 * spinner; paying fetches infoUrl for the chosen key ({Result, Data}) and shows the instructions
 * it returns.
 */
public class MessageChargeActivity extends BaseActivity {

	String chargeUrl = "http://bookstore.example/BookStoreAPI/GetMessageChargeList.ashx";
	String infoUrl;
	View loadingView;
	TextView tipsView;
	TextView chargeInfoView;
	Spinner chargeSpinner;
	JSONArray dataArray;
	String dataText;
	ArrayList<String> chargeKeys = new ArrayList<String>();
	ArrayList<String> chargeValues = new ArrayList<String>();
	ArrayList<Integer> chargeCoins = new ArrayList<Integer>();
	String selectedChargeKey;
	String selectedChargeValue;
	Integer selectedChargeCoins;
	Handler handler = new MessageChargeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_charge);
		loadingView = findViewById(R.id.message_charge_loading);
		tipsView = (TextView) findViewById(R.id.message_charge_tips);
		chargeInfoView = (TextView) findViewById(R.id.message_charge_info);
		chargeSpinner = (Spinner) findViewById(R.id.message_charge_spinner);
		MessageChargeClickListener clickListener = new MessageChargeClickListener(this);
		findViewById(R.id.pay).setOnClickListener(clickListener);
		findViewById(R.id.back).setOnClickListener(clickListener);
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new MessageChargeRefreshTask(this)).start();
	}

	/**
	 * Fills the spinner from dataArray; the three lists stay parallel to its rows.
	 */
	static void bindData(MessageChargeActivity activity) {
		activity.chargeKeys.clear();
		activity.chargeValues.clear();
		activity.chargeCoins.clear();
		if (activity.dataArray != null) {
			for (int i = 0; i < activity.dataArray.length(); i++) {
				JSONObject item = activity.dataArray.optJSONObject(i);
				if (item != null) {
					activity.chargeKeys.add(item.optString("Key"));
					activity.chargeValues.add(item.optString("Value"));
					activity.chargeCoins.add(Integer.valueOf(item.optInt("Coins")));
				}
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, activity.chargeValues);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity.chargeSpinner.setAdapter(adapter);
		activity.chargeSpinner.setOnItemSelectedListener(new ChargeSpinnerListener(activity));
	}

	/**
	 * Asks the server for the payment instructions of the chosen amount.
	 */
	static void pay(MessageChargeActivity activity) {
		if (activity.selectedChargeKey == null) {
			return;
		}
		activity.infoUrl = activity.buildInfoUrl(activity.selectedChargeKey);
		activity.progressDialog = ProgressDialog.show(activity, null, "正在提交，请稍候...", true, true);
		new Thread(new MessageChargeInfoTask(activity)).start();
	}

	String buildInfoUrl(String key) {
		return "http://bookstore.example/BookStoreAPI/GetMessageChargeInfo.ashx?key=" + key;
	}

	final void showData(String text) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage(text).setPositiveButton("确定", null).show();
	}
}
