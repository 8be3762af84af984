/*
 * Closes the HotBookActivity it was built with when the clicked view's id is R.id.btnBack, and
 * does nothing for a click on any other view.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class BackButtonListener
    implements android.view.View.OnClickListener
{
    final HotBookActivity activity;

    BackButtonListener(HotBookActivity hotbookactivity)
    {
        activity = hotbookactivity;
    }

    @Override
    public final void onClick(View view)
    {
        int i = view.getId();
        if (R.id.btnBack == i)
        {
            activity.finish();
        }
    }
}
