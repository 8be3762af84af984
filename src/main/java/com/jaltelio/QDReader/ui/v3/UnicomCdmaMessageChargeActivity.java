package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;

/**
 * The SMS charge for the huajianpay keys: the same screen as MessageChargeActivity, its amounts
 * listed at the extra "url" for the network given as "channel" (CDMA or WCDMA).
 */
public class UnicomCdmaMessageChargeActivity extends MessageChargeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		if (url != null && url.length() > 0) {
			chargeUrl = url + (url.indexOf("?") >= 0 ? "&" : "?") + "channel=" + getIntent().getStringExtra("channel");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	String buildInfoUrl(String key) {
		return super.buildInfoUrl(key) + "&channel=" + getIntent().getStringExtra("channel");
	}
}
