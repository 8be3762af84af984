// Stand-in for the mobile market's in-app purchase SDK (mm.purchasesdk): what the SDK tells the
// app about its start-up and about each order.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	/** The SDK started; code is Purchase.INIT_OK when it can take orders. */
	void onInitFinish(int code);

	/** An order ended; code is Purchase.ORDER_OK when it was paid. */
	void onBillingFinish(int code, HashMap<String, String> result);
}
