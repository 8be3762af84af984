/*
 * A plain preference with an optional "new" marker. On each bind it collects the row's TextViews
 * depth-first and puts the marker drawable on the right of the first one when showNew is set, or
 * clears its drawables otherwise.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public class NewPreference extends Preference
{
    public ArrayList textViews;
    public boolean showNew = false;

    public NewPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Recurses into every ViewGroup and records non-group TextViews in visit order.
     */
    private void collectTextViews(View root)
    {
        if (root instanceof ViewGroup)
        {
            View child;
            ViewGroup viewgroup = (ViewGroup)root;
            for (int i = 0; i < viewgroup.getChildCount(); i++)
            {
                child = viewgroup.getChildAt(i);
                collectTextViews(child);
            }
        }
        else if (root instanceof TextView)
        {
            textViews.add((TextView)root);
        }
    }

    @Override
    protected void onBindView(View view) 
    {
        super.onBindView(view);
        try
        {
            // A fresh list per bind, so views from an earlier bind are not kept.
            textViews = new ArrayList();
            collectTextViews(view);
            // With no TextView found, the marker is neither set nor cleared.
            if (textViews != null && textViews.size() > 0)
            {
                TextView tv = (TextView) textViews.get(0);
                if (showNew)
                	tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_new_bottom), null);
                else
                	tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        catch (Exception ex)
        {
            // The bind itself has completed by this point, so an exception only loses the marker.
            ex.printStackTrace();
        }
    }

}
