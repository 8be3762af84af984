/*
 * Lets the user choose a top-up amount and then opens a return URL carrying that amount. onCreate
 * reads "url" and "key" from the intent, preselects one amount tile with matching subject, amount
 * and body on a payment helper, and shows the account name taken from the stored user token. A
 * single click listener is shared by every amount tile and both buttons, and a text watcher
 * follows the free-amount field. The helper classes read and replace the payment object through
 * the static getPayment and setPayment, and submitAmount puts the current amount into the return
 * URL.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.Service;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.alipay.AlipayPaymentHelper;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public class DepositCardChargeActivity extends BaseActivity {
	private InputMethodManager inputMethodManager;

	TextView userText;
	TextView sumText;
	TextView qidianbiText;
	EditText otherInput;
	Button payButton;
	Button backButton;

	TextView shiText;
	TextView sanshiText;
	TextView yishiText;
	TextView pointsText;
	TextView liangbaiText;
	TextView wubaiText;
	TextView yiqianText;

	private AlipayPaymentHelper payment;
	public String returnUrl;
	public String key;

	static AlipayPaymentHelper getPayment(DepositCardChargeActivity activity) {
		return activity.payment;
	}

	static void setPayment(DepositCardChargeActivity activity, AlipayPaymentHelper payment) {
		activity.payment = payment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard hidden when the screen opens, even with the free-amount field
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.setContentView(R.layout.alipay_layout);

		returnUrl = getIntent().getStringExtra("url");
		key = getIntent().getStringExtra("key");

		userText = (TextView) findViewById(R.id.user);
		sumText = (TextView) findViewById(R.id.sum);
		otherInput = (EditText) findViewById(R.id.other);
		payButton = (Button) findViewById(R.id.pay);

		shiText = (TextView) findViewById(R.id.shi);
		sanshiText = (TextView) findViewById(R.id.sanshi);
		// Field names and view ids differ here: yishiText holds the wushi view, which is the tile
		// preselected below, and pointsText holds the yibai view.
		yishiText = (TextView) findViewById(R.id.wushi);
		pointsText = (TextView) findViewById(R.id.yibai);
		liangbaiText = (TextView) findViewById(R.id.liangbai);
		wubaiText = (TextView) findViewById(R.id.wubai);
		yiqianText = (TextView) findViewById(R.id.yiqian);
		qidianbiText = (TextView) findViewById(R.id.qidianbi);

		backButton = (Button) findViewById(R.id.back);
		inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);

		// Sets the default choice, amount "50" with a 5000-point subject and body, to match the
		// tile highlighted below.
		payment = new AlipayPaymentHelper();
		payment.setSubject("5000点");
		payment.setAmount("50");
		payment.setBody("5000起点币");

		// The preselected tile gets the selected background and red text, and every other tile is
		// reset to the plain background with black text.
		yishiText.setBackgroundResource(R.drawable.alipay_selected);
		yishiText.setTextColor(getResources().getColor(R.color.red));

		shiText.setBackgroundResource(R.drawable.add_sort_btn);
		sanshiText.setBackgroundResource(R.drawable.add_sort_btn);
		pointsText.setBackgroundResource(R.drawable.add_sort_btn);
		liangbaiText.setBackgroundResource(R.drawable.add_sort_btn);
		wubaiText.setBackgroundResource(R.drawable.add_sort_btn);
		yiqianText.setBackgroundResource(R.drawable.add_sort_btn);
		
		shiText.setTextColor(getResources().getColor(R.color.black));
		sanshiText.setTextColor(getResources().getColor(R.color.black));
		pointsText.setTextColor(getResources().getColor(R.color.black));
		liangbaiText.setTextColor(getResources().getColor(R.color.black));
		wubaiText.setTextColor(getResources().getColor(R.color.black));
		yiqianText.setTextColor(getResources().getColor(R.color.black));
		
		// The free-amount field starts empty, so the preset tile's amount stays the one used.
		otherInput.setText("");

		// Both labels render 5000 in red through an HTML font tag, matching the preset.
		sumText.setText(Html.fromHtml("充值起点币: <font color='red'>5000</font>起点币"));
		qidianbiText.setText(Html.fromHtml("充值金额: <font color='red'>5000</font>起点币"));

		String userInfo = SettingsStore.getString(getDataAccess(), "SettingUserToken", "");

		// The stored token defaults to an empty string; both null and empty lead to the
		// not-logged-in text.
		if (userInfo == null || userInfo.length() == 0) {
			resetUserText();
		} else {
			// A token that parses to a record without a name also counts as not logged in.
			DownloadRecord record = DownloadRecord.parse(userInfo);
			if (record.name == null || record.name.length() == 0)
				resetUserText();
			else
				userText.setText("充值账户:" + record.name);
		}

		// One listener instance serves all tiles and both buttons, so it must tell them apart by
		// the clicked view.
		DepositClickListener clickListener = new DepositClickListener(this);
		shiText.setOnClickListener(clickListener);
		sanshiText.setOnClickListener(clickListener);
		yishiText.setOnClickListener(clickListener);
		pointsText.setOnClickListener(clickListener);
		liangbaiText.setOnClickListener(clickListener);
		wubaiText.setOnClickListener(clickListener);
		yiqianText.setOnClickListener(clickListener);
		payButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		otherInput.addTextChangedListener(new DepositAmountWatcher(this));

	}
	
	/**
	 * The account line when no signed-in user name is known.
	 */
	final void resetUserText() {
		userText.setText("充值账户:未登录");
	}

	/**
	 * Does nothing when the return URL is null or empty. Otherwise every "{amount}" in it is
	 * replaced with the payment's current amount; for example "pay?amt={amount}" with amount "50"
	 * becomes "pay?amt=50". A URL without the placeholder is opened unchanged.
	 */
	static void submitAmount(DepositCardChargeActivity context)
	{
		String url = context.returnUrl;
		if (url != null && !"".equals(url)) {
			// Despite its name, subject holds the amount, not the payment subject.
			String subject = context.payment.getAmount();
			if (url.contains("{amount}")) {
				url = url.replace("{amount}", subject);
			}
			context.openUrl(url);
		} 
	}
}
