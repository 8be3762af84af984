/*
 * Handles fetch results for the recommend view: what 3 shows a network-failure toast, and what 0
 * carries a JSONObject whose Data arrays are copied into the view, cached under the current tab,
 * then bound to the list and gallery. Other what values are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

final class RecommendDataHandler extends Handler {

	final BookStoreRecommendView outer;
	
	RecommendDataHandler(BookStoreRecommendView view){
		outer = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			Toast.makeText(outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			break;
		case 0:
			JSONObject jo = (JSONObject) msg.obj;
			Log.e("json", "" + jo);
			try {
				// Only Result 0 is accepted; a null object or other code shows the failure toast.
				if (jo != null
						&& jo.getInt("Result") == 0) {
					outer.coverBookList = jo.getJSONObject("Data")
							.getJSONArray("CoverBookList");
					outer.recommendList = jo.getJSONObject("Data")
							.getJSONArray("RecommendList");
					outer.categoryList = jo.getJSONObject("Data")
							.getJSONArray("CategoryList");
					outer.topBooksList = jo.getJSONObject("Data")
							.getJSONArray("TopBooksList");
					// Cached under whichever tab is current when the reply arrives.
					if (outer.currentTab == 0) {
						outer.tabOneList = outer.recommendList;
					} else if (outer.currentTab == 1) {
						outer.tabTwoList = outer.recommendList;
					} else if (outer.currentTab == 2) {
						outer.tabThreeList = outer.recommendList;
					}

					// The list is bound before the gallery is refreshed.
					BookStoreRecommendView.showRecommendList(outer);
					BookStoreRecommendView.refreshGallery(outer);
					

				} else {
					Toast.makeText(outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG)
							.show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(outer.activity, "加载失败，请检查网络", Toast.LENGTH_LONG)
						.show();
			}
		    }
		   }
}
