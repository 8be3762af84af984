package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;

/**
 * Fetches the book's units for the rent page and posts the reply (null without one) as what 1 to
 * RentUnitHandler, which keeps its Data in activity.chapterArray.
 */
final class UnitListLoader implements Runnable {
	final RentUnitView owner;

	UnitListLoader(RentUnitView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(owner.activity, owner.activity.bookId);
		Message message = new Message();
		message.what = 1;
		message.obj = request.fetchChapterInfo();
		RentUnitView.getMessageHandler(owner).sendMessage(message);
	}
}
