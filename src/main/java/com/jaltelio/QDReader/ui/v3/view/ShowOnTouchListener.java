/*
 * Shows the BrowserView's hidden icon container again on any touch and returns false, leaving the
 * touch unconsumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class ShowOnTouchListener implements View.OnTouchListener {
	final BrowserView owner;
	
	ShowOnTouchListener(BrowserView owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (owner.iconContainer.getVisibility() == View.GONE) {
	    	  owner.iconContainer.setVisibility(View.VISIBLE);
	      }

	      return false;
   }
}
