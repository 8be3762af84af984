/*
 * A bookshelf page that loads one category's books from the local database into a pull-to-refresh
 * list with an empty-shelf panel. showLoading starts BooksQueryRunnable, which builds a query in
 * loadQueriedBooks and stores the result in queriedBooks before posting message 0 to
 * BooksDataHandler. The handler publishes queriedBooks as books and calls queryBooks, which only
 * updates the empty panel. setBooks and resetBooks swap the list later without a new query.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C6080.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class BooksListView extends RelativeLayout {
	public BookListAdapter adapter;
	BaseActivity activity;
	/**
	 * The handler is created with the view, so handleMessage runs on the Looper of the thread that
	 * builds this view; the query thread posts here rather than touching widgets.
	 */
	Handler handler = new BooksDataHandler(this);
	/**
	 * List the context-menu listener indexes into; replaced by the handler, setBooks and
	 * resetBooks.
	 */
	ArrayList books;
	BookGroupLayout groupLayout;
	int pageIndex = 0;
	BookCategory categoryInfo;
	/**
	 * Written on the query thread and read on the handler's thread after message 0.
	 */
	ArrayList<BookItem> queriedBooks;
	ProgressBar loadingView;
	PullToRefreshListView listView;
	LinearLayout emptyView;
	Button emptyButton;
	TextView emptyText;

	public BooksListView(Context context, BookGroupLayout layout,
			BookCategory info) {
		super(context);
		groupLayout = layout;
		categoryInfo = info;
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		activity = (BaseActivity) context;
		RelativeLayout view = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.booksview_list, null);
		addView(view,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		loadingView           = (ProgressBar)view.findViewById(R.id.booksview_list_loading);
		listView              = (PullToRefreshListView)view.findViewById(R.id.localbooklist);
		listView.setPullRefreshEnabled(true);
		listView
				.setOnCreateContextMenuListener(new BooksContextMenuListener(this));
		listView
				.setOnRefreshListener(new BooksRefreshListener(this));
		emptyView              = (LinearLayout)view.findViewById(R.id.booksview_list_empty);
		emptyText              = (TextView)view.findViewById(R.id.booksview_list_empty_text);
		emptyButton            = (Button)view.findViewById(R.id.booksview_list_empty_button);
		EmptyButtonClickListener lsn = new EmptyButtonClickListener(this);
		emptyButton.setOnClickListener(lsn);		
		// Load-more starts off and pull-to-refresh starts on; queryBooks may turn pull-to-refresh
		// off for non-zero group types.
		listView.setLoadMoreEnabled(false);  
		}
	/**
	 * Fills display fields in place. Progress is a fraction scaled to a two-decimal percentage, so
	 * 0.4567 becomes "45.67%", and a null or empty author gets a default name.
	 */
	static void formatBookInfo(BookItem book) {
		float percent = book.progress * 100;
		DecimalFormat df = new DecimalFormat("0.00");
		book.progressText = df.format(percent) + "%";
		if (book.progressText == null)
			book.progressText = "";
		if (book.author == null || book.author.length() <= 0)
			book.author = "佚名";

		// Milliseconds since the last read, bucketed into minutes, hours, days or 30-day months by
		// integer division; 90000 ms gives 90000/60000 = 1 minute.
		long recentReadTime = (System.currentTimeMillis() - book.timestamp);
		if (recentReadTime < 60000) {
			book.timeText = "1分钟以内";
		} else if (recentReadTime < 60000 * 60) {
			book.timeText = "" + (recentReadTime / 60000) + "分钟前";
		} else if (recentReadTime < 60000 * 60 * 24) {
			book.timeText = ""
					+ (recentReadTime / (60000 * 60)) + "小时前";
		} else if (recentReadTime < 60000L * 60 * 24 * 30) {
			book.timeText = ""
					+ (recentReadTime / (60000 * 60 * 24)) + "天前";
		} else {
			book.timeText = ""
					+ (recentReadTime / (60000L * 60 * 24 * 30)) + "月前";
		}
		// A zero timestamp blanks the time text, whatever bucket was chosen above.
		if (book.timestamp == 0)
			book.timeText = "";
	}

	/**
	 * Runs on the query thread. pageIndex is reset first, so start is always 0 and each query asks
	 * for up to 10000 rows from row 0.
	 */
	static void loadQueriedBooks(BooksListView q) {
		q.pageIndex = 0;
		new ArrayList<BookItem>();
		int start = q.pageIndex * 10000;
		// Logged-in users get rows with their id or id 0, excluding category -100; otherwise
		// startSearchAllBooks picks the query.
		if (q.activity.isLoggedIn()) {
		// Category -10 reads the history_book table, newest LastReadTime first, and only rows with
		// a read time.
		if ((q.categoryInfo.categoryId == -10)) {
			q.queriedBooks = q.activity.getDataAccess().queryBooks(
					"history_book",
					" QDUserId="
							+ q.activity.application.getLoginUserId()
							+ " and LastReadTime > 0 order by LastReadTime desc limit "
							+ start + ",10000",q.activity.application.getLoginUserId());
		}else{
		// An empty sourceTag keeps plain LastReadTime order; otherwise the tag leads the ORDER BY.
		// Category -1 drops the CategoryType filter.
		if (q.groupLayout.sourceTag.length() == 0) {
			if (q.categoryInfo.categoryId == -1) {
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"( QDUserId="
								+ q.activity.application.getLoginUserId()
								+ "  or QDUserId=0 ) and CategoryId <> -100 order by LastReadTime desc  limit "
								+ start + ",10000", -1);
			} else {
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"(( QDUserId="
								+ q.activity.application.getLoginUserId()
								+ " or QDUserId=0) and CategoryId <> -100 and CategoryType="
								+ q.categoryInfo.categoryId
								+ " )  order by  LastReadTime desc limit "
								+ start + ",10000", -1);
			}
		} else {
			if (q.categoryInfo.categoryId == -1) {
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"( QDUserId="
								+ q.activity.application.getLoginUserId()
								+ " or QDUserId=0) and CategoryId <> -100   order by "
								+ q.groupLayout.sourceTag
								+ ",LastReadTime desc  limit " + start
								+ ",10000", -1);
			} else {
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"( (QDUserId="
								+ q.activity.application.getLoginUserId()
								+ " or QDUserId=0) and CategoryId <> -100 and CategoryType="
								+ q.categoryInfo.categoryId
								+ " )  order by "
								+ q.groupLayout.sourceTag
								+ ",LastReadTime desc limit "
								+ start + ",10000", -1);				
			}
		}}
		} else {
			startSearchAllBooks(q, start);
		}
	}

	/**
	 * Query for the logged-out path. Group type 0 reads 'qd' books; any other group reads non-'qd'
	 * rows, newest read first, where category 0 takes all of them.
	 */
	private static void startSearchAllBooks(BooksListView q, int start) {
		if (q.categoryInfo.categoryId == -10) {
			q.queriedBooks = q.activity.getDataAccess().queryBooks(
					"history_book",
					" QDUserId="
							+ q.activity.application.getLoginUserId()
							+ " and LastReadTime > 0  order by LastReadTime desc limit "
							+ start + ",10000", -1);
		} else {
			if (q.groupLayout.groupType == 0) {
				if (q.categoryInfo.categoryId == -1) {
				// Category -1 lists read books: 'qd' rows of the login id or any non-'qd' row,
				// with Status not -1.
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"((Type = 'qd' and QDUserId="+ q.activity.application.getLoginUserId()+") or Type != 'qd') and CategoryId <> -100 and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit "
								+ start + ",10000", -1);
				}else
				if (q.categoryInfo.categoryId == -2) {
				// Category -2 lists lease-enabled 'qd' books by LastRentExpiredTime ascending; a
				// null time sorts as 0, so those rows come first.
				q.queriedBooks = q.activity.getDataAccess().queryBooks(
						"Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) and CategoryId <> -100  order by case when LastRentExpiredTime is null then 0 else LastRentExpiredTime end "+ ",LastReadTime desc limit "
								+ start + ",10000", q.activity.application.getLoginUserId());
				}else {
					if (q.groupLayout.sourceTag.length() == 0) {
						// Category 0 sorts by LocalLastVipChapterId, other categories by
						// LocalLastChapterId, both descending.
						if (q.categoryInfo.categoryId == 0) {
							q.queriedBooks = q.activity.getDataAccess().queryBooks(
									"CategoryId=" + q.categoryInfo.categoryId
											+ " and Type = 'qd' and CategoryId <> -100 order by "
											+ "LocalLastVipChapterId desc limit " + start
											+ ",10000", q.activity.application.getLoginUserId());
						} else {
							q.queriedBooks = q.activity.getDataAccess().queryBooks(
									"CategoryId=" + q.categoryInfo.categoryId
											+ " and Type = 'qd' and CategoryId <> -100 order by "
											+ "LocalLastChapterId desc limit " + start
											+ ",10000", q.activity.application.getLoginUserId());
						}
					} else {
						q.queriedBooks = q.activity.getDataAccess().queryBooks(
								"CategoryId=" + q.categoryInfo.categoryId
										+ " and Type = 'qd' and CategoryId <> -100 order by "
										+ q.groupLayout.sourceTag
										+ ",LocalLastVipChapterId  limit " + start
										+ ",10000", q.activity.application.getLoginUserId());
					}
				}
			} else {
				if (q.categoryInfo.categoryId == 0) {
					q.queriedBooks = q.activity.getDataAccess().queryBooks(
							"Type <> 'qd' order by LastReadTime desc limit "
									+ start + ",10000", -1);
				} else {
					q.queriedBooks = q.activity.getDataAccess().queryBooks(
							"CategoryId=" + q.categoryInfo.categoryId
									+ " and Type <> 'qd' order by LastReadTime"
									+ " desc limit " + start + ",10000", -1);
				}
			}
		}
	}

	/**
	 * The spinner stays visible until the handler hides it when the result arrives.
	 */
	public final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		new Thread(new BooksQueryRunnable(this)).start();
	}

	/**
	 * Queries nothing: it sets the empty-shelf panel and the pull-to-refresh flag from the
	 * adapter's count. It returns early while the adapter is null, before the first load
	 * publishes.
	 */
	public final void queryBooks() {
		if (this.adapter == null)
			return;
		listView.setVisibility(View.VISIBLE);
		if (this.adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			// Group type 0 keeps pull-to-refresh and shows a button only for category -2; other
			// groups show an import button and lose pull-to-refresh.
			if (groupLayout.groupType == 0) {				
				if (categoryInfo.categoryId == 0)
					emptyText.setText("您还没有开始看书,去起点书库看看吧");
				else
					emptyText.setText("本书架暂无书籍,去起点书库看看吧");
				listView.setPullRefreshEnabled(true);
				
				if (categoryInfo.categoryId == -2)
				{
					emptyButton.setVisibility(View.VISIBLE);
					emptyButton.setText("查看完本特惠");

				}else{	
				emptyButton.setVisibility(View.GONE);
				}
					
			} else {				
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("导入书籍");
				emptyText.setText("本书架暂无书籍,请导入本地书籍");				
				listView.setPullRefreshEnabled(false);
			
			}
		} else
		{	
			emptyView.setVisibility(View.GONE);
		}
		// This runs even when books exist, so a non-zero group type leaves this call with
		// pull-to-refresh off.
		if (groupLayout.groupType != 0)
			listView.setPullRefreshEnabled(false);
	}
	
	/**
	 * Shows a caller's list without a new query; resetBooks later restores the last queried
	 * result.
	 */
	public final void setBooks(ArrayList b) {
		this.books = b;
		notifyAdapter();
		queryBooks();
	}

	static void notifyAdapterOf(BooksListView view) {
		view.notifyAdapter();
	}

	/**
	 * Before the first load the adapter does not exist, and this does nothing.
	 */
	private void notifyAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final void resetBooks() {
		this.books = queriedBooks;
		notifyAdapter();
		queryBooks();
	}

	public final void setPullToRefreshEnabled(boolean f) {
		listView.setPullRefreshEnabled(f);
	}
}
