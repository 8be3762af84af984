/*
 * Refresh listener for a channel view that answers a refresh by loading cached JSON from the
 * owner's data helper and posting it to the owner's handler as message 0. Load-more and pull-down
 * events do nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

import org.json.JSONObject;

final class BookListRefreshListener
    implements OnRefreshListener
{
    final BookStoreChannelView owner;

    BookListRefreshListener(BookStoreChannelView paramBookStoreChannelView)
    {
        owner = paramBookStoreChannelView;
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
        JSONObject localJSONObject = owner.dataHelper.loadCache();
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = localJSONObject;
        owner.handler.sendMessage(localMessage);
    }
}
