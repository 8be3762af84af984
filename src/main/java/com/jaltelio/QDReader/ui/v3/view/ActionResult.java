package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.view.InteractionData;

import org.json.JSONObject;

/**
 * What the interaction panels get from InteractionView: the book's interaction configuration and
 * the submit of a vote, which runs on the view's data thread (InteractionSubmitTask).
 */
final class ActionResult implements InteractionData {
	final InteractionView owner;

	ActionResult(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final JSONObject getTicketJson() {
		return owner.featureConfig;
	}

	@Override
	public final void share(String type, int count, String message, int amount, int score, int option,
			String labels, int sinaFlag, int qqFlag) {
		owner.loadInteractionData(type, count, message, amount, score, option, labels, sinaFlag, qqFlag);
	}
}
