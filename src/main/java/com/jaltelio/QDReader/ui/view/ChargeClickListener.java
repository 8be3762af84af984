package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C6080.R;

/**
 * The urge-update panel's link (help page) and button: sends the picked number of urge tickets
 * for the picked kind, with the share flags of the panel.
 */
final class ChargeClickListener implements View.OnClickListener {

	final Interaction_cg owner;

	ChargeClickListener(Interaction_cg panel) {
		this.owner = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.interaction_cg_link) {
			owner.activity.openUrl("http://www.reader.example/help/cuigeng.aspx");
		} else if (view.getId() == R.id.interaction_cg_btn) {
			int count = owner.getSelectedValue(owner.countSpinner.getSelectedItemPosition(), R.array.interaction_cg_count);
			int available = owner.cuiGengInfo != null ? owner.cuiGengInfo.optInt("ticketAvailable") : 0;
			if (count <= 0 || available < count) {
				Toast.makeText(owner.activity, "您的更新票不足", Toast.LENGTH_SHORT).show();
				return;
			}
			owner.interactionData.share("cg", count, "", 0, 0, owner.spinner.getSelectedItemPosition(), "",
					Interaction_cg.getSinaShareFlag(owner), Interaction_cg.getQqShareFlag(owner));
		}
	}
}
