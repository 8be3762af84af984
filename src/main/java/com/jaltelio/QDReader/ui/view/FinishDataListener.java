/*
 * Refresh listener that downloads finish data for the owner's site, parses it as JSON and reports
 * the outcome to the owner's handler. Message 1 carries the parsed object, and message 2 signals
 * that the text could not be parsed. Load-more and pull-down do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi.DownloadFileHelper;
import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

final class FinishDataListener implements OnRefreshListener
{
    final BookstoreView owner;

    FinishDataListener(BookstoreView paramBookstoreView)
    {
        owner = paramBookstoreView;
    }

    @Override
    public final void onLoadMore()
    {
    }

    @Override
    public final void onPullDown()
    {
    }

    @Override
    public final void onRefresh()
    {
        // The URL is stored on the owner and rebuilt on each refresh from the current siteId.
        owner.url = ("http://api.bookstore.example/BookStoreAPI/GetFinishDataV3.ashx?siteId=" + owner.siteId);
        String str = DownloadFileHelper.download(owner.activity, owner.url);
        try
        {
            JSONObject localJSONObject = new JSONObject(str);
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = localJSONObject;
            owner.handler.sendMessage(localMessage);
            return;
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            owner.handler.sendEmptyMessage(2);
        }
    }
}
