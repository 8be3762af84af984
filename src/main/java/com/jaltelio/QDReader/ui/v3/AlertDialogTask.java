/*
 * Builds and shows an alert dialog on an ExtendMonthBagActivity when run. The title and each
 * button are optional, and a null value leaves that part out. The positive button's listener
 * reaches the activity through getActivity, sets its result and finishes it; the negative button
 * gets a DismissDialogListener.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;

final class AlertDialogTask implements Runnable
{
  private final String message;
  private final String title;
  private final String positiveText;
  private final String negativeText;

  AlertDialogTask(ExtendMonthBagActivity activity, String message, String title, String positiveText, String negativeText) {
	  this.activity = activity;
  	  this.message = message;
	  this.title = title;
	  this.positiveText = positiveText;
	  this.negativeText = negativeText;
  }

  final ExtendMonthBagActivity activity;

  static ExtendMonthBagActivity getActivity(AlertDialogTask task) {
    return task.activity;
  }
  
  @Override
  public final void run() {
	  
	// Shows nothing once the activity is finishing, because the dialog is built on that activity's
	// window.
	if(activity.isFinishing())return;
	
	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	builder.setMessage(this.message);
	if(this.title != null) {
		builder.setTitle(this.title);
	}
	  
	if(this.positiveText != null) {
		builder.setPositiveButton(this.positiveText, new ResultOkDialogListener(this));
	}
	if(this.negativeText != null) {
		builder.setNegativeButton(this.negativeText, new DismissDialogListener(this));
	}
	
	builder.show();
		
  }
}
