package com.jaltelio.QDReader.util;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/**
 * Closes dialogs and popups that may already be gone, as when their window was closed with the
 * screen.
 */
public final class DialogUtil {
	private DialogUtil() {
	}

	public static void dismiss(DialogInterface dialog) {
		if (dialog == null) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dismiss(PopupWindow popup) {
		if (popup != null && popup.isShowing()) {
			try {
				popup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
