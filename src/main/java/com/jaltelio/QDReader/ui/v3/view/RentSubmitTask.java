package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.model.ChapterItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rents the given units against the user's month bag and posts what 3 to RentUnitHandler: arg1 the
 * Result and obj the chapters to download (ChapterItem) on success, or arg1 -1 and the text to show.
 */
final class RentSubmitTask implements Runnable {
	final RentUnitView owner;
	private final String unitIds;

	RentSubmitTask(RentUnitView owner, String unitIds) {
		this.owner = owner;
		this.unitIds = unitIds;
	}

	@Override
	public final void run() {
		NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(owner.activity, owner.activity.bookId);
		Message message = new Message();
		message.what = 3;
		long userId = request.getUserId();
		if (userId == 0L) {
			message.arg1 = -1;
			message.obj = "未登录，请重新登录";
		} else if (userId < 0L) {
			message.arg1 = -1;
			message.obj = "联网失败，请检查网络";
		} else {
			// Unit type 1 is a rent; every chapter of each unit is taken.
			JSONObject json = request.requestJson(unitIds, 1, 1);
			if (json == null) {
				message.arg1 = -1;
				message.obj = "访问网络失败,请检查网络";
			} else {
				message.arg1 = json.optInt("Result", -1);
				if (message.arg1 >= 0) {
					ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
					JSONArray groups = json.optJSONArray("Data");
					for (int i = 0; groups != null && i < groups.length(); i++) {
						JSONObject group = groups.optJSONObject(i);
						JSONArray ids = group == null ? null : group.optJSONArray("ChapterIds");
						for (int j = 0; ids != null && j < ids.length(); j++) {
							ChapterItem chapter = new ChapterItem();
							chapter.chapterId = ids.optInt(j, 0);
							chapter.vipFlag = 1;
							chapter.bookId = owner.activity.bookId;
							chapters.add(chapter);
						}
					}
					message.obj = chapters;
				} else {
					message.obj = json.optString("Message", "租赁失败");
				}
			}
		}
		RentUnitView.getMessageHandler(owner).sendMessage(message);
	}
}
