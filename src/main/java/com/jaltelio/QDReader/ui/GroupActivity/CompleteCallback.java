/*
 * One-method hook for running an action after something finishes.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

interface CompleteCallback {
	public void onComplete();
}
