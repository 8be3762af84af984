package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import java.net.URLEncoder;

/**
 * The data thread: submits the interaction stored by loadInteractionData (type, count, message,
 * amount, score, option, labels, Sina and Tencent share flags) and hands the reply {Result,
 * Message, GiveMonthTicket, MonthTicketMessage, MonthTicketMessage2} to the handler as what 2.
 */
final class InteractionSubmitTask implements Runnable {
	static final String SUBMIT_URL = "http://api.bookstore.example/BookStoreAPI/SubmitBookInteraction.ashx";

	final InteractionView owner;

	InteractionSubmitTask(InteractionView owner) {
		this.owner = owner;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final void run() {
		String url = SUBMIT_URL + "?Type=" + encode(owner.itemTitle) + "&Count=" + owner.itemId + "&Message="
				+ encode(owner.extraText) + "&Amount=" + owner.shareTabIndex + "&Score=" + owner.styleFlag
				+ "&Option=" + owner.tagCount + "&Labels=" + encode(owner.cardText) + "&ShareSina="
				+ owner.ticketType + "&ShareQQ=" + owner.ticketAmount;
		ChapterRequest request = new ChapterRequest(owner.activity, owner.panelType);
		owner.featureConfig = request.request(url, owner.panelType);
		owner.uiHandler.sendEmptyMessage(2);
	}
}
