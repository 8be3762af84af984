/*
 * Click handler for a recommendation item in BookstoreView: it finds the item by the view's tag,
 * builds a detail address from its group id, opens HotBookActivity with that address and logs the
 * click.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class RecommendItemClickListener implements View.OnClickListener {
    final BookstoreView owner;

    RecommendItemClickListener(BookstoreView bookstoreview) {
        owner = bookstoreview;
    }

    @Override
    public final void onClick(View view) {
        int i;
        int j;
        // The tag holds the item's position in bookList as text. A non-numeric tag throws
        // NumberFormatException.
        i = Integer.valueOf(view.getTag().toString());
        j = ((RecommendItem) owner.bookList.get(i)).groupId;
        String s = ((RecommendItem) owner.bookList.get(i)).groupName;
        // Appends the group id to the fixed query and also stores the result on the owner, so
        // group 12 gives an address ending in GroupId=12.
        owner.detailUrl = (new StringBuilder("http://4.api.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=")).append(j).toString();
        Intent intent = new Intent(owner.activity, HotBookActivity.class);
        // HotBookActivity receives the address, the group name as its title, and a fixed source
        // marker.
        intent.putExtra("URL", owner.detailUrl);
        intent.putExtra("Title", s);
        intent.putExtra("Source", "CompleteView");
        owner.activity.startActivity(intent);
        owner.activity.logEvent("CompleteViewMore", "", String.valueOf(i), s, "", owner.activity.pageInfo.pageId);
        return;
    }
    
}
