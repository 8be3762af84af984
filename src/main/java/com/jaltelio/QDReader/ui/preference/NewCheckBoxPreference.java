/*
 * A check-box preference that can show a "new" marker drawable to the right of the first TextView
 * in its row. Each bind walks the row's view tree depth-first to collect TextViews, then sets or
 * clears the right compound drawable of the first one according to showNew. A change to showNew
 * therefore shows only on the next bind.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public class NewCheckBoxPreference extends CheckBoxPreference
{
    /**
     * Rebuilt on every bind and holds TextViews in depth-first order.
     */
    public ArrayList textViews;
    public boolean showNew = false;

    public NewCheckBoxPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Groups are descended and leaf TextViews are added. CheckBox extends TextView, so a check box
     * inside the row is collected too.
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
            textViews = new ArrayList();
            collectTextViews(view);
            // A row with no TextView is left unchanged.
            if (textViews != null && textViews.size() > 0)
            {
                TextView tv = (TextView) textViews.get(0);
                // When showNew is false all four compound drawables are cleared, not only the
                // right one.
                if (showNew)
                	tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.icon_new_bottom), null);
                else
                	tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        catch (Exception ex)
        {
            // super.onBindView has already run, so a failure here only skips the marker.
            ex.printStackTrace();
        }
    }
}
