/*
 * Caches the child views of one bookshelf row, so BookCaseAdapter can refill a recycled row from
 * the view tag without repeated findViewById lookups.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookCaseViewHolder
{
	public TextView bookAuthor;
	public TextView bookLatest;
	public TextView bookName;
	public TextView bookNewIcon;
	public TextView bookPercent;
	public ImageView bookIcon;
	public RelativeLayout bookListButton;
	public ImageView bookListIcon;
	public ProgressBar downloadProgress;
	public CheckBox selectBox;

	private BookCaseViewHolder()
	{
	}

	/**
	 * The byte argument is unused; this constructor only delegates to the private one and is the
	 * one BookCaseAdapter calls.
	 */
	BookCaseViewHolder(byte b)
	{
		this();
	}
}
