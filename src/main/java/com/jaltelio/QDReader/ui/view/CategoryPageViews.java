/*
 * Plain holder of the views of one category page item, from banner and counts to status text and
 * an ad view; only one grid is private, reached through two static helpers.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryPageViews
{
  public ImageView arrowView;
  public ImageView bannerView;
  /**
   * Read and written only through getGridView and setGridView; categoryGrid is a separate public
   * field.
   */
  private GridView gridView;
  
  public GridView categoryGrid;
  
  public TextView countView;
  
  public TextView descView;
  
  public TextView emptyView;
  
  public RelativeLayout headerLayout;
  public TextView hintView;
  public RelativeLayout moreLayout;
  public TextView moreView;
  public TextView nameView;
  public TextView statusView;
  public TextView timeView;
  public TextView titleView;
  public AdView adView;

	static GridView getGridView(CategoryPageViews view){
		return view.gridView;
	}
	
	static void setGridView(CategoryPageViews view, GridView grid){
		view.gridView = grid;
	}
}
