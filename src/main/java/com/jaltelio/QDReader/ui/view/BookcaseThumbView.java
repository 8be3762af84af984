/*
 * Shows one bookshelf category as a pull-to-refresh list and loads its books from the local
 * database off the UI thread. loadBooks shows the spinner and starts a QueryBooksTask thread. That
 * thread runs queryBooks, which builds a SQL condition from login state, category id, the group's
 * type and its sourceTag, and stores the rows in queriedBooks. ThumbViewHandler then handles
 * message 0 on the thread that built this view: it creates the ThumbGridAdapter on first use,
 * moves queriedBooks into books and toggles the empty panel. setBooks and applyQueriedBooks swap
 * the list directly and then take the same notify and empty-state path.
 */
package com.jaltelio.QDReader.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public final class BookcaseThumbView extends RelativeLayout {
    BaseActivity activity;
    /**
     * Stays null until the first message 0 is handled, and every method that touches it checks for
     * null first. Until then, setBooks and applyQueriedBooks change only the books field and leave
     * all visibility untouched.
     */
    public ThumbGridAdapter adapter;
    BookGroupLayout bookSource;
    BookCategory category;
    /**
     * The list the adapter reads; it is replaced as a whole by setBooks, applyQueriedBooks or the
     * handler rather than edited in place.
     */
    ArrayList books;
    PullToRefreshListView listView;
    LinearLayout emptyView;
    Button emptyButton;
    TextView emptyText;
    ProgressBar loadingView;
    /**
     * Written by queryBooks on the worker thread and read back on the UI thread once message 0 is
     * handled.
     */
    ArrayList queriedBooks;
    /**
     * Only ever set to 0, by queryBooks, so every query starts at the first row.
     */
    int page = 0;
    private Bitmap splitBitmap;
    /**
     * Built during construction with Handler's no-argument constructor, so it is bound to the
     * Looper of the constructing thread, and message 0 is handled there.
     */
    Handler handler = new ThumbViewHandler(this);

    public BookcaseThumbView(BaseActivity activity, BookGroupLayout bookSource,
            BookCategory category) {
        super(activity);
        this.activity = activity;
        this.category = category;
        this.bookSource = bookSource;
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflated without a parent, then attached with MATCH_PARENT params in the next statement
        // so the bookshelf layout fills this view.
        RelativeLayout bookcaseThumbView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.booksview_thumb, null);
        addView(bookcaseThumbView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = (PullToRefreshListView) bookcaseThumbView
                .findViewById(R.id.lst_qdbookcase_thumb);
        // Provisional setting; the groupType check below sets the final value.
        listView.setPullRefreshEnabled(true);
        emptyView = (LinearLayout) bookcaseThumbView
                .findViewById(R.id.booksview_thumb_empty);
        emptyText = (TextView) bookcaseThumbView
                .findViewById(R.id.booksview_thumb_empty_text);

        emptyButton = (Button) bookcaseThumbView
                .findViewById(R.id.booksview_thumb_empty_button);

        loadingView = (ProgressBar) bookcaseThumbView
                .findViewById(R.id.booksview_thumb_loading);

        // Chooses the initial empty text the same way updateEmptyState does. groupType 0 with
        // categoryId 0 gets the first prompt, other group-0 categories get the second, and any
        // other groupType gets the import prompt with pull-to-refresh turned off.
        if (this.bookSource.groupType == 0) {
            if (this.category.categoryId == 0) {
                this.emptyText.setText("您还没有开始看书,去晨光书库看看吧");
            } else {
                this.emptyText.setText("本书架暂无书籍,去晨光书库看看吧");
            }
            this.listView.setPullRefreshEnabled(true);
        } else {
            this.emptyText.setText("本书架暂无书籍,请导入本地书籍");
            this.listView.setPullRefreshEnabled(false);
        }
        // Load-more is on for every shelf; ThumbRefreshListener forwards it to
        // bookSource.reloadBookList.
        listView.setLoadMoreEnabled(true);
        listView.setOnRefreshListener(new ThumbRefreshListener(this));

        EmptyButtonClickListener emptyButtonClickListener = new EmptyButtonClickListener(this);
        emptyButton.setOnClickListener(emptyButtonClickListener);
    }

    /**
     * Must run on the UI thread because it touches loadingView before the worker starts. The
     * spinner is hidden only by the handler after the query finishes.
     */
    public void loadBooks() {
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new QueryBooksTask(this)).start();
    }

    /**
     * Does nothing while the adapter is null. With zero rows it swaps the list for the empty panel
     * and sets the button. For groupType 0 the button is shown only when categoryId is -2; for any
     * other groupType it is always shown. With rows, the panel is hidden and the list is shown
     * again.
     */
    public void updateEmptyState() {
        if (this.adapter != null) {
            if (this.adapter.getCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
                if (this.bookSource.groupType == 0) {
                    if (this.category.categoryId == 0) {
                        this.emptyText.setText("您还没有开始看书,去晨光书库看看吧");
                    } else {
                        this.emptyText.setText("本书架暂无书籍,去晨光书库看看吧");
                    }
                    this.listView.setPullRefreshEnabled(true);
                    if (this.category.categoryId == -2) {
                        this.emptyButton.setVisibility(VISIBLE);
                        this.emptyButton.setText("查看完本特惠");
                    } else {
                        this.emptyButton.setVisibility(GONE);
                    }
                } else {
                    // On non-zero groupType shelves, the button click opens the
                    // file browser to import books into the category.
                    this.emptyButton.setVisibility(VISIBLE);
                    this.emptyButton.setText("导入书籍");
                    this.emptyText.setText("本书架暂无书籍,请导入本地书籍");
                    this.listView.setPullRefreshEnabled(false);
                }
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the worker thread and touches only fields and the data layer, not views. Each branch
     * passes a WHERE clause with ORDER BY and LIMIT appended. The second argument is either the
     * login user id or -1.
     */
    static void queryBooks(BookcaseThumbView bookcaseThumbView) {
        // page is reset first, so limitStart = 0 * 10000 = 0, and each query returns at most the
        // first 10000 matching rows.
        bookcaseThumbView.page = 0;
        ArrayList qBooks = new ArrayList();
        int pageSize = 10000;

        int limitStart = bookcaseThumbView.page * pageSize;
        // In the logged-in branch, every query except the -10 one matches rows of the logged-in
        // user or rows with QDUserId=0.
        if (bookcaseThumbView.activity.isLoggedIn()) {
            // categoryId -10 takes read rows (LastReadTime > 0) with CategoryId=-100, most
            // recently read first. The logged-out branch uses the same condition but passes -1
            // instead of the user id.
            if (bookcaseThumbView.category.categoryId == -10) {
                qBooks = bookcaseThumbView.activity
                        .getDataAccess()
                        .queryBooks(
                                " QDUserId="
                                        + bookcaseThumbView.activity.application
                                                .getLoginUserId()
                                        + " and LastReadTime > 0 and CategoryId=-100"
                                        + " " +
                                        " order by LastReadTime desc limit " + limitStart + "," + pageSize,
                                bookcaseThumbView.activity.application.getLoginUserId());
            } else if (bookcaseThumbView.bookSource.sourceTag.length() == 0) {
                // With an empty sourceTag the order is LastReadTime descending. Id -1 applies no
                // category filter; any other id filters on CategoryType.
                if (bookcaseThumbView.category.categoryId == -1) {
                    qBooks = bookcaseThumbView.activity
                            .getDataAccess()
                            .queryBooks(
                                    "( QDUserId="
                                            + bookcaseThumbView.activity.application
                                                    .getLoginUserId()
                                            + "  or QDUserId=0 ) order by LastReadTime desc  limit " + limitStart + "," + pageSize,
                                    -1);
                } else {
                    qBooks = bookcaseThumbView.activity
                            .getDataAccess()
                            .queryBooks(
                                    "(( QDUserId="
                                            + bookcaseThumbView.activity.application
                                                    .getLoginUserId()
                                            + " or QDUserId=0) and CategoryType="
                                            + bookcaseThumbView.category.categoryId
                                            + " ) " +
                                    " order by  LastReadTime desc limit " + limitStart + "," + pageSize,
                                    -1);
                }
            } else {
                // A non-empty sourceTag is spliced in as the leading ORDER BY term, with
                // LastReadTime descending breaking ties. For example, a sourceTag of X yields
                // "order by X,LastReadTime desc".
                if (bookcaseThumbView.category.categoryId == -1) {
                    qBooks = bookcaseThumbView.activity
                            .getDataAccess()
                            .queryBooks(
                                    "( QDUserId="
                                            + bookcaseThumbView.activity.application
                                                    .getLoginUserId()
                                            + " or QDUserId=0)  " +
                                            " order by "
                                            + bookcaseThumbView.bookSource.sourceTag
                                            + ",LastReadTime desc  limit " + limitStart + "," + pageSize, -1);
                } else {
                    qBooks = bookcaseThumbView.activity
                            .getDataAccess()
                            .queryBooks(
                                    "( (QDUserId="
                                            + bookcaseThumbView.activity.application
                                                    .getLoginUserId()
                                            + " or QDUserId=0) and CategoryType="
                                            + bookcaseThumbView.category.categoryId
                                            + " )  order by "
                                            + bookcaseThumbView.bookSource.sourceTag
                                            + ",LastReadTime desc limit " + limitStart + "," + pageSize, -1);

                }
            }
        } else {
            // In the logged-out branch, groupType 0 restricts to Type = 'qd' rows, except for -1,
            // which also admits non-qd rows. Any other groupType takes only rows whose Type is not
            // 'qd'.
            if (bookcaseThumbView.category.categoryId == -10) {
                qBooks = bookcaseThumbView.activity
                        .getDataAccess()
                        .queryBooks(
                                " QDUserId="
                                        + bookcaseThumbView.activity.application
                                                .getLoginUserId()
                                        + " and LastReadTime > 0 and CategoryId=-100"
                                        + " order by LastReadTime desc limit " + limitStart + "," + pageSize,
                                -1);
            } else if (bookcaseThumbView.bookSource.groupType == 0) {
                // Id -1 takes qd rows of the current user plus every non-qd row, keeping only rows
                // already read and with Status other than -1.
                if (bookcaseThumbView.category.categoryId == -1) {
                    qBooks = bookcaseThumbView
                            .activity
                            .getDataAccess()
                            .queryBooks(
                                    "((Type = 'qd' and QDUserId="
                                            + bookcaseThumbView.activity.application
                                                    .getLoginUserId()
                                            + ") or Type != 'qd') and LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit " + limitStart + "," + pageSize,
                                    -1);
                } else if (bookcaseThumbView.category.categoryId == -2) {
                    // Id -2 takes qd rows with EnableBookUnitLease set to 1. They are ordered by
                    // LastRentExpiredTime ascending, with null treated as 0 so those rows come
                    // before any positive time, then by LastReadTime descending.
                    qBooks = bookcaseThumbView
                            .activity
                            .getDataAccess()
                            .queryBooks(
                                    "Type = 'qd' and (EnableBookUnitLease = 1 or EnableBookUnitLease == 1) order by case when LastRentExpiredTime is null then 0 else LastRentExpiredTime end ,LastReadTime desc limit " + limitStart + "," + pageSize,
                                    bookcaseThumbView.activity.application
                                            .getLoginUserId());
                } else {
                    if (bookcaseThumbView.bookSource.sourceTag.length() == 0) {
                        // With an empty sourceTag, category 0 sorts by LocalLastVipChapterId
                        // descending and every other category by LocalLastChapterId descending.
                        if (bookcaseThumbView.category.categoryId == 0) {
                            qBooks = bookcaseThumbView
                                    .activity
                                    .getDataAccess()
                                    .queryBooks(
                                            "CategoryId="
                                                    + bookcaseThumbView.category.categoryId
                                                    + " and Type = 'qd' order by LocalLastVipChapterId desc limit " + limitStart + "," + pageSize,
                                            bookcaseThumbView.activity.application
                                                    .getLoginUserId());

                        } else {
                            qBooks = bookcaseThumbView
                                    .activity
                                    .getDataAccess()
                                    .queryBooks(
                                            "CategoryId="
                                                    + bookcaseThumbView.category.categoryId
                                                    + " and Type = 'qd' order by LocalLastChapterId desc limit " + limitStart + "," + pageSize,
                                            bookcaseThumbView.activity.application
                                                    .getLoginUserId());

                        }

                    } else {
                        // With a sourceTag, that column sorts first, then LocalLastVipChapterId
                        // ascending, because no desc is given here.
                        qBooks = bookcaseThumbView
                                .activity
                                .getDataAccess()
                                .queryBooks(
                                        "CategoryId="
                                                + bookcaseThumbView.category.categoryId
                                                + " and Type = 'qd' order by "
                                                + bookcaseThumbView.bookSource.sourceTag
                                                + ",LocalLastVipChapterId  limit " + limitStart + "," + pageSize,
                                        bookcaseThumbView.activity.application
                                                .getLoginUserId());
                    }

                }
            } else {

                // Category 0 of a non-zero groupType takes every non-qd row regardless of
                // CategoryId; other ids add a CategoryId filter.
                if (bookcaseThumbView.category.categoryId == 0) {
                    qBooks = bookcaseThumbView
                            .activity
                            .getDataAccess()
                            .queryBooks(
                                    "Type <> 'qd' order by LastReadTime desc limit " + limitStart + "," + pageSize,
                                    -1);
                } else {
                    qBooks = bookcaseThumbView
                            .activity
                            .getDataAccess()
                            .queryBooks(
                                    "CategoryId="
                                            + bookcaseThumbView.category.categoryId
                                            + " and Type <> 'qd' order by LastReadTime desc limit " + limitStart + "," + pageSize,
                                    -1);
                }

            }
        }

        // books is replaced on the UI thread, when message 0 makes the adapter refresh.
        bookcaseThumbView.queriedBooks = qBooks;
    }

    /**
     * Decodes R.drawable.split on first use and decodes it again if the cached bitmap was
     * recycled, so a recycled instance is never returned.
     */
    public Bitmap getSplitBitmap() {
        if (splitBitmap == null || splitBitmap.isRecycled()) {
            splitBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.split);
        }
        return splitBitmap;
    }

    /**
     * Performs the same swap as the handler but does not create the adapter, recompute column
     * metrics or hide the spinner.
     */
    public void applyQueriedBooks() {
        this.books = this.queriedBooks;
        notifyAdapterChanged();
        updateEmptyState();
    }

    /**
     * Static entry point through which ThumbViewHandler reaches the private notifyAdapterChanged.
     */
    static void refreshFromHandler(BookcaseThumbView bookcaseThumbView) {
        bookcaseThumbView.notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the caller's list as the displayed list and refreshes the adapter and empty state
     * immediately.
     */
    public void setBooks(ArrayList books) {
        this.books = books;
        notifyAdapterChanged();
        updateEmptyState();
    }

    /**
     * Lets the owner override the pull-to-refresh choice that the constructor and updateEmptyState
     * make from groupType.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        this.listView.setPullRefreshEnabled(enabled);
    }
}
