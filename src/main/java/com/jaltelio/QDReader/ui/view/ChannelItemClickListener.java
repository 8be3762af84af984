/*
 * Click listener that opens the channel screen for the tapped entry of the owner's category JSON
 * array and logs the tap. Each entry supplies its numeric channel id under "Value" and its display
 * name under "Key".
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.v3.ChannelActivity;

import org.json.JSONObject;

final class ChannelItemClickListener
    implements AdapterView.OnItemClickListener
{
    final BookStoreRecommendView owner;

    ChannelItemClickListener(BookStoreRecommendView paramBookStoreRecommendView)
    {
        owner = paramBookStoreRecommendView;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        try
        {
            JSONObject localJSONObject = owner.categoryList.optJSONObject(paramInt);
            Intent localIntent = new Intent(owner.activity, ChannelActivity.class);
            localIntent.putExtra("channelId", Integer.valueOf(localJSONObject.optString("Value")));
            localIntent.putExtra("channelName", localJSONObject.optString("Key"));
            owner.activity.startActivity(localIntent);
            // The event is logged only after startActivity returns. It records the position as a
            // string and the raw Value id, tagged with the activity's current page id.
            owner.activity.logEvent("RecommendViewCategory", "", String.valueOf(paramInt), localJSONObject.optString("Value"), "", owner.activity.pageInfo.pageId);
            return;
        }
        // Entries that are missing or have a non-numeric id are ignored.
        catch (Exception localException) {}
    }
}
