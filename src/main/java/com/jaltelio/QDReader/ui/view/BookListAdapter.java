/*
 * Builds each bookshelf row from the host BooksListView's books list: getView binds name, type
 * icon, cover, update line, read status, download progress, edit-mode check box and per-row menu,
 * resetting every view's state because rows are recycled. It records each holder with the position
 * it last showed, and updateDownloadProgress and collapseMenus walk that record to reach rows.
 * selectedPosition picks the one row whose menu is open, and the shared listeners read the book or
 * position from each view's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadRequest;
import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;
import com.jaltelio.QDReader_C6080.R;

import java.util.HashMap;
import java.util.Iterator;

final class BookListAdapter extends BaseAdapter {

	final BooksListView fragment;

	/**
	 * Position whose row menu is open; -1 means none.
	 */
	int selectedPosition = -1;

	/**
	 * Maps each holder to the position it was last bound to; binding the same holder again
	 * replaces its position.
	 */
	private HashMap viewHolders = new HashMap();
	
	private Context context;
	
	final LayoutInflater inflater;
	
	/**
	 * These listeners are shared by all rows, so each one finds its row from the tag on the
	 * clicked view.
	 */
	View.OnLongClickListener longClickListener = new BookLongClickListener(this);
	
	View.OnClickListener itemClickListener = new BookItemClickListener(this);

	View.OnClickListener menuClickListener = new BookMenuClickListener(this);
	
	public BookListAdapter(BooksListView fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public final void clearSelection() {
		selectedPosition = -1;
	}
	
	@Override
	public final int getCount() {
		// Zero rows while books is null.
		return fragment.books == null ? 0 : fragment.books.size();
	}

	@Override
	public final Object getItem(int postion) {
		// getView reads rows from fragment.books directly, not through getItem.
		return null;
	}

	@Override
	public final long getItemId(int postion) {
		return 0;
	}
	
	@Override
	public final View getView(int postion, View inView, ViewGroup parent) {
		final BookItem book = (BookItem) fragment.books.get(postion);
		BooksListView.formatBookInfo(book);

		View  bookItemView = inView;
		
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (bookItemView == null) {
			bookItemView = inflater.inflate(R.layout.booksview_list_item, null);
			ViewHolder viewHolder = new ViewHolder((byte) 0);
			
			viewHolder.progressBar = (ProgressBar) bookItemView.findViewById(R.id.downloadprogress);
			// Download progress is drawn on a 0 to 100 scale.
			viewHolder.progressBar.setMax(100);
			viewHolder.buyText = (TextView) bookItemView.findViewById(R.id.bookName);
			
			viewHolder.arrowImage = (ImageView) bookItemView.findViewById(R.id.bookListIcon);
			viewHolder.coverImage = (ImageView) bookItemView.findViewById(R.id.icon_book);
			viewHolder.updateText = (TextView) bookItemView.findViewById(R.id.bookPercent);
			viewHolder.selectBox = (CheckBox) bookItemView.findViewById(R.id.booksview_list_item_cbx);

			viewHolder.descText = (TextView) bookItemView.findViewById(R.id.bookNewIcon);
			viewHolder.timeText = (TextView) bookItemView.findViewById(R.id.book_author);
			viewHolder.nameText = (TextView) bookItemView.findViewById(R.id.book_latest);
			
	        viewHolder.bottomLayout = (RelativeLayout) bookItemView.findViewById(R.id.book_list_button);
	        viewHolder.menuLayout = (LinearLayout)bookItemView.findViewById(R.id.booksview_list_item_menu);

			viewHolder.statusText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_menu_download);
			viewHolder.moreText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_menu_interaction);
			viewHolder.lastReadText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_menu_delete);
			viewHolder.sizeText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_menu_buy);
			viewHolder.actionButton = (ImageButton) bookItemView.findViewById(R.id.booksview_list_item_menu_more);
			viewHolder.itemLayout = (RelativeLayout) bookItemView.findViewById(R.id.booksview_list_item);
			viewHolder.wordCountText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_book_info);
			viewHolder.authorText = (TextView) bookItemView.findViewById(R.id.booksview_list_item_add_shelf);
			viewHolder.titleText = (TextView) bookItemView.findViewById(R.id.book_from);
			
			bookItemView.setTag(viewHolder);
		}

		ViewHolder viewHolder = (ViewHolder) bookItemView.getTag();
		
		String name = book.name;
		// Strips a known extension from the end only: "Notes.txt" becomes "Notes", while
		// "a.txt.epub" becomes "a.txt" because the .txt pattern runs first and is anchored at the
		// end.
		if(name != null) {
			name = name.replaceAll("\\.txt$", "");
			name = name.replaceAll("\\.umd$", "");
			name = name.replaceAll("\\.epub$", "");
			name = name.replaceAll("\\.chm$", "");
		}
		viewHolder.buyText.setText(name);

		// Made visible first, since a recycled row may have been hidden by an earlier qd book
		// without a lease.
		viewHolder.coverImage.setVisibility(View.VISIBLE);
		// umd, epub and chm get their own icons, qd shows the rent icon only while
		// leaseExpiredTime is positive, and any other type falls back to the txt icon.
		if(book.type.equalsIgnoreCase("umd")) {
			viewHolder.coverImage.setImageResource(R.drawable.v4_icon_umd);
		} else if(book.type.equalsIgnoreCase("qd")) {
			if(book.leaseExpiredTime> 0) {
				viewHolder.coverImage.setImageResource(R.drawable.v3_icon_rent);
			} else {
				viewHolder.coverImage.setVisibility(View.GONE);
			}
			
		} else if(book.type.equalsIgnoreCase("epub")) {
			viewHolder.coverImage.setImageResource(R.drawable.v4_icon_epub);
		} else if(book.type.equalsIgnoreCase("chm")) {
			viewHolder.coverImage.setImageResource(R.drawable.v4_icon_chm);
		} else {
			viewHolder.coverImage.setImageResource(R.drawable.v4_icon_txt);
		}

		// The cover file is decoded on every bind; a null or empty path shows the default cover.
		if(book.coverPath != null && book.coverPath.length() > 0) {
			Bitmap image = BitmapFactory.decodeFile(book.coverPath);
			viewHolder.arrowImage.setImageBitmap(image);
		} else {
			viewHolder.arrowImage.setImageResource(R.drawable.defaultcover);
		}
		// Hidden by default; the download check below shows it again when a request exists.
		viewHolder.progressBar.setVisibility(View.GONE);
		
		viewHolder.timeText.setText(book.author);
		
		// The source text shows only for ids above 50000000; other rows clear it so a recycled row
		// keeps no old value.
		if(book.bookId>50000000) {
			viewHolder.titleText.setText(book.from);
		} else {
			viewHolder.titleText.setText("");
		}

		String info = "";
		viewHolder.descText.setVisibility(View.GONE);
		if(book.newChapterCount>0) {
			viewHolder.descText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.descText.setVisibility(View.GONE);
		}
		
		// Only qd books build an update line; a finished status gives the finished label, with the
		// special-offer wording when unit lease or unit buy is enabled.
		if (book.type.equalsIgnoreCase("qd")) {
			boolean bFinished = true;
			// bFinished is false only for bookStatus "1"; that status or state -1 drops the update
			// label from the line, leaving date and chapter name.
			if (book.bookStatus != null && book.bookStatus.equals("1")) bFinished = false;
			if (book.bookStatus != null && (book.bookStatus.equalsIgnoreCase("已经完本") || book.bookStatus.equalsIgnoreCase("已完成"))) {
				info = book.enableUnitLease == 1 || book.enableUnitBuy == 1 ? "完本特惠" : "完本";
			} else {
				String date = "";
				String updateTime = "";
				// With new chapters the date comes from lastUpdateTime, otherwise from
				// lastChapterTime; the name is lastChapterName either way, and an empty date
				// leaves only the separators before it.
				if (book.newChapterCount > 0) {
					date = TextHelper.formatDate(book.lastUpdateTime);
					updateTime = book.lastChapterName;
				} else {
					date = TextHelper.formatDate(book.lastChapterTime);
					updateTime = book.lastChapterName;
				}
				if(updateTime == null) updateTime = "";
				if(book.state != -1 && bFinished) {
					if (date != null && date.length() > 0) {
						info = date + "&nbsp;&nbsp;更新&nbsp;&nbsp;" + updateTime;
					} else {
						info = "更新&nbsp;&nbsp;" + updateTime;
					}
				}else {
					if (date != null && date.length() > 0) {
						info = date + "&nbsp;&nbsp;" + updateTime;
					} else {
						info = "&nbsp;&nbsp;" + updateTime;
					}
				
				}
			}
		}
		
		// info carries &nbsp; entities, so it goes through Html.fromHtml; non-"qd" books get empty
		// text.
		viewHolder.nameText.setText(Html.fromHtml(info));
		
		String status = "";
		
		// Later checks override earlier ones: not downloaded beats never read, which beats the
		// unread count. unreadCount -999 is treated as read through, as is the reader's 100 percent
		// (lastReadChapterId is the newest chapter at the last update, not a reading position).
		if(book.newChapterCount > 0) {
			// For example, newChapterCount 3 gives "<font color='red'>3</font> 章未读", with the
			// count drawn red by Html.fromHtml.
			status = "<font color='red'>" + book.newChapterCount + "</font> 章未读";
		} else if(book.newChapterCount == -999 || (book.progress >= 100 && book.type.equalsIgnoreCase("qd"))) {
			status = "已读完";
		}

		if(book.timestamp==0) {
			status = "尚未阅读";
		}

		if(book.state == -1) {
			status = "尚未下载";
		}
		
		// Any non-qd book shows its progressText, replacing every earlier status.
		if(book.type.equalsIgnoreCase("qd")==false) {
			status = book.progressText;
		}

		// A non-empty timeText is put in front, with different wording for qd and other books.
		if(book.timeText != null && book.timeText.length() > 0) {
			if(book.type.equalsIgnoreCase("qd")) {
				status = book.timeText + "读过&nbsp;&nbsp;" + status;
			} else {
				status = book.timeText + "&nbsp;&nbsp;已读&nbsp;&nbsp;" + status;
			}
		}
		
		viewHolder.updateText.setText(Html.fromHtml(status));

		DownloadRequest request = DownloadManager.getInstance()
				.getRequest(book.bookId);
		// An active download replaces the status with a downloading label; updateDownloadProgress
		// at the end refines it by request state.
		if (request != null) {
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.progressBar.setProgress(request.progress);
			viewHolder.updateText.setText("下载中...");
		}

		// In edit mode the check box carries its position as tag, and its checked look follows
		// membership in selectedBooks; outside edit mode it is hidden.
		if (fragment.groupLayout.isEditing()) {
			viewHolder.selectBox.setVisibility(View.VISIBLE);
			viewHolder.selectBox.setTag(postion);
			if (fragment.groupLayout.selectedBooks.contains(book)) {
				viewHolder.selectBox.setChecked(true);
				viewHolder.selectBox
						.setButtonDrawable(R.drawable.checked);
			} else {
				viewHolder.selectBox.setChecked(false);
				viewHolder.selectBox
						.setButtonDrawable(R.drawable.unchecked);
			}
		} else {
			viewHolder.selectBox.setVisibility(View.GONE);
		}


		// Recorded before updateDownloadProgress runs below, so this row is among those it
		// updates.
		viewHolders.put(viewHolder, postion);

		// A new toggle listener per bind captures this holder and position.
		viewHolder.bottomLayout.setOnClickListener(new GroupToggleListener(this,viewHolder,postion));

		updateMenuVisibility(viewHolder);


		// statusText reads stop while a request exists, download when state is negative, and
		// update otherwise.
		if (DownloadManager.getInstance().getRequest(book.bookId) != null) {
			viewHolder.statusText.setText("停止");
		} else {
			if (book.state < 0) {
				viewHolder.statusText.setText("下载");
			} else {
				viewHolder.statusText.setText("更新");
			}
		}

		viewHolder.statusText.setOnClickListener(menuClickListener);
		viewHolder.moreText.setOnClickListener(menuClickListener);
		viewHolder.lastReadText.setOnClickListener(menuClickListener);
		viewHolder.actionButton.setOnClickListener(menuClickListener);
		viewHolder.sizeText.setOnClickListener(menuClickListener);
		viewHolder.authorText.setOnClickListener(menuClickListener);
		viewHolder.wordCountText.setOnClickListener(menuClickListener);
		
		// Each menu view carries the book as tag, which is how the shared menuClickListener knows
		// the row.
		viewHolder.statusText.setTag(book);
		viewHolder.sizeText.setTag(book);
		viewHolder.actionButton.setTag(book);
		viewHolder.moreText.setTag(book);
		viewHolder.lastReadText.setTag(book);
		viewHolder.authorText.setTag(book);
		viewHolder.wordCountText.setTag(book);

		// Visibilities are reset on every bind before the branches below change them, since a
		// recycled row may carry another book's state.
		viewHolder.lastReadText.setVisibility(View.VISIBLE);
		viewHolder.authorText.setVisibility(View.GONE);
		viewHolder.wordCountText.setVisibility(View.GONE);
		
		viewHolder.actionButton.setVisibility(View.VISIBLE);
		if(book.bookId>0) {
			// For categoryId -100, authorText, wordCountText and lastReadText show while
			// statusText, moreText, sizeText and actionButton hide; authorText stays only when the
			// data store has no copy of the book for the logged-in user.
			if(book.categoryId == -100) {
				viewHolder.authorText.setVisibility(View.VISIBLE);
				viewHolder.wordCountText.setVisibility(View.VISIBLE);
				viewHolder.statusText.setVisibility(View.GONE);
				viewHolder.moreText.setVisibility(View.GONE);
				viewHolder.sizeText.setVisibility(View.GONE);
				viewHolder.lastReadText.setVisibility(View.VISIBLE);
				viewHolder.actionButton.setVisibility(View.GONE);
				
				BookItem shelfbook = fragment.activity.getDataAccess().getBook(book.bookId, fragment.activity.application.getLoginUserId());
				if(shelfbook==null) {
					viewHolder.authorText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.authorText.setVisibility(View.GONE);
				}
			} else {
				viewHolder.statusText.setVisibility(View.VISIBLE);
				viewHolder.moreText.setVisibility(View.VISIBLE);
				viewHolder.sizeText.setVisibility(View.VISIBLE);
			}
		} else {
			// Rows with bookId 0 or below hide statusText, moreText and sizeText but keep
			// actionButton and lastReadText.
			viewHolder.statusText.setVisibility(View.GONE);
			viewHolder.moreText.setVisibility(View.GONE);
			viewHolder.sizeText.setVisibility(View.GONE);
		}

		// Only the selected row shows its menu; every other row hides it, including a recycled row
		// that had it open.
		if(selectedPosition==postion) {
			viewHolder.menuLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.menuLayout.setVisibility(View.GONE);
		}

		// Update the progress view.
		updateDownloadProgress(book.bookId);
		
		// The position tag is what itemClickListener and longClickListener read.
		viewHolder.itemLayout.setTag(postion);
		viewHolder.itemLayout.setOnClickListener(itemClickListener);
		viewHolder.itemLayout.setOnLongClickListener(longClickListener);
		return bookItemView;
	}

	/**
	 * For each recorded holder not at selectedPosition whose menu is shown, passes that menu to
	 * ViewAnimationHelper.setMenuVisible with true; the selected row is left as is.
	 */
	static void collapseMenus(BookListAdapter booksListViewAdapter) {
        Iterator<ViewHolder> i = booksListViewAdapter.viewHolders.keySet().iterator();
        while(i.hasNext()) {
            ViewHolder holder = i.next();
            int tag = (Integer) booksListViewAdapter.viewHolders.get(holder);

            // Set all the groups that aren't supposed to
            // be expanded to gone.
            if (booksListViewAdapter.selectedPosition != tag) {
                if (holder.menuLayout.isShown()) {
                    ViewAnimationHelper.setMenuVisible(holder.menuLayout, true);
                }
            }
        }
    }
	
	/**
	 * These static accessors give other classes of the package the private holder map, the host
	 * and the menu update.
	 */
	static HashMap getViewHolders(BookListAdapter adapter) {
		return adapter.viewHolders;
	}

	static BooksListView getHost(BookListAdapter adapter) {
		return adapter.fragment;
	}

	static void bindMenuVisibility(BookListAdapter adapter, ViewHolder viewHolder) {
		adapter.updateMenuVisibility(viewHolder);
	}

	/**
	 * Hides bottomLayout in edit mode and shows it otherwise.
	 */
	private void updateMenuVisibility(ViewHolder viewHolder) {

		if (fragment.groupLayout.isEditing()) {
			viewHolder.bottomLayout.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Walks every recorded holder, skips positions at or past the end of books, and updates the
	 * rows showing bookId: with a request, the bar shows request.progress and the label follows
	 * its state (0 queued, 1 and 2 chapter list download, anything else chapter download); without
	 * one, only the bar is hidden.
	 */
	public final void updateDownloadProgress(int bookId) {
		Iterator i = viewHolders.keySet().iterator();
        while(i.hasNext()) {
        	    ViewHolder holder = (ViewHolder) i.next();
            int tag = (Integer) viewHolders.get(holder);

            if(tag < fragment.books.size()) {
	            BookItem book = (BookItem) fragment.books.get(tag);
	            if(book.bookId==bookId) {
    	            final DownloadRequest request = DownloadManager.getInstance()
    						.getRequest(bookId);
    	            if (request != null) {
    					holder.progressBar.setVisibility(View.VISIBLE);
    					holder.progressBar.setProgress(request.progress);
    					if (request.state == 0) {
    						holder.updateText.setText("排队中...");
    					} else if (request.state == 1) {
    						holder.updateText.setText("正在下载章节列表...");
    					} else if (request.state == 2) {
                            holder.updateText.setText("正在下载章节列表...");
                        } else {
    						holder.updateText.setText("正在下载章节...");
    					}
    				} else {
    					holder.progressBar.setVisibility(View.GONE);
    				}
	            }
            }
		}
	}

}
