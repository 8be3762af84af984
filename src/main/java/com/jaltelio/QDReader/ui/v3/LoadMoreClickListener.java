/*
 * Footer click listener for ChannelActivity. It advances pageIndex by one, sets the footer text to
 * a loading label, then calls ChannelActivity.showPopup.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class LoadMoreClickListener implements android.view.View.OnClickListener
{

    LoadMoreClickListener(ChannelActivity activity){
        this.activity = activity;
    }
    final ChannelActivity activity;
    
    @Override
    public final void onClick(View view)
    {
        activity.pageIndex++;
        activity.footerNameView.setText("\u52A0\u8F7D\u4E2D...");
        ChannelActivity.showPopup(activity);
    }
}
