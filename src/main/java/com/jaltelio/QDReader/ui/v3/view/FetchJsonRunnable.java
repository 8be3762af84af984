/*
 * Requests OrderHelper.UNIT_CHAPTERS_URL with this runnable's bookId appended through a
 * ChapterRequest built from the owner's activity, and sends the JSONObject it gets back to the
 * owner's OrderHelper handler as message 2.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import org.json.JSONObject;

final class FetchJsonRunnable implements Runnable {
	final UnitGroupClickListener owner;
	private final long bookId;

	FetchJsonRunnable(UnitGroupClickListener owner, long bookId) {
		super();
		this.owner = owner;
		this.bookId = bookId;
	}

	@Override
	public final void run() {
		ChapterRequest request = new ChapterRequest(UnitGroupClickListener.getOwner(owner).activity, UnitGroupClickListener.getOwner(owner).activity.bookId);
		// The URL uses the id given to the constructor, while the request object gets the
		// activity's own bookId.
		JSONObject object = request.request(OrderHelper.UNIT_CHAPTERS_URL + bookId, UnitGroupClickListener.getOwner(owner).activity.bookId);
		Message message = new Message();
		message.what = 2;
		message.obj = object;
		OrderHelper.getHandler(UnitGroupClickListener.getOwner(owner)).sendMessage(message);
	}
}
