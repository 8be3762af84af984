package com.jaltelio.QDReader.GameTwo;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;

import org.json.JSONObject;

/**
 * The detail page's replies: what 1 the game info (with the first page of comments), 2 a further
 * page of comments, 3 the result of posting a comment, 4 the result of an endorsement. A null obj
 * means the request failed.
 */
final class DetailHandler extends Handler {
	final GameDetailViewManage manage;

	DetailHandler(GameDetailViewManage manage) {
		this.manage = manage;
	}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject json = (JSONObject) msg.obj;
		switch (msg.what) {
		case 1:
			if (json == null) {
				GameDetailViewManage.parentLayoutOf(manage).removeAllViews();
				TextView failed = new TextView(GameDetailViewManage.contextOf(manage));
				failed.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
				GameDetailViewManage.parentLayoutOf(manage).addView(failed);
				return;
			}
			GameDetailViewManage.parseGameInfo(manage, json);
			GameBaseActivity.hideLoading(GameDetailViewManage.parentLayoutOf(manage));
			// The info reply carries page 1 of the comments, so "load more" starts at page 2.
			GameDetailViewManage.setPageIndex(manage, 2);
			manage.refreshComments();
			break;
		case 2:
			GameDetailViewManage.commentProgressBarOf(manage).setVisibility(View.GONE);
			GameDetailViewManage.footerNameOf(manage).setText("\u70b9\u51fb\u52a0\u8f7d\u66f4\u591a");
			if (json == null) {
				toast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				return;
			}
			GameDetailViewManage.parseCommentList(manage, json);
			manage.refreshComments();
			GameDetailViewManage.setPageIndex(manage, GameDetailViewManage.pageIndexOf(manage) + 1);
			break;
		case 3:
			if (json != null && "0".equals(json.optString("Result"))) {
				toast("\u8bc4\u8bba\u6210\u529f");
				manage.dismissCommentPopup();
				// The list is read again from page 1, so the new comment shows in its place.
				GameDetailViewManage.commentsOf(manage).clear();
				GameDetailViewManage.setPageIndex(manage, 1);
				GameDetailViewManage.runProgressRequestTask(manage, GameDetailViewManage.gameIdOf(manage));
			} else {
				toast(json == null ? "\u8bc4\u8bba\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" : json.optString("Message", "\u8bc4\u8bba\u5931\u8d25"));
			}
			break;
		case 4:
			if (json != null && "0".equals(json.optString("Result"))) {
				TextView count = GameDetailViewManage.pointNumTextOf(manage);
				JSONObject data = json.optJSONObject("Data");
				if (data != null && data.has("EndOrseNum")) {
					count.setText(data.optString("EndOrseNum"));
				} else {
					count.setText(String.valueOf(parseCount(count.getText().toString()) + 1));
				}
				toast("\u8d5e\u6210\u529f");
			} else {
				toast(json == null ? "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5" : json.optString("Message", "\u60a8\u5df2\u7ecf\u8d5e\u8fc7\u4e86"));
			}
			break;
		default:
			break;
		}
	}

	private static int parseCount(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void toast(String text) {
		Toast.makeText(GameDetailViewManage.contextOf(manage), text, Toast.LENGTH_SHORT).show();
	}
}
