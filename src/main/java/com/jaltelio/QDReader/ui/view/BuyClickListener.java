package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader_C6080.R;

/**
 * The tip panel's link (help page) and button: tips the amount picked in the spinner with the
 * message typed, if the balance covers it.
 */
final class BuyClickListener implements View.OnClickListener {

	final Interaction_ds owner;

	BuyClickListener(Interaction_ds panel) {
		this.owner = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.interaction_ds_link) {
			owner.activity.openUrl("http://www.reader.example/help/dashang.aspx");
		} else if (view.getId() == R.id.interaction_ds_btn) {
			int amount = owner.getSelectedValue(owner.spinner.getSelectedItemPosition(), R.array.interaction_ds);
			int balance = owner.daShangInfo != null ? owner.daShangInfo.optInt("balance") : 0;
			if (amount <= 0 || balance < amount) {
				Toast.makeText(owner.activity, "您的阅读币不足,请先充值", Toast.LENGTH_SHORT).show();
				return;
			}
			owner.interactionData.share("ds", 1, owner.inputEdit.getText().toString(), amount, 0, 0, "",
					Interaction_ds.getSinaShareFlag(owner), Interaction_ds.getQqShareFlag(owner));
		}
	}
}
