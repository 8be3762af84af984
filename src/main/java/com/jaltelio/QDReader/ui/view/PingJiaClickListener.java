package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C6080.R;

/**
 * The rating panel's link (help page) and button: gives the picked score with the picked number
 * of rating tickets.
 */
final class PingJiaClickListener implements View.OnClickListener {

	final Interaction_pj owner;

	PingJiaClickListener(Interaction_pj panel) {
		this.owner = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.interaction_pj_link) {
			owner.activity.openUrl("http://www.reader.example/help/pingjia.aspx");
		} else if (view.getId() == R.id.interaction_pj_btn) {
			int score = owner.getSelectedValue(owner.spinner.getSelectedItemPosition(), R.array.interaction_pj);
			int count = owner.getSelectedValue(owner.countSpinner.getSelectedItemPosition(), R.array.interaction_pj_count);
			int available = owner.pingJiaInfo != null ? owner.pingJiaInfo.optInt("ticketAvailable") : 0;
			if (count <= 0 || available < count) {
				Toast.makeText(owner.activity, "您的评价票不足", Toast.LENGTH_SHORT).show();
				return;
			}
			owner.interactionData.share("pj", count, "", 0, score, 0, "",
					Interaction_pj.getSinaShareFlag(owner), Interaction_pj.getQqShareFlag(owner));
		}
	}
}
