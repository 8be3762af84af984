/*
 * Builds the bookshelf screen and routes its actions. A paging view fills the layout, an ad bar is
 * pinned to the bottom, and a hidden horizontal strip of category tabs sits on top. setData must
 * run before refreshCategories, which creates the adapter on first use, rebuilds one tab per
 * category and reloads every live page. Edit mode and the pager lock both disable pull-to-refresh
 * on the selected page and lock paging. Single-book and batch actions work on selectedBooks and
 * open dialogs on the parent activity, start DownloadService or write through
 * activity.getDataAccess().
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.FileBrowserActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.InteractionActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.ToastHelper;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.vipdialog.ActionDialog;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 书架主视图：包含顶部分类栏、ViewPager翻页视图和广告栏，并控制它们的逻辑
 */
public final class BookGroupLayout extends RelativeLayout {
    /**
     * Zero is passed to the parent as a flag by updateEditState and hides the "also delete"
     * checkbox in batchDelete.
     */
    int groupType;

    /**
     * BookCategory entries set by setData; refreshCategories makes one tab per entry and indexes
     * this list by the pager's current item.
     */
    ArrayList categories;
    HorizontalScrollView categoryScroll;
    /**
     * Holds one TextView per category, in list order, each tagged with its BookCategory.
     */
    LinearLayout categoryContainer;

    QDViewPager viewPager;
    /**
     * Created on first use in refreshCategories and set back to null by clearPages.
     */
    BookPagerAdapter pagerAdapter;
    private View selectedView;          // 选中的View
    /**
     * Null until enterEditMode first runs; toggleSelectAll and enterEditMode replace it with a new
     * list rather than clearing it.
     */
    public ArrayList selectedBooks;
    /**
     * Reset to null at the end of every refreshCategories.
     */
    public ArrayList pendingList;

    BooksViewActivity activity;
    /** The side drawer's category list; it sets itself here (BookListView.setBookGroupLayout). */
    BookListView drawerList;
    /**
     * Loads a new ad on every refreshCategories.
     */
    AdView adView;

    /**
     * Independent of editing; each flag guards its own enter/exit pair, so a repeated call is a
     * no-op.
     */
    private boolean pagerLocked;
    private boolean editing;
    String sourceTag;

    int initialIndex;
    LayoutInflater inflater;
    /**
     * May be null; when set, it gets the page index each time refreshCategories runs.
     */
    PageSelectionCallback callback;

    Animation fadeInAnim;
    /**
     * Both fades keep their final alpha because of setFillAfter; only this one has a listener for
     * its end.
     */
    Animation fadeOutAnim;

    /**
     * search sends a message with what 15 and arg1 1 here when the query is empty.
     */
    Handler uiHandler = new MessageHandler(this);   // 主线程消息处理
    Handler handler = new Handler();
    Runnable startAnimationTask = new StartAnimationTask(this);

    public TextWatcher textWatcher = new ShelfSearchTextWatcher(this);

    /**
     * Static accessors to the private selectedView, so other classes can read and replace it.
     */
    static View getSelectedView(BookGroupLayout layout) {
        return layout.selectedView;
    }

    static void setSelectedView(BookGroupLayout layout, View view) {
        layout.selectedView = view;
    }

    /**
     * Children are added in order pager, ad, category strip; in a RelativeLayout later children
     * draw on top, so the ad covers the bottom of the pager and the tabs cover its top.
     */
    public BookGroupLayout(BooksViewActivity activity, PageSelectionCallback callback) {
        super(activity);

        this.activity = activity;
        this.callback = callback;

        viewPager = new QDViewPager(activity);
        this.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adView = new AdView(activity, "main");
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the ad bar to the bottom edge; the pager keeps the full size behind it.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(adView, adParams);

        inflater = LayoutInflater.from(activity);
        // Inflated with a null root, so the layout's own root params are dropped and params2
        // applies instead.
        categoryScroll = (HorizontalScrollView) inflater.inflate(R.layout.booksview_activity_top_category, null);
        categoryContainer = (LinearLayout) categoryScroll.findViewById(R.id.booksview_activity_top_category);
        // No position rule, so the strip sits at the top-left of the layout.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(categoryScroll, params2);
        // Starts hidden.
        categoryScroll.setVisibility(View.GONE);

        fadeInAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_enter_alpha);
        // Without fillAfter the view would snap back to its starting alpha when the animation
        // ends.
        fadeInAnim.setFillAfter(true);

        fadeOutAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_exit_alpha);
        fadeOutAnim.setFillAfter(true);
        fadeOutAnim.setAnimationListener(new FadeOutListener(this));

        // Page changes go through PageChangeListener, built around this layout.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Only stores the values; call it before refreshCategories, enterEditMode or exitEditMode,
     * which all index categories.
     */
    public final void setData(ArrayList categories, int groupType, int initialIndex, String tag) {
        this.categories = categories;
        this.groupType = groupType;
        this.initialIndex = initialIndex;
        this.sourceTag = tag;
    }

    public static void release() {
    }

    /**
     * With the adapter gone, the next refreshCategories builds a new one and calls setAdapter
     * again.
     */
    public final void clearPages() {
        viewPager.removeAllViews();
        pagerAdapter = null;
    }

    /**
     * Order: ad reload, adapter created on first use, page index checked, callback told, tabs
     * rebuilt and highlighted, selected page pointed at its category, every live page reloaded,
     * then all item views refreshed.
     */
    public final void refreshCategories() {
        adView.loadAd();

        if (pagerAdapter == null) {
            pagerAdapter = new BookPagerAdapter(BookGroupLayout.this, (byte) 0);
            viewPager.setAdapter(pagerAdapter);
        }

        // A stale index falls back to page 0; for example, current item 3 with three categories
        // left gives 3 >= 3, so pageIndex becomes 0.
        int pageIndex = viewPager.getCurrentItem();
        if (pageIndex >= categories.size()) {
            pageIndex = 0;
        }

        if (callback != null) {
            callback.onPageSelected(pageIndex);
        }

        // 刷新标题栏
        categoryContainer.removeAllViews();

        // Each tab carries its BookCategory as a tag and gets its own TagClickListener.
        for (Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
            BookCategory bookCategory = (BookCategory) iterator.next();
            TextView tv = (TextView) inflater.inflate(R.layout.booksview_titleitem, null);
            tv.setText(bookCategory.name);
            tv.setTag(bookCategory);
            categoryContainer.addView(tv);
            tv.setOnClickListener(new TagClickListener(this));
        }

        // New tabs start in the layout's default color, so the highlight is applied after the
        // rebuild.
        updateCategoryHighlight();

        // Read before the null check; with no selected page the method ends here and the pages are
        // neither reloaded nor refreshed.
        BookCategory info = (BookCategory) categories.get(pageIndex);
        if (selectedView == null)
            return;

        // Dropping the cached books and setting the category found for pageIndex leaves the
        // selected page to fetch that category's books.
        if (selectedView instanceof BookcaseThumbView) {
            BookcaseThumbView view = (BookcaseThumbView) selectedView;
            view.books = null;
            view.category = info;
        } else if (selectedView instanceof BooksListView) {
            BooksListView view = (BooksListView) selectedView;
            view.books = null;
            view.categoryInfo = info;
        }

        if (viewPager != null) {
            // Every live page is reloaded, not just the selected one: thumb views load their
            // books, list views show their loading state.
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view instanceof BookcaseThumbView) {
                    ((BookcaseThumbView) view).loadBooks();
                } else if (view instanceof BooksListView) {
                    ((BooksListView) view).showLoading();
                }
            }
        }

        pendingList = null;
        refreshItemViews();
    }

    /**
     * 高亮当前页对应的分类标签，并将其滚动到可见位置
     */
    public final void updateCategoryHighlight() {
        // Tab order matches the category order, so child index i is the tab for page i.
        int curPage = viewPager.getCurrentItem();

        for (int index = 0; index < categoryContainer.getChildCount(); index++) {
            TextView tv = (TextView) categoryContainer.getChildAt(index);

            if (index == curPage) {
                // ARGB colors: orange for the current page's tab, white for the rest.
                tv.setTextColor(0xFFFF6600);
                // Scrolls the strip so the current tab starts 100 px from the left edge; a tab at
                // left 340 scrolls to 240, while one at left 60 gives -40, which is clamped to 0.
                int newPos = tv.getLeft() - 100;
                if (newPos < 0) {
                    newPos = 0;
                }

                categoryScroll.smoothScrollTo(newPos, 0);
            } else {
                tv.setTextColor(0xFFFFFFFF);
            }
        }
    }

    /**
     * The result comes back to the activity's onActivityResult with request code 111 and the group
     * passed as categoryId.
     */
    public final void openFileBrowser(int curGroup) {
        Intent intent = new Intent(activity, FileBrowserActivity.class);
        intent.putExtra("categoryId", curGroup);
        activity.startActivityForResult(intent, 111);
    }

    public final void reloadBookList() {
        // drawerList is set from outside; it stays null until BookListView registers itself.
        drawerList.reload();
    }

    /**
     * Redraws only the selected page's adapter, unlike refreshItemViews, which touches every page.
     */
    public final void refreshSelectedItem() {
        if (selectedView == null) {
            return;
        }

        if (selectedView instanceof BookcaseThumbView) {
            ((BookcaseThumbView) selectedView).adapter.notifyDataSetChanged();
        } else if (selectedView instanceof BooksListView) {
            ((BooksListView) selectedView).adapter.notifyDataSetChanged();
        }
    }

    public final boolean isEditing() {
        return editing;
    }

    /**
     * The guard keeps a repeated call from throwing away the current selection.
     */
    public final void enterEditMode() {
        if (!editing) {
            editing = true;

            if (selectedView instanceof BookcaseThumbView) {
                BookcaseThumbView view = (BookcaseThumbView) selectedView;
                view.setPullRefreshEnabled(false);
            } else if (selectedView instanceof BooksListView) {
                BooksListView view = (BooksListView) selectedView;
                view.setPullToRefreshEnabled(false);
            }

            // A new empty list replaces any earlier selection each time editing starts.
            selectedBooks = new ArrayList();
            refreshCategories();

            // The cast needs this activity to be hosted inside a MainGroupActivity; the parent
            // learns the edit state, the groupType == 0 flag and the current page's category.
            BookCategory bookCategory = (BookCategory) categories.get(viewPager.getCurrentItem());
            ((MainGroupActivity) activity.getParent()).updateEditState(
                    true, (groupType == 0), bookCategory);
            // Paging stays locked so the page, and the books being selected, cannot change under
            // the selection.
            viewPager.lockPaging();
        }
    }

    /**
     * selectedBooks is left as it is; only the next enterEditMode replaces it.
     */
    public final void exitEditMode() {
        if (editing) {
            editing = false;
            if (selectedView instanceof BookcaseThumbView) {
                BookcaseThumbView view = (BookcaseThumbView) selectedView;
                view.setPullRefreshEnabled(true);
            } else if (selectedView instanceof BooksListView) {
                BooksListView view = (BooksListView) selectedView;
                view.setPullToRefreshEnabled(true);
            }

            refreshItemViews();

            MainGroupActivity groupActivity = (MainGroupActivity) activity.getParent();
            BookCategory bookCategory = (BookCategory) categories.get(viewPager.getCurrentItem());
            groupActivity.updateEditState(false, groupType == 0, bookCategory);

            // The pager lock is shared with lockPager and unlockPager; this call releases it
            // whatever pagerLocked says.
            viewPager.unlockPaging();
        }
    }

    public final boolean isPagerLocked() {
        return pagerLocked;
    }

    /**
     * Same pull-to-refresh and paging lock as edit mode, but without a selection list or telling
     * the parent.
     */
    public final void lockPager() {
        if (!pagerLocked) {
            pagerLocked = true;
            if (selectedView instanceof BookcaseThumbView) {
                BookcaseThumbView view = (BookcaseThumbView) selectedView;
                view.setPullRefreshEnabled(false);
            } else if (selectedView instanceof BooksListView) {
                BooksListView view = (BooksListView) selectedView;
                view.setPullToRefreshEnabled(false);
            }

            viewPager.lockPaging();
        }
    }

    public final void unlockPager() {
        if (pagerLocked) {
            pagerLocked = false;
            if (selectedView instanceof BookcaseThumbView) {
                BookcaseThumbView view = (BookcaseThumbView) selectedView;
                view.setPullRefreshEnabled(true);
            } else if (selectedView instanceof BooksListView) {
                BooksListView view = (BooksListView) selectedView;
                view.setPullToRefreshEnabled(true);
            }

            viewPager.unlockPaging();
        }
    }

    public final void refreshActivity() {
        activity.refreshViews();
    }

    /**
     * Posts a RefreshTask to the main-thread handler after 100 ms; removal, download start and
     * stop, and batch download all end with it.
     */
    private void scheduleScroll() {
        uiHandler.postDelayed(new RefreshTask(this), 100);
    }

    public final void refreshItemViews() {
        // Precondition: pagerAdapter must be set, which it is not between clearPages and the next
        // refreshCategories.
        pagerAdapter.notifyDataSetChanged();

        for (int index = 0; index < viewPager.getChildCount(); index++) {
            View pageView = viewPager.getChildAt(index);
            if (pageView instanceof BookcaseThumbView) {
                ((BookcaseThumbView) pageView).updateEmptyState();
            } else if (pageView instanceof BooksListView) {
                ((BooksListView) pageView).resetBooks();
            }
        }
    }

    /**
     * Moves the inner list of every live page to the same position; pages whose inner list is null
     * are skipped.
     */
    public final void setListPosition(int position) {
        for (int index = 0; index < viewPager.getChildCount(); index++) {
            View pageView = viewPager.getChildAt(index);
            if (pageView instanceof BookcaseThumbView) {
                BookcaseThumbView thumbView = (BookcaseThumbView) pageView;
                if (thumbView.listView != null) {
                    thumbView.listView.setSelection(position);
                }
            } else if (pageView instanceof BooksListView) {
                BooksListView listView = (BooksListView) pageView;
                if (listView.listView != null) {
                    listView.listView.setSelection(position);
                }
            }
        }
    }

    public final void setCurrentPage(int index) {
        // The false argument switches off the slide animation.
        viewPager.setCurrentItem(index, false);
    }

    public final void removeBook(BookItem book) {
        // The book is removed from the drawer list by id, then the refresh is delayed.
        drawerList.removeBookById(book.bookId);
        scheduleScroll();
    }

    /**
     * Asks the download service to fetch or update the whole book, as the batch download does for
     * each selected book.
     */
    public final void startDownload(BookItem book) {
        // setClass routes the intent to DownloadService; the action string and IsDownloadBook 1
        // are the same as in batchUpdateDownload.
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("QDBookId", book.bookId);
        intent.putExtra("BookName", book.name);
        intent.putExtra("QDUserId", book.userId);
        intent.putExtra("IsDownloadBook", 1);
        activity.startService(intent);

        scheduleScroll();
    }

    /**
     * A long press starts editing (if it isn't on yet) with the pressed book selected or
     * deselected.
     */
    public final void setBookSelected(BookItem book, boolean selected) {
        // enterEditMode runs first because it creates selectedBooks, which would otherwise be null
        // here.
        if (!editing) {
            enterEditMode();
        }
        if (selected) {
            // The contains check, which uses BookItem.equals, keeps a book from being listed
            // twice; removing a book that is not listed changes nothing.
            if (!selectedBooks.contains(book)) {
                selectedBooks.add(book);
            }
        } else {
            selectedBooks.remove(book);
        }
        refreshItemViews();
    }

    /**
     * Stopping needs only the book and user ids, not the name.
     */
    public final void stopDownload(BookItem book) {
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD");
        intent.setClass(activity, DownloadService.class);
        intent.putExtra("QDBookId", book.bookId);
        intent.putExtra("QDUserId", book.userId);
        activity.startService(intent);

        scheduleScroll();
    }

    /**
     * The menu depends on whether bookId is positive, the local flag, categoryId -100, the login
     * state, any download request and updateNotify.
     */
    public final void showBookMenu(final BookItem book, final boolean local) {
        // Returns silently once the parent activity is finishing.
        if (activity.getParent().isFinishing()) {
            return;
        }

        String[] items;
        // Books with an id of 0 or less get only rename, move and send-to-desktop, plus delete
        // when local.
        if (book.bookId <= 0)
            items = (local ? new String[]{"修改书名", "移动分类", "移至桌面", "删除"} : new String[]{"修改书名", "移动分类", "移至桌面"});
        else if (local) {
            // For category -100, the same id is looked up for the logged-in user, and "加入书架" (add
            // to shelf) is offered only when no stored copy exists.
            if (book.categoryId == -100) {
                BookItem bookItem = activity.getDataAccess().getBook(book.bookId, activity.application.getLoginUserId());
                if (bookItem == null) {
                    items = new String[] {"了解详情", "删除", "加入书架"};
                } else {
                    items = new String[] {"了解详情", "删除"};
                }
            } else if (activity.isLoggedIn()) {
                // The first entry offers update or stop depending on whether DownloadManager has a
                // request for this id; "移动分类" (move category) appears only when logged in.
                items = new String[]{(DownloadManager.getInstance().getRequest(book.bookId) == null ? "更新下载" : "停止下载"), "投票互动", "购买", "删除", (book.updateNotify == 0 ? "设置更新提醒" : "取消更新提醒"), "移至桌面", "移动分类", "查看目录"};
            } else {
                items = new String[]{(DownloadManager.getInstance().getRequest(book.bookId) == null ? "更新下载" : "停止下载"), "投票互动", "购买", "删除", (book.updateNotify == 0 ? "设置更新提醒" : "取消更新提醒"), "移至桌面", "查看目录"};
            }
        } else {
            if (activity.isLoggedIn()) {
                items = new String[]{
                        (book.updateNotify == 0 ? "更新提醒" : "取消更新提醒"),
                        "移至桌面", "查看目录", "移动分类"
                };
            } else {
                items = new String[]{
                        (book.updateNotify == 0 ? "更新提醒" : "取消更新提醒"),
                        "移至桌面", "查看目录"
                };
            }
        }

        // The dialog is shown on the parent activity, like every dialog here, and the listener
        // gets the book and the dialog.
        ActionDialog bookActions = new ActionDialog(activity.getParent());
        bookActions.setItems(items, new BookMenuItemClickListener(this, book, bookActions));
        bookActions.show();
    }

    /**
     * The category list is read again from the database, not taken from this.categories; the names
     * keep its order, so a chosen index maps to the same entry.
     */
    public final void showCategoryPicker(final BookItem book) {
        if (activity.isFinishing())
            return;

        ArrayList categories = activity.getDataAccess().getCategories();

        String[] categoryNames = new String[categories.size()];
        for (int index = 0; index < categories.size(); index++) {
            BookCategory bookCategory = (BookCategory) categories.get(index);
            categoryNames[index] = bookCategory.name;
        }

        CategorySelectListener listener = new CategorySelectListener(this, categories, book);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
        // The first category starts checked, and a tap on a single-choice item fires the listener
        // right away, without a confirm button.
        builder.setTitle("请选择分类")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(categoryNames, 0, listener)
                .setNegativeButton("取消", null)
                .show();
    }

    public final void fetchBookDetail(BookItem book) {
        // Only books with bookType -100 (read on trial) are handled; others are ignored. The
        // trial copy moves onto the shelf.
        if (book.categoryId == -100) {
            BookShelfHelper.addBookToShelf(book, activity);
            activity.refreshViews();
        }
    }

    public final void openBookPage(BookItem book) {
        Intent intent = new Intent();
        intent.putExtra("QDBookId", book.bookId);
        intent.setClass(activity, ShowBookActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The field starts with the current name; the listener gets the EditText to read the new name,
     * and cancel only closes the dialog.
     */
    public final void renameBook(BookItem book) {
        if (activity.isFinishing())
            return;

        String bookName = book.name;
        EditText editText = new EditText(activity);
        editText.setText(bookName);
        RenameClickListener listener = new RenameClickListener(this, book, editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
        builder.setTitle("请输入书名")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    public final void toggleUpdateNotify(BookItem book) {
        // Only 0 becomes 1; any other value, such as 2, becomes 0.
        if (book.updateNotify == 0)
            book.updateNotify = 1;
        else
            book.updateNotify = 0;

        // The new value is stored before the toast and the event log, which both follow it.
        activity.getDataAccess().setUpdateNotify(book.bookId, book.updateNotify);
        if (book.updateNotify == 1) {
            ToastHelper.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_SHORT);
            activity.logEvent("BooksView", String.valueOf(book.bookId), "", "SetUpdateNotify", String.valueOf(book.bookId), "");
        } else {
            ToastHelper.show(activity, "取消更新提醒成功", Toast.LENGTH_SHORT);
            activity.logEvent("BooksView", String.valueOf(book.bookId), "", "CancelUpdateNotify", String.valueOf(book.bookId), "");
        }
    }

    public final void openInteraction(BookItem book) {
        Intent intent = new Intent();
        intent.setClass(activity, InteractionActivity.class);
        intent.putExtra("BookName", book.name);
        // This key is lowercase "qdbookid", unlike "QDBookId" in the other intents.
        intent.putExtra("qdbookid", book.bookId);
        activity.startActivity(intent);
    }

    public final void showDeleteDialog(BookItem book) {
        if (activity.isFinishing())
            return;

        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(10, 10, 10, 10);

        TextView text = new TextView(activity);
        text.setText("真的要删除这本书吗？");
        text.setTextSize(18);
        container.addView(text);

        // The checkbox is always added so DeleteClickListener can read it; for "qd" books it is
        // hidden and stays unchecked.
        CheckBox checkBox = new CheckBox(activity);

        if (book.type.equalsIgnoreCase("qd")) {
            checkBox.setText("同时从网站书架中删除");
            container.addView(checkBox);
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setText("同时删除本地文件");
            container.addView(checkBox);
        }

        DeleteClickListener listener = new DeleteClickListener(this, checkBox, book);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
        builder.setTitle("删除书籍");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(container);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    public final void buyBook(BookItem book) {
        // A state of -1 only shows a toast asking the user to download the book first.
        if (book.state == -1) {
            ToastHelper.show(activity, "请先下载本书后购买", Toast.LENGTH_SHORT);
        } else {
            ChapterDao dao = ChapterDao.get(activity.application, book.bookId, book.userId);
            // 0 means there is no chapter to buy; any other id is sent to BuyActivity.
            int chapterId = dao.getBuyableChapterId();
            if (chapterId == 0) {
                ToastHelper.show(activity, "没有可购买的章节", Toast.LENGTH_SHORT);
            } else {
                // The book is put on the shelf before the purchase screen opens.
                BookShelfHelper.addBookToShelf(book, activity);
                Intent intent = new Intent();
                intent.putExtra("QDBookId", book.bookId);
                intent.putExtra("ChapterId", chapterId);
                intent.setClass(activity, BuyActivity.class);
                intent.putExtra("isRead", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The button's label chooses the direction: "全选" selects every book of the selected page and
     * changes the label to "取消"; any other label clears the selection and sets it back to "全选".
     */
    public final void toggleSelectAll(Button btnAll) {
        if (selectedView == null) {
            return;
        }

        ArrayList list;
        // Any page that is not a thumb view is cast to BooksListView.
        if (selectedView instanceof BookcaseThumbView) {
            list = ((BookcaseThumbView) selectedView).books;
        } else {
            list = ((BooksListView) selectedView).books;
        }

        if (btnAll.getText().toString().equalsIgnoreCase("全选")) {
            selectedBooks = new ArrayList();
            // Copied one by one into a new list, so later changes to the page's list leave the
            // selection as it is; a page of 5 books gives 5 selected.
            for (int index = 0; index < list.size(); index++) {
                BookItem item = (BookItem) list.get(index);
                selectedBooks.add(item);
            }

            btnAll.setText("取消");
        } else {
            selectedBooks = new ArrayList();
            btnAll.setText("全选");
        }

        refreshItemViews();
    }

    public final void batchUpdateDownload() {
        if (selectedBooks.size() > 0) {
            // Every selected book is checked before any intent is sent, so one non-"qd" book in
            // the selection stops the whole batch.
            for (int i = 0; i < selectedBooks.size(); i++) {
                if (!((BookItem) selectedBooks.get(i)).type.equalsIgnoreCase("qd")) {
                    showAlert("本地书不能更新下载");
                    return;
                }
            }

            for (int i = 0; i < selectedBooks.size(); i++) {
                BookItem item = (BookItem) selectedBooks.get(i);
                if (item != null) {
                    Intent intent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK");
                    intent.setClass(activity, DownloadService.class);
                    intent.putExtra("QDBookId", item.bookId);
                    intent.putExtra("BookName", item.name);
                    intent.putExtra("QDUserId", item.userId);
                    intent.putExtra("IsDownloadBook", 1);
                    activity.startService(intent);
                }
            }

            ToastHelper.show(activity, "开始批量更新", Toast.LENGTH_SHORT);
            // After all intents are sent, the delayed refresh runs and the activity leaves search
            // mode.
            scheduleScroll();
            activity.exitSearchMode();
        } else {
            showAlert(getResources().getString(R.string.qingxuanzeninyaogengxindeshuji));
        }
    }

    public final void batchUpdateNotify() {
        if (selectedBooks.size() > 0) {
            // The same "qd"-only check as the batch download, done before any dialog opens.
            for (int index = 0; index < selectedBooks.size(); index++) {
                BookItem item = (BookItem) selectedBooks.get(index);
                if (!item.type.equalsIgnoreCase("qd")) {
                    showAlert("本地书不能更新提醒");
                    return;
                }
            }

            // The listener is built from this layout alone; the dialog offers set or cancel.
            UpdateNotifyClickListener listener = new UpdateNotifyClickListener(this);

            if (!activity.isFinishing()) {
                CharSequence[] items = {"设置更新提醒", "取消更新提醒"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
                builder.setTitle("更新提醒");
                builder.setItems(items, listener);
                builder.show();
            }
        } else {
            showAlert("请选择您要操作的书籍");
        }
    }

    public final void batchMoveCategory() {
        // This is the only batch action that also checks selectedBooks for null.
        if (selectedBooks == null || selectedBooks.size() <= 0) {
            showAlert(getResources().getString(R.string.qingxuanzeninyaoyidongdeshuji));
            return;
        }

        for (int i = 0; i < selectedBooks.size(); i++) {
            // The reverse rule: only books whose type is not "qd" may change category.
            if (((BookItem) selectedBooks.get(i)).type.equalsIgnoreCase("qd")) {
                showAlert("在线图书不能移动分类");
                return;
            }
        }

        ArrayList categories = activity.getDataAccess().getCategories();
        // A null list ends the method silently; an empty one gets a toast instead.
        if (categories == null)
            return;
        if (categories != null && categories.size() == 0) {
            Toast.makeText(activity, "您暂时还没有本地书架,请先创建本地书架", Toast.LENGTH_SHORT).show();
            return;
        }

        String[] items = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            BookCategory info = (BookCategory) categories.get(i);
            items[i] = info.name;
        }

        // The listener gets the same list the names were built from, so indexes line up.
        GroupSelectClickListener listener = new GroupSelectClickListener(this, categories);

        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
            builder.setTitle("请选择分类")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(items, 0, listener)
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public final void batchDelete() {
        if (selectedBooks.size() <= 0) {
            showAlert(getResources().getString(R.string.qingxuanzeyaoshanchudeshuji));
        } else {
            if (!activity.isFinishing()) {
                LinearLayout container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setPadding(10, 10, 10, 10);

                TextView text = new TextView(activity);
                // The message includes the selection count, for example 3 books.
                text.setText("是否删除选中的" + selectedBooks.size() + "本书");
                text.setTextSize(18);
                container.addView(text);

                CheckBox checkBox = new CheckBox(activity);
                // groupType 0 hides the checkbox; otherwise the user chooses whether local files
                // go too.
                if (groupType == 0) {
                    checkBox.setText("同时从网站书架中删除");
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setText("同时删除本地文件");
                }

                container.addView(checkBox);
                // The listener reads the checkbox state when the delete is confirmed.
                DeleteConfirmListener listener = new DeleteConfirmListener(this, checkBox);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
                builder.setTitle("删除书籍");
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setView(container);
                builder.setPositiveButton("确认", listener);
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        }
    }

    /**
     * Despite the parameter name, the message is shown in a one-button dialog on the parent, and
     * only while the activity is not finishing.
     */
    private void showAlert(String toast) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
            builder.setTitle("提示")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(toast)
                    .setPositiveButton("确认", null)
                    .show();
        }
    }

    public final void search(String toast) {
        // A non-empty query runs SearchTask on a new background thread; that thread must not touch
        // views directly.
        if (toast != null && toast.length() > 0) {
            Thread thread = new Thread(new SearchTask(this, toast));
            thread.start();
        } else {
            // A null or empty query skips the thread and sends the message straight to uiHandler
            // from the calling thread.
            Message message = new Message();
            message.what = 15;
            message.arg1 = 1;
            uiHandler.sendMessage(message);
        }
    }
}
