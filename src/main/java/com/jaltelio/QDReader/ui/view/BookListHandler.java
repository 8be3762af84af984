package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the pages of a BookStore_BookList (message 1, obj the reply JSON or null). Page 1
 * replaces the rows, later pages are appended; an empty page ends paging.
 */
final class BookListHandler extends Handler {
	/** 一页书籍列表加载完毕 */
	private static final int LOADPAGE_OK = 1;

	final BookStore_BookList owner;

	BookListHandler(BookStore_BookList bookList) {
		super();
		owner = bookList;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != LOADPAGE_OK) {
			return;
		}
		JSONObject json = (JSONObject) msg.obj;
		owner.refreshing = false;
		// The loading child is swapped for the list on the first reply, failed or not.
		owner.contentView.getChildAt(0).setVisibility(View.GONE);
		owner.contentView.getChildAt(1).setVisibility(View.VISIBLE);
		owner.listView.setVisibility(View.VISIBLE);
		if (json == null || json.optInt("Result", -1) != 0) {
			// A failed later page is asked for again on the next request.
			if (owner.pageIndex > 1) {
				owner.pageIndex--;
			}
			Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			BookStore_BookList.refreshList(owner);
			return;
		}
		JSONArray rows = json.optJSONArray("Data");
		if (rows == null) {
			rows = new JSONArray();
		}
		if (owner.pageIndex <= 1 || owner.books == null) {
			owner.books = rows;
		} else {
			for (int i = 0; i < rows.length(); i++) {
				owner.books.put(rows.opt(i));
			}
		}
		owner.extraJson = json;
		if (rows.length() == 0 && owner.pageIndex > 1) {
			owner.setNoMore();
		}
		if (owner.footerName != null) {
			owner.footerName.setText(owner.hasMore && rows.length() > 0 ? "查看更多" : "没有更多了");
		}
		BookStore_BookList.refreshList(owner);
	}
}
