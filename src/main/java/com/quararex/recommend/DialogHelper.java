package com.quararex.recommend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

/**
 * DialogHelper.
 * 
 */
public final class DialogHelper {

	protected String title; // Title.
	protected String message; // Content.
	protected String positiveText = "确定"; // Text for positive button.
	protected String negativeText = "取消";// Text for negative button.
	protected String neutralText = "其余";// Text for 3rd button.
	// Listener for positive button.
	protected OnClickListener positiveListener;
	// Listener for negative button.
	protected OnClickListener negativeListener;
	protected OnClickListener neutralListener;

	protected Context context; // Context.
	private OnClickListener confirmListener = new ConfirmListener(this);
	private OnClickListener cancelListener = new CancelListener(this);

	/**
	 * Set context.
	 * 
	 * @param context
	 *            Context.
	 */
	public DialogHelper(Context context) {
		this.context = context;
	}

	public final void setNeutralText(String neutralText) {
		this.neutralText = neutralText;
	}

	public final void show(String title, String message,
			OnClickListener positiveListener, OnClickListener neutralListener) {
		this.title = title;
		this.message = message;
		this.positiveListener = positiveListener;
		// The negative listener is reset on every call, so it always falls back to the default
		// cancel listener.
		this.negativeListener = null;
		this.neutralListener = neutralListener;
		// A null positive listener falls back to the no-op confirm listener. After these defaults
		// both are non-null, so the positive and negative buttons are always added.
		if (this.positiveListener == null) {
			this.positiveListener = this.confirmListener;
		}
		if (this.negativeListener == null) {
			this.negativeListener = this.cancelListener;
		}

		Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(this.title);
		alertDialog.setMessage(this.message);
		// Set positive listener.
		if (negativeListener != null) {
			alertDialog.setPositiveButton(positiveText, this.positiveListener);
		}

		// Set negative listener.
		if (this.positiveListener != null) {
			alertDialog.setNegativeButton(negativeText, this.negativeListener);
		}
		// The neutral button appears only when a listener is given. Its label comes from
		// setNeutralText, default "其余".
		if (this.neutralListener != null) {
			alertDialog.setNeutralButton(neutralText, this.neutralListener);
		}
		AlertDialog dialog = alertDialog.create();
		dialog.show();
	}

	/**
	 * Two-button form with no neutral button.
	 */
	public final void show(String title, String message,
			OnClickListener positiveListener) {
		show(title, message, positiveListener, null);
	}

	/**
	 * Show toast.
	 * 
	 * @param context
	 *            Context.
	 * @param toast
	 *            Text.
	 */
	public static void showToast(Context context, String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A message with an OK button over an activity; a toast from any other context.
	 */
	public static void showMessage(Context context, String message) {
		if (context instanceof Activity) {
			new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
					.setPositiveButton("确定", null).show();
		} else if (context != null) {
			showToast(context, message);
		}
	}
}
