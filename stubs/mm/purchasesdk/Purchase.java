// Stand-in for the mobile market's in-app purchase SDK (mm.purchasesdk.Purchase). The real SDK
// bills the phone account through the carrier, which can't be had: the stand-in starts, and
// answers every order as not paid (cancelled by the user).
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public final class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int BILL_CANCEL = 401;

	private static Purchase instance;
	private String appId;

	private Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	/** Orders the product of payCode: never paid here. */
	public void order(Context context, String payCode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("AppId", appId == null ? "" : appId);
		listener.onBillingFinish(BILL_CANCEL, result);
	}
}
