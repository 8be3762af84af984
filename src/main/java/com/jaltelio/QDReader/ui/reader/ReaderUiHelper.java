package com.jaltelio.QDReader.ui.reader;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.MenuGridView;

/**
 * The CHM reader's menu: a MenuGridView in a popup along the bottom of the page view. The menu
 * key, a tap on the page and each menu item toggle it.
 */
public final class ReaderUiHelper {
	private final HtmlReadActivity activity;
	private final WebView pageView;
	private PopupWindow menuWindow;

	public ReaderUiHelper(HtmlReadActivity activity, WebView pageView) {
		this.activity = activity;
		this.pageView = pageView;
	}

	/** Makes the menu popup once; later calls keep the one made. */
	public final void buildMenu() {
		if (menuWindow != null) {
			return;
		}
		MenuGridView menuView = new MenuGridView(activity);
		menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		menuWindow.setBackgroundDrawable(new ColorDrawable(0));
		menuWindow.setOutsideTouchable(true);
	}

	/** Shows the menu when hidden and hides it when shown. */
	public final void toggleMenu() {
		buildMenu();
		if (menuWindow.isShowing()) {
			menuWindow.dismiss();
		} else if (!activity.isFinishing()) {
			menuWindow.showAtLocation(pageView, Gravity.BOTTOM, 0, 0);
		}
	}

	public final void hideMenu() {
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
	}
}
