/*
 * Routes taps on views inside an AdView by view id. The close control hides the AdView, and the
 * notice text opens DailyReadingActivity. Id 999 removes the ad and clears the AdView's children.
 * Id 111 opens the ad's URL in BrowserActivity and saves the news id. Any other id is looked up in
 * the AdView's adItems and passed to handleAdClick.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

final class AdClickListener implements View.OnClickListener {
	final AdView adView;

	AdClickListener(AdView view) {
		super();
		adView = view;
	}

	public final void onClick(View view) {
		if (view.getId() == R.id.noticepush_close) {
			adView.setVisibility(View.GONE);
		} else if (view.getId() == R.id.noticepush_text) {
			Intent intent = new Intent();
			intent.setClass(adView.context, DailyReadingActivity.class);
			adView.context.startActivity(intent);
		} else if (view.getId() == 999) {
			adView.removeAd();
			adView.removeAllViews();
			adView.setVisibility(View.GONE);
		} else {
			// The return skips the item lookup below.
			if (view.getId() == 111) {
				Intent intent = new Intent(adView.context, BrowserActivity.class);
				intent.putExtra("Url", AdView.getUrl(adView));
				intent.putExtra("isShowBottom", false);
				adView.context.startActivity(intent);
				adView.setVisibility(View.GONE);
				// The news id is saved under the key "newsId" after the browser is started.
				SettingsStore.putString(adView.context.getDataAccess(), "newsId",
						AdView.getNewsId(adView));
				return;
			}
			try {
				// Other ids index into the ad item list
				JSONObject item = adView.adItems.getJSONObject(view.getId());
				adView.handleAdClick(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
