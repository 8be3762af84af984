package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChannelHandler extends Handler {
	/** 加载书库主页信息完毕 */
	private static final int LOADBOOKLIST_OK = 0;

    final BookStoreChannelView owner;
	
	ChannelHandler(BookStoreChannelView channelview) {
		super();
		owner = channelview;
	}
	
	public final void handleMessage(Message msg) {
		JSONObject json;	
		switch (msg.what) {
		case LOADBOOKLIST_OK: /** 加载书库主页信息完毕 */
			json = (JSONObject)msg.obj;
			// This logs before the null check, and a null reply prints "null.".
			Log.e("QDReader", json+".");
			try{
				if(json==null){
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
				} else {
					int result = json.getInt("Result");	
					if (result == 0) {
						JSONObject jsonData = json.getJSONObject("Data");
						// Each group's CategoryList is put in group order, so cachedItems index i
						// matches galleryItems index i.
						JSONArray datas = new JSONArray();
						
						// A fresh array is made on each load. If parsing throws midway, the arrays
						// stay partly filled and updateViews is not called.
						owner.bookList = new JSONArray();
						JSONArray bookCoverList = jsonData.getJSONArray("CoverBookList");
						for(int i=0; i<bookCoverList.length(); i++){
							JSONObject bookCover = bookCoverList.getJSONObject(i);
							owner.bookList.put(bookCover);
						}
						
						owner.galleryItems=new JSONArray();
						JSONArray bookGroups = jsonData.getJSONArray("GroupList");
						for(int i=0; i<bookGroups.length(); i++){
							JSONObject bookGroup = bookGroups.getJSONObject(i);
							
							JSONArray categoryList = bookGroup.getJSONArray("CategoryList");
							datas.put(categoryList);

							owner.galleryItems.put(bookGroup);
						}
						
						owner.cachedItems = datas;
						BookStoreChannelView.updateViews(owner);
					} else{
						Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
						break;
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse error shows the same network failure toast.
				Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
			}
			break;

		default:			
			break;
		}
	}
}
