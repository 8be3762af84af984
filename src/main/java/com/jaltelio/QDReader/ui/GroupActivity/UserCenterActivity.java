/*
 * Shows a user-center view as a tab page and refreshes it on creation and on every resume. It
 * passes only RESULT_OK activity results to the view, and it maps the back key to the parent's
 * first tab.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.view.UserCenterView;

public class UserCenterActivity extends BaseActivity
{
	UserCenterView userCenterView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		userCenterView = new UserCenterView(this);
		// Since onResume also refreshes, a first launch refreshes the view twice: once here and
		// once on resume.
		userCenterView.refresh();
		this.setContentView(userCenterView);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// A view created here is refreshed but never passed to setContentView.
		if (userCenterView == null)
			userCenterView = new UserCenterView(this);
		userCenterView.refresh();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean ret = false;
	    
	    switch(keyCode) 
	    {
	    case KeyEvent.KEYCODE_BACK:
	        // Back is consumed whether or not a MainGroupActivity parent exists.
	        if(getParent() != null && getParent() instanceof MainGroupActivity)
			{
				MainGroupActivity parent = (MainGroupActivity) getParent();
				parent.selectTab(0);
			}
	        ret = true;
	    }
	     
	    return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results are dropped; the request code is passed through
        // unchanged.
        if (resultCode  ==  Activity.RESULT_OK && userCenterView != null)
        {
            userCenterView.handleResult(requestCode, resultCode, data);
        }
	}
}
