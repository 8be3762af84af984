/*
 * Opens the FindViewLayout search when a touch ends (action 1, ACTION_UP) and consumes only that
 * event; down and move events pass on unconsumed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchUpListener implements View.OnTouchListener {
	final FindViewLayout owner;
	
	TouchUpListener(FindViewLayout owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
	  boolean handled = false;
	  if (event.getAction() == 1) {
		  FindViewLayout.openSearch(owner);
	      handled = true;
	   }
	   return handled;
   }
}
