package com.jaltelio.QDReader.IAP;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.IAPActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * The mobile-market charge page: load starts the market's purchase SDK and, once it is ready,
 * lists the charge amounts; a tap orders that amount through the SDK and tells how the payment
 * ended. The charge is credited by the book server after the market confirms it.
 */
public final class IapView extends LinearLayout implements OnPurchaseListener, View.OnClickListener {
	static final String APP_ID = "YOUR_IAP_APP_ID";
	static final String APP_KEY = "YOUR_IAP_APP_KEY";
	/** The charge amounts in yuan, each with the market's product code. */
	static final int[] AMOUNTS = { 2, 5, 10, 20 };
	static final String[] PAY_CODES = { "YOUR_IAP_PAYCODE_2", "YOUR_IAP_PAYCODE_5", "YOUR_IAP_PAYCODE_10",
			"YOUR_IAP_PAYCODE_20" };

	private final IAPActivity activity;
	private final TextView statusText;
	private final LinearLayout amountList;
	private boolean ordering;

	public IapView(IAPActivity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		int pad = activity.dpToPx(12);
		setPadding(pad, pad, pad, pad);
		statusText = new TextView(activity);
		statusText.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		amountList = new LinearLayout(activity);
		amountList.setOrientation(VERTICAL);
		addView(amountList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Starts the purchase SDK; the amounts show when it is ready. */
	public final void load() {
		amountList.removeAllViews();
		statusText.setText("正在连接计费服务...");
		Purchase purchase = Purchase.getInstance();
		purchase.setAppInfo(APP_ID, APP_KEY);
		purchase.init(activity, this);
	}

	@Override
	public void onInitFinish(int code) {
		activity.dismissLoading();
		amountList.removeAllViews();
		if (code != Purchase.INIT_OK) {
			statusText.setText("计费服务暂不可用，请稍后重试");
			return;
		}
		statusText.setText("请选择充值金额");
		for (int i = 0; i < AMOUNTS.length; i++) {
			Button button = new Button(activity);
			button.setText(AMOUNTS[i] + "元 (" + AMOUNTS[i] * 100 + "点)");
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			amountList.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		if (ordering) {
			return;
		}
		ordering = true;
		int index = ((Integer) v.getTag()).intValue();
		statusText.setText("正在支付" + AMOUNTS[index] + "元...");
		Purchase.getInstance().order(activity, PAY_CODES[index], this);
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		ordering = false;
		String message = code == Purchase.ORDER_OK ? "支付成功，充值将在稍后到账" : "支付未完成";
		statusText.setText(message);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
