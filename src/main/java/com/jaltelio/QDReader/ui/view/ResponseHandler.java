/*
 * Handler that applies the bookstore view's loaded JSON on its looper thread. Message 1 carries a
 * response whose Data section fills the owner's recommend index, recommend list and cover list;
 * the list is filed under one of three tabs, and then the views are rebuilt. Message 2 means the
 * load failed. Every failure path ends in the same long "load failed, check the network" toast,
 * and other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

final class ResponseHandler extends Handler
{
    final BookstoreView owner;

    ResponseHandler(BookstoreView paramBookstoreView)
    {
        owner = paramBookstoreView;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 1:
            JSONObject localJSONObject = (JSONObject)paramMessage.obj;
            try
            {
                // A null object or a nonzero Result shows the toast and returns without touching
                // the owner.
                if ((localJSONObject != null) && (localJSONObject.getInt("Result") == 0))
                {
                    if (localJSONObject.getJSONObject("Data").has("RecommendIndex")) {
                        // RecommendIndex is optional; when it is absent, the previous index is
                        // kept and used for the tab match below.
                        owner.recommendIndex = localJSONObject.getJSONObject("Data").getJSONArray("RecommendIndex");
                    }
                    owner.recommendList = localJSONObject.getJSONObject("Data").getJSONArray("RecommendList");
                    owner.coverVouchList = localJSONObject.getJSONObject("Data").getJSONArray("CoverVouchSpeciaList");
                    // Keep the loaded list under the tab whose key matches the current site.
                    if (owner.siteId == owner.recommendIndex.optJSONObject(0).optInt("Key"))
                    {
                        owner.firstTabList = owner.recommendList;
                    }
                    else if (owner.siteId == owner.recommendIndex.optJSONObject(1).optInt("Key"))
                    {
                        owner.secondTabList = owner.recommendList;
                    }
                    else if (owner.siteId == owner.recommendIndex.optJSONObject(2).optInt("Key"))
                    {
                        owner.thirdTabList = owner.recommendList;
                    }
                    // If siteId matches none of the first three keys, no tab list changes, but the
                    // views are still refreshed.
                    BookstoreView.applyRecommend(owner);
                    owner.updateViews();
                    return;
                }
                Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
                return;
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
            break;
        case 2:
            break;
        default:
            return;
        }
        Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
    }
}
