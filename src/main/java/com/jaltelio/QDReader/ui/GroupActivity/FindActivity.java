/*
 * Shows a find layout as a tab of MainGroupActivity, reloads its data each time the activity
 * resumes, and turns the back key into a switch to the parent's first tab.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.FindViewLayout;

public class FindActivity extends BaseActivity
{
	FindViewLayout contentView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout gets the parent activity as its context rather than this one; getParent is
		// null when the activity is not embedded.
		contentView = new FindViewLayout(getParent());
		this.setContentView(contentView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(contentView != null)
			contentView.loadFindData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean ret = false;
	    
	    switch(keyCode) 
	    {
	    // Back is consumed whether or not the parent is a MainGroupActivity.
	    case KeyEvent.KEYCODE_BACK:
	        if(getParent() != null && getParent() instanceof MainGroupActivity)
			{
				MainGroupActivity parent = (MainGroupActivity) getParent();
				parent.selectTab(0);
			}
	        ret = true;
	    }
	     
	    return ret;
	}
}
