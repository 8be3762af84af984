package com.jaltelio.QDReader.ui.view;

import org.json.JSONObject;

/**
 * What an interaction panel (Interaction_*) needs from the screen that hosts it: the book's
 * interaction reply (ticket counts and settings per panel: TuiJian, YuePiao, FenHongPiao,
 * DaShang, PingJia, CuiGeng, YinXiang, UserType) and a way to submit the user's vote.
 */
public interface InteractionData {
	JSONObject getTicketJson();

	/**
	 * Submits one interaction for the book: type "tj" (recommend), "yp" / "fhp" (monthly / pink
	 * tickets), "ds" (tip), "pj" (rating), "cg" (urge update) or "yx" (impression labels), with
	 * the count, the message, the amount, score and option picked where the panel has them, the
	 * label text, and whether to share it to Sina (sinaFlag 1) and Tencent (qqFlag 1).
	 */
	void share(String type, int count, String message, int amount, int score, int option,
			String labels, int sinaFlag, int qqFlag);
}
