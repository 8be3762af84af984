package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class ChannelBookMenuClickListener implements View.OnClickListener
{

    ChannelBookMenuClickListener(ChannelListAdapter owner, JSONObject json){
        this.owner = owner;
        bookJson = json;
    }
    final ChannelListAdapter owner;
    private final JSONObject bookJson;
    
    @Override
    public final void onClick(View view)
    {
        // optInt gives 0 when BookId is missing. Only the open branch requires a positive id.
        int id = bookJson.optInt("BookId");
        // A non-null item means this user already has the book on the shelf.
        BookItem bookitem = ChannelListAdapter.getChannelActivity(owner).getDataAccess().getBook(id, ChannelListAdapter.getChannelActivity(owner).application.getLoginUserId());
        if(view.getId() == R.id.add_book)
        {
            // The menu closes whether the book is added or the toast is shown.
            ChannelListAdapter.getChannelActivity(owner).dismissPopup();
            if(bookitem != null)
                ChannelListAdapter.getChannelActivity(owner).toastHelper.show(ChannelListAdapter.getChannelActivity(owner), "\u672C\u4E66\u5DF2\u5B58\u5728", 0);
            else
                ChannelListAdapter.getChannelActivity(owner).addToShelf(id, bookJson.optString("BookName"), true, "Channel");
        } else
        if(view.getId() == R.id.open_to_read && id > 0)
        {
            // For an id of 0 or less nothing happens here, and the menu stays open.
            ChannelListAdapter.getChannelActivity(owner).openBookPage(id, "Channel");
            ChannelListAdapter.getChannelActivity(owner).dismissPopup();
        }
    }
}
