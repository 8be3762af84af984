/*
 * Binds the bookshelf list of a BookCaseView to list rows. Row count and row data come from the
 * owning view's books list, which is read by position on each getView call. Each row layout is
 * inflated once, and its child views are cached in a BookCaseViewHolder kept as the view's tag.
 * Recycled rows therefore skip the lookups and only have their text and cover refilled. Icon and
 * text sizes are chosen once for each inflated row, based on whether the activity is in HD mode.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;

final class BookCaseAdapter extends BaseAdapter
{
	/**
	 * Keeps the owning BookCaseView, whose books list, activity and list state the other methods
	 * read; the inflater is built here from the given context.
	 */
	public BookCaseAdapter(BookCaseView bookCaseView, Context context)
	{
		outer = bookCaseView;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		imageMap = new HashMap();
	}

	@Override
	public final int getCount()
	{
		// A null books list counts as empty, so the list can be attached before any books are
		// loaded.
		return outer.books == null ? 0 : outer.books.size();
	}

	@Override
	public final Object getItem(int i)
	{
		// No item or id is exposed through the adapter; the listeners shown look books up in
		// outer.books by position instead.
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		// formatBookInfo runs on every bind, before the recycle check, so each shown item's state
		// is refreshed.
		BookItem bookitem = (BookItem)outer.books.get(i);
		BooksListView.formatBookInfo(bookitem);
		if(view == null)
		{
			// Runs only when no recycled view is passed in; the holder built here is stored as the
			// tag and reused on every later bind of this row.
			view = inflater.inflate(R.layout.booksview_list_item, null);
			BookCaseViewHolder book_casecaseviewholder = new BookCaseViewHolder((byte)0);
			book_casecaseviewholder.downloadProgress = (ProgressBar)view.findViewById(R.id.downloadprogress);
			// Download progress uses a 0 to 100 scale.
			book_casecaseviewholder.downloadProgress.setMax(100);
			book_casecaseviewholder.bookName = (TextView)view.findViewById(R.id.bookName);
			book_casecaseviewholder.bookListIcon = (ImageView)view.findViewById(R.id.bookListIcon);
			book_casecaseviewholder.bookIcon = (ImageView)view.findViewById(R.id.icon_book);
			book_casecaseviewholder.bookPercent = (TextView)view.findViewById(R.id.bookPercent);
			book_casecaseviewholder.selectBox = (CheckBox)view.findViewById(R.id.booksview_list_item_cbx);
			book_casecaseviewholder.bookNewIcon = (TextView)view.findViewById(R.id.bookNewIcon);
            book_casecaseviewholder.bookAuthor = (TextView)view.findViewById(R.id.book_author);
            book_casecaseviewholder.bookLatest = (TextView)view.findViewById(R.id.book_latest);
            book_casecaseviewholder.bookListButton = (RelativeLayout)view.findViewById(R.id.book_list_button);
            int i1;
            int j1;
            // HD mode doubles the cover box, 120 by 150 dp against 60 by 75 dp, and enlarges every
            // label, for example the name from 15 to 21. Sizes are fixed when the row is created,
            // so a mode change reaches only newly inflated rows.
            if(outer.activity.isHdMode())
            {
                i1 = outer.activity.dpToPx(120F);
                j1 = outer.activity.dpToPx(150F);
                book_casecaseviewholder.bookName.setTextSize(21F);
                book_casecaseviewholder.bookPercent.setTextSize(18F);
                book_casecaseviewholder.bookAuthor.setTextSize(18F);
                book_casecaseviewholder.bookLatest.setTextSize(18F);
            } else
            {
            	i1 = outer.activity.dpToPx(60F);
            	j1 = outer.activity.dpToPx(75F);
            	book_casecaseviewholder.bookName.setTextSize(15F);
            	book_casecaseviewholder.bookPercent.setTextSize(12F);
            	book_casecaseviewholder.bookAuthor.setTextSize(12F);
            	book_casecaseviewholder.bookLatest.setTextSize(12F);
            }
            
            // The cover icon gets the fixed box chosen above, whatever the size of the bitmap
            // later set into it.
            book_casecaseviewholder.bookListIcon.setLayoutParams(new RelativeLayout.LayoutParams(i1, j1));
            view.setTag(book_casecaseviewholder);
		}
		// Every bind fills the row from its book, so a recycled row shows no other book's data.
		BookCaseViewHolder holder = (BookCaseViewHolder)view.getTag();
		holder.bookName.setText(bookitem.name);
		holder.bookAuthor.setText(bookitem.author);
		holder.bookPercent.setText(bookitem.progressText);
		// A null or empty cover path falls back to the bundled default cover; otherwise the file
		// is decoded again on every bind.
		if(bookitem.coverPath != null && bookitem.coverPath.length() > 0)
			holder.bookListIcon.setImageBitmap(BitmapFactory.decodeFile(bookitem.coverPath));
		else
			holder.bookListIcon.setImageResource(R.drawable.defaultcover);
		return view;
	}

	SimpleDateFormat dateFormat;
	private Context context;
	HashMap imageMap;
	final LayoutInflater inflater;
	final BookCaseView outer;
}
