/*
 * Routes clicks on the chapter-buying screen by view id. Both charge views open
 * ChargeMainActivity, the auto-buy and update-notify labels toggle their settings, and the three
 * buttons buy the selected chapters, all chapters or a forward batch through BuyChapterView.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C6080.R;

final class BuyChapterClickListener implements View.OnClickListener {
	final BuyChapterView owner;

	BuyChapterClickListener(BuyChapterView buyChapterView) {
		this.owner = buyChapterView;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.txtCharge2:
			case R.id.txtCharge: {
				Intent intent = new Intent(owner.activity, ChargeMainActivity.class);
				intent.putExtra("Source", "BuyChapter");
				owner.activity.startActivity(intent);
				break;
			}
			case R.id.buychapter_main_autobuy_txt:
				// Clicking the label flips the check box, so the text behaves like part of the
				// box.
				owner.autoBuyCheckBox.setChecked(!owner.autoBuyCheckBox.isChecked());
				break;
			case R.id.buychapter_main_updatenotify_txt:
				BuyChapterView.toggleUpdateNotify(owner);
				break;
			case R.id.btnBuyChapter:
				BuyChapterView.buySelectedChapters(owner);
				break;
			case R.id.btnBuyAllChapter:
				BuyChapterView.showBuyAllDialog(owner);
				break;
			case R.id.btnBuyChapterForward:
				BuyChapterView.showForwardChoiceDialog(owner);
				break;
			default:
				break;
		}
	}

}
