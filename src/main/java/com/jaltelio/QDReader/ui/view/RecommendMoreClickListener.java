/*
 * Click listener for a recommend group's more button. It opens the hot-book screen with that
 * group's detail URL, the group name as the title and "BookStore" as the source, then logs the tap
 * under the group name.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;

final class RecommendMoreClickListener
    implements View.OnClickListener
{
    final BookStoreRecommendView owner;

    RecommendMoreClickListener(BookStoreRecommendView paramBookStoreRecommendView)
    {
        owner = paramBookStoreRecommendView;
    }

    @Override
    public final void onClick(View paramView)
    {
        // The view's tag must hold the group's index into bookItems as text. For example, tag "2"
        // selects bookItems.get(2); a non-numeric tag throws.
        int i = Integer.valueOf(paramView.getTag().toString()).intValue();
        int j = ((RecommendItem)owner.bookItems.get(i)).groupId;
        String str = ((RecommendItem)owner.bookItems.get(i)).groupName;
        String url = ("http://api.bookstore.example/BookStoreAPI/GetRecommendDetail.ashx?GroupId=" + j);
        Intent localIntent = new Intent(owner.activity, HotBookActivity.class);
        localIntent.putExtra("URL", url);
        localIntent.putExtra("Title", str);
        localIntent.putExtra("Source", "BookStore");
        owner.activity.startActivity(localIntent);
        owner.activity.logEvent("RecommendViewMore", "", "", str, "", owner.activity.pageInfo.pageId);
    }
}
