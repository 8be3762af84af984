/*
 * Runs off the UI thread to fetch a book's chapter ids for OrderHelper and reports through its
 * handler with a message whose what is 3. arg1 carries the server result, or -1 on any failure,
 * and obj carries either the id list or a message text.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChapterIdsTask implements Runnable {
	ChapterIdsTask(OrderHelper orderHelper, String bookId) {
		owner = orderHelper;
		this.bookId = bookId;
	}
	
	private final String bookId;
	final OrderHelper owner;
	
	@Override
	public final void run() {
		ChapterRequest request = new ChapterRequest(this.owner.activity, this.owner.activity.bookId);
		long userId = request.getUserId();
		// A user id of 0 means no login and a negative one a network failure; both end the task
		// with arg1 set to -1.
		if (userId == 0L) {
			Message failMessage = new Message();
			failMessage.what = 3;
			failMessage.arg1 = -1;
			failMessage.obj = "未登录，请重新登录";
			OrderHelper.getHandler(this.owner).sendMessage(failMessage);
			return;
		}
		
		if (userId < 0L) {
			Message failMessage = new Message();
			failMessage.what = 3;
			failMessage.arg1 = -1;
			failMessage.obj = "联网失败，请检查网络";
			OrderHelper.getHandler(this.owner).sendMessage(failMessage);
			return;
		}
		
		// Books in category -100 skip this owner check. Otherwise a stored book with no user yet
		// is bound to the current user and saved, and a book bound to another user is refused.
		if ((this.owner.activity.bookUnit != null) && (this.owner.activity.bookUnit.categoryId != -100)) {
			if (this.owner.activity.bookUnit.userId <= 0L) {
				this.owner.activity.bookUnit.userId = userId;
				this.owner.activity.getDataAccess().saveBook(this.owner.activity.bookUnit);
			}
			if (this.owner.activity.bookUnit.userId != userId) {
				Message failMessage = new Message();
				failMessage.what = 3;
				failMessage.arg1 = -1;
				failMessage.obj = "当前用户与下载用户不匹配，请删除本书后重新下载";
				OrderHelper.getHandler(this.owner).sendMessage(failMessage);
				return;
			}
		}
		
				JSONObject json = request.requestJson(this.bookId, 2, 1);
		Message result = new Message();
		result.what = 3;
		
		if (json == null) {
			result.arg1 = -1;
			result.obj = "访问网络失败,请检查网络";
		} else {
			try {
				result.arg1 = json.getInt("Result");
				if (result.arg1 >= 0) {
					List<Integer> chapterIds = new ArrayList<>();
					// Ids from every group in Data are joined in order, so groups [1,2] and [3]
					// give [1,2,3]; an entry that is not a number becomes 0.
					JSONArray groups = json.getJSONArray("Data");
					for (int i = 0; i < groups.length(); i++) {
						JSONArray its = groups.getJSONObject(i).getJSONArray("ChapterIds");
						for (int j = 0; j < its.length(); j++) {
							chapterIds.add(its.optInt(j, 0));
						}
					}
					result.obj = chapterIds;
				} else {
					result.obj = json.getString("Message");
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.arg1 = -1;
				result.obj = "访问网络失败,请检查网络";
			}}
		
		OrderHelper.getHandler(this.owner).sendMessage(result);
	}
}
