/*
 * Holds the finished-book filter choices and shows them in a full-screen popup built from a
 * CompleteFilterView. Tag clicks in that view write the category, unit type and word range values
 * and their labels into the public fields here. applyFilter then closes the popup, appends those
 * values as query parameters to the activity's base URL, shows the chosen labels in the activity's
 * result line and loads the URL. The context passed in must be an AllFinishedBookActivity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader_C6080.R;

public final class BookFilterView extends LinearLayout {
	public String categoryId;
	public CompleteFilterView filterView;
	
	public String categoryName;
	public String labelText;
	public PopupWindow popupWindow;
	public StringBuffer selectedText;
	public String url;
	public StringBuffer urlParams;
	public String wordRange;
	
	public String wordRangeText;
	public String unitType;
	// Cleared by CompleteFilterView.resetFilter with the other choices; the finished-books URL
	// takes no sort or status.
	public String sortType;
	public String status;
    AllFinishedBookActivity activity;
    
	/**
	 * Every id starts at "-1" and every label starts empty, so a group left untouched before
	 * applying is sent as -1.
	 */
	public BookFilterView(Context context) {
		super(context);
		
		categoryId = "-1";
		wordRange = "-1";
		unitType = "-1";
		categoryName = "";
		labelText = "";
		wordRangeText = "";
		this.activity = ((AllFinishedBookActivity)context);
	}
	
	public final void show() {
		if (this.activity.isFinishing()) {
			return;
		}
		
		// Created on the first show and reused on later ones.
		if (this.filterView == null) {
			this.filterView = new CompleteFilterView(this.activity, this);
		}
		CompleteFilterView filterView = this.filterView;
		
		// Tabs are built only while the result line is hidden; applyFilter makes that line
		// visible, so later openings keep the tabs already built.
		if (this.activity.filterResultView.getVisibility() == View.GONE) {
			filterView.buildFilterTabs();
		}
		
		this.popupWindow = new PopupWindow(filterView);
		this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setTouchInterceptor(new TouchDismissListener(this));
		PopupWindow popupWindow = this.popupWindow;
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		try {
			popupWindow.showAtLocation(BookFilterView.this, Gravity.TOP, 0, 0);
			popupWindow.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void applyFilter() {
		// Does nothing unless the popup is open; it is closed first, so it shuts even when no
		// reload follows.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			DialogUtil.dismiss(this.popupWindow);
		} else {
			return;
		}
		
		CompleteFilterView filterView = this.filterView;
		// pendingReset is set by any tag click; without one, the popup just closes and the current
		// list stays.
		if (!filterView.pendingReset) {
			return;
		}
		
		this.urlParams = new StringBuffer();
		this.selectedText = new StringBuffer();
		
		// With category "12" picked and the other groups untouched, this gives
		// "&categoryId=12&wordRange=-1&unitType=-1", appended to baseUrl below.
		this.urlParams.append("&categoryId=" + this.categoryId);
		this.urlParams.append("&wordRange=" + this.wordRange);
		this.urlParams.append("&unitType=" + this.unitType);

		this.selectedText.append(this.categoryName);
		this.selectedText.append(" ");
		if (this.activity.showUnitType) {
			this.selectedText.append(this.labelText);
			this.selectedText.append(" ");
		}
		if (this.activity.showWordRange) {
			this.selectedText.append(this.wordRangeText);
			this.selectedText.append(" ");
		}		

		this.url = (this.activity.baseUrl + this.urlParams.toString());
		Log.e("url", this.url);

		this.activity.filterResultView.setVisibility(View.VISIBLE);
		this.activity.filterResultView.setText(Html.fromHtml("已选中：<font color='grey'>" + this.selectedText.toString() + "</font>"));
		
		this.activity.logEvent("ComplteBookFilterResult", "", "", this.selectedText.toString(), "", this.activity.pageInfo.pageId);
		this.activity.loadUrl(this.url);
	}
}
