package com.jaltelio.QDReader.ui.view;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one vote of a forum poll (voteId, the option chosen) and marks the poll as voted in its
 * row, with the server's new counts, once the server has taken it.
 */
final class VoteTask implements Runnable {

	final ForumView owner;
	private final JSONObject row;
	private final int voteId;
	private final int choice;

	VoteTask(ForumView owner, JSONObject row, int voteId, int choice) {
		this.owner = owner;
		this.row = row;
		this.voteId = voteId;
		this.choice = choice;
	}

	@Override
	public final void run() {
		JSONObject reply = owner.dataLoader.fetchJson("http://api.bookstore.example/BookStoreAPI/VoteReview.ashx?ReviewId="
				+ voteId + "&VoteType=" + choice + "&BookId=" + owner.forumType, "UTF-8");
		if (reply != null && reply.optInt("Result", -1) == 0) {
			try {
				row.put("isVote", true);
				row.put("VoteYes", reply.optInt("VoteYes", row.optInt("VoteYes")));
				row.put("VoteAgainst", reply.optInt("VoteAgainst", row.optInt("VoteAgainst")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(ForumHandler.VOTED, reply));
	}
}
