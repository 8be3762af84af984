package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * Results of the find page's loads: what 1 brings the reply (its "Data" books fill the gallery,
 * and bindData the list), what 2 a failed load.
 */
final class FindLayoutHandler extends Handler {
	final FindViewLayout outer;

	FindLayoutHandler(final FindViewLayout findViewLayout) {
		this.outer = findViewLayout;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (this.outer.activity.isFinishing()) {
			return;
		}
		this.outer.loadingLayout.setVisibility(View.GONE);
		if (msg.what == 1 && this.outer.dataObject != null) {
			this.outer.bookList = this.outer.dataObject.optJSONArray("Data");
			this.outer.updateGallery();
			try {
				this.outer.bindData();
			} catch (final RuntimeException e) {
				e.printStackTrace();
			}
		} else if (msg.what == 2) {
			Toast.makeText(this.outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
		}
	}
}
