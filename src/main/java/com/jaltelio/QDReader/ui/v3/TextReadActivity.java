/*
 * Opens a book for reading and hosts the reader screen. The book is looked up by its local id, or
 * by a QD book id plus the logged-in user. For "qd" books it loads the chapter list and map from a
 * ChapterDao. It then builds a ReaderLayout whose main view is a gesture overlay wrapping
 * ReaderView, with a chapter directory as a side view. Lifecycle, key, menu, new-intent and result
 * events are forwarded to ReaderView, but back presses close an open side panel first. Books with
 * categoryId -100 are offered an add-to-shelf dialog on exit, and the book is reloaded after
 * activity results.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.NetworkState;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.controller.TabController;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TextReadActivity extends BaseActivity {
    /**
     * Dialog id that handleExit passes to showDialog and that onCreateDialog matches to build the
     * add-to-shelf question.
     */
    public static int addShelfDialogId = 100;
    public long lastUpdateTime = 0;
    public com.jaltelio.QDReader.ui.v3.view.ReaderView readerView;
    public BookItem book;
    public int bookId;
    public ChapterDao chapterData;
    public TabController tabController;
    public com.jaltelio.QDReader.ui.v3.view.ChapterDirectoryView pageView;
    /**
     * Filled by loadChapters; chapterMap is rebuilt from the same list and keys each chapterId to
     * its ChapterItem.
     */
    public ArrayList chapterList;
    public HashMap chapterMap;
    public boolean highDensityMode = false;
    public int[] pageOffsets;
    public com.jaltelio.QDReader.ui.v3.view.TabPage activityResultHandler;
    boolean finishing = false;
    public Handler handler = new Handler();
    public GestureOverlayView gestureOverlay;
    com.jaltelio.QDReader.ui.v3.view.BookDirectoryView chapterMenuAdapter;
    Thread workThread;
    com.jaltelio.QDReader.ui.v3.view.ReaderLayout contentView;
    /**
     * Set to this in onCreate, so static helpers such as showAddShelfDialog can reach the instance
     * through a passed activity.
     */
    private TextReadActivity self;
    /** Run once the book has been put on the shelf from the exit question. */
    Runnable shelfChangeListener;

    static TextReadActivity getSelf(TextReadActivity activity) {
        return activity.self;
    }

    /**
     * 记录书籍，联网时延迟提交以逗号分隔的列表
     */
    private void submitChapterList(final int bookId) {

        // The book id is queued before the network check, so it is recorded even offline and goes
        // out with a later online submission.
        getDataAccess().addChapterListRequest(bookId);
        if (NetworkState.isNetworkAvailable(this)) {
                // All queued ids are joined with commas; for example [12, 40, 7] becomes
                // "12,40,7".
                final ArrayList<Integer> chapterItems = getDataAccess().getChapterListRequests();
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < chapterItems.size(); j++) {
                    if (j == chapterItems.size() - 1) {
                        sb.append(chapterItems.get(j));
                    } else {
                        sb.append(chapterItems.get(j));
                        sb.append(",");
                    }

                }
                // Submission runs 500 ms later on the main-thread handler, with the joined buffer
                // handed to ChapterListSubmitTask.
                handler.postDelayed(new ChapterListSubmitTask(this, sb), 500);

            }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // Window features must be requested before setContentView, which happens further down.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
        // Registered before any early finish, so the unconditional unregister in onDestroy always
        // has a matching registration.
        registerReceiver(chapterCompleteReceiver, filter);
        Intent intent = getIntent();
        bookId = intent.getIntExtra("BookId", -1);
        if (bookId == -1) {
            // Without a local "BookId" extra, the book is found by its QD id and the logged-in
            // user, and bookId takes the book's local id.
            int qdbookid = intent.getIntExtra("QDBookId", -1);
            book = getDataAccess().getBook(qdbookid, application.getLoginUserId());
            if (book != null)
            bookId = book.localId;
        } else {
            book = getDataAccess().getBook(bookId);
        }
        if (book == null) {
            toastHelper.show(this, "书籍不存在", 0);
            finish();
            return;
        }

        // Only books with a positive bookId and type "qd" load chapters; a null chapter list ends
        // the activity.
        if (book != null && book.bookId > 0 && book.type.equalsIgnoreCase("qd")) {
            loadChapters();
        if (chapterList==null)
        {
            toastHelper.show(this, "书籍不存在,请删除书籍后重试", 0);
            finish();
            return;
        }
        }

        // Submits the book's bookId rather than the local id held in the bookId field.
        submitChapterList(book.bookId);

        contentView = new com.jaltelio.QDReader.ui.v3.view.ReaderLayout(this);
        setContentView(contentView);
        if (SettingsStore.getString(getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1"))
            highDensityMode = true;
        // The 390 dp panel width is applied only when the HD setting is "1" and the screen is
        // wider than 390 dp in pixels.
        if (highDensityMode && dpToPx(390.0F) < getResources().getDisplayMetrics().widthPixels)
            contentView.setPanelWidth(390);
        readerView = new com.jaltelio.QDReader.ui.v3.view.ReaderView(this);
        gestureOverlay = new GestureOverlayView(this);
        contentView.setMainView(gestureOverlay);
        GestureLibrary library = GestureLibraries.fromRawResource(this, R.raw.gestures2);
        if (!library.load())
            finish();
        readerView.setGestures(gestureOverlay, library);

        // -1, -1 is MATCH_PARENT for both width and height, so the reader fills the gesture
        // overlay.
        gestureOverlay.addView(readerView, -1, -1);
        tabController = new TabController(this, new ReaderTabListener(this));
        if (pageView == null) {
            pageView = new com.jaltelio.QDReader.ui.v3.view.ChapterDirectoryView(this);
            contentView.addSideView(pageView);
        }
        if (book != null && book.bookId > 0 && book.type.equalsIgnoreCase("qd")) {
            // A "BookUpdateChapterId" extra opens the update chapter; otherwise the directory is
            // refreshed, except for books with categoryId -100.
            if (intent.hasExtra("BookUpdateChapterId")) {
                intent.getIntExtra("BookUpdateChapterId", 0);
                readerView.openUpdateChapter();

            } else if (book.categoryId != -100) {
                refreshChapterMenu();
            }
        }

        if (intent.hasExtra("OpenDir") && intent.getBooleanExtra("OpenDir", false))
        {
            // When "OpenDir" is true, the directory is opened by a task posted 2000 ms later.
            handler.postDelayed(new OpenDirectoryTask(this), 2000);
        }
        
    }

    public final void refreshChapterMenu() {

        if (book.bookId > 0) {
                if (pageView != null)
            pageView.refresh();
        }
    }

    @Override
    public void onResume() {
        readerView.resume();
        // The book is reread by local id on each resume, so fields such as categoryId reflect what
        // is stored.
        book = getDataAccess().getBook(bookId);
        super.onResume();
    }

    @Override
    public void onPause() {
        readerView.pause();
        super.onPause();
    }

    @Override
    public void onStart() {
        readerView.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        readerView.stop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        readerView.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The reader menu is toggled only when neither the side panel nor the overlay is open;
        // returning false keeps the system options menu from showing.
        if (contentView.isSidePanelOpen()) {

        } else if (contentView.isOverlayOpen()) {

        } else
            readerView.toggleMenu();
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // When the side panel is open, the bookmark directory handles the item if it exists, and
        // pageView otherwise.
        if (contentView.isSidePanelOpen() && chapterMenuAdapter != null) {

            return chapterMenuAdapter.onBookmarkMenuSelected(item);
        } else if (contentView.isSidePanelOpen() && pageView != null)
        {
            return pageView.handleContextItem();
        }else
            return super.onContextItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes whatever is open, side panel or overlay, through closeSidePanel and consumes
        // the key.
        if ((contentView.isSidePanelOpen() || contentView.isOverlayOpen()) && keyCode == KeyEvent.KEYCODE_BACK) {
            contentView.closeSidePanel();
            return true;
        }

        // ReaderView gets the key first; the default handling runs only if it returns false.
        return readerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when exit is deferred to the add-to-shelf dialog, and false when the caller may
     * exit normally.
     */
    public final boolean handleExit() {
        finishing = true;
        if (book.categoryId == -100) {
            // Posted rather than shown directly, so the dialog opens after the current event
            // finishes.
            handler.post(new Runnable() {
                public void run() {
                    showDialog(addShelfDialogId);
                }
            });
            return true;
        } else
            return false;
    }

    /**
     * Called from the dialog's confirm button. It closes reader popups, adds the book to the
     * shelf, and then runs the callback that wraps the dialog.
     */
    static void showAddShelfDialog(TextReadActivity activity, final DialogInterface dialog) {
        if (activity.book.categoryId == -100) {
            if (activity.readerView != null)
                activity.readerView.closePopups();
            activity.self.shelfChangeListener = new AddShelfCallback(activity, dialog);
            activity.self.addToShelf(activity.book.bookId, activity.book.name, false, "TextReadActivity");
            activity.self.shelfChangeListener.run();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ReaderView sees every key event first and consumes it by returning true.
        return readerView.dispatchKeyEvent(event) ? true : super.dispatchKeyEvent(event);
    }

    BroadcastReceiver chapterCompleteReceiver = new ChapterCompleteReceiver(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A book still in category -100 is looked up again by bookId and user. If found, the local
        // id, chapters and reader content are all refreshed.
        if (book != null && book.categoryId == -100) {
            BookItem book2 = getDataAccess().getBook(book.bookId, application.getLoginUserId());
            if (book2 != null) {
                book = book2;
                bookId = book2.localId;
                loadChapters();
                readerView.reload();
            }
        }
        readerView.handleActivityResult(requestCode, resultCode, data);
        // Result code 2 and RESULT_OK go to separate handler methods; any other code reaches only
        // ReaderView.
        if (resultCode == 2) {
            if (activityResultHandler != null)
                activityResultHandler.onResultCodeTwo(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            if (activityResultHandler != null)
                activityResultHandler.onResultOk(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readerView.handleNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(chapterCompleteReceiver);
        if (tabController != null)
            tabController.release();
        if (readerView != null)
        readerView.destroy();
        // Worker threads are joined before chapterData is closed and the last read time is
        // written.
        if (activityResultHandler != null)
        activityResultHandler.joinWorkerThreads();
        if (chapterData!=null)
        chapterData.close();
        if (book!=null)
            getDataAccess().updateLastReadTime(book.localId, System.currentTimeMillis());
        super.onDestroy();
    }

    /**
     * Returns whatever closeSidePanel reports, after dismissing the chapter directory.
     */
    public final boolean dismissOverlays() {
        if (pageView != null)
            pageView.dismiss();
        return contentView.closeSidePanel();
    }

    public final void showDirectory(int index) {
        // Books with a positive bookId use the chapter directory. Others get a BookDirectoryView,
        // built once from ReaderView's chapters and reused on later calls.
        if (book.bookId > 0) {
            pageView.show(index);
        } else {
            if (chapterMenuAdapter == null) {
                List chapters = Arrays.asList(readerView.getChapters());
                chapterMenuAdapter = new com.jaltelio.QDReader.ui.v3.view.BookDirectoryView(this, chapters);
                contentView.addSideView(chapterMenuAdapter);
            }
            chapterMenuAdapter.loadDirectory(index);
        }
        contentView.openSidePanel();
    }

    public final void setReaderMode(int mode) {
        readerView.setMode(mode);
        contentView.closeSidePanel();
    }

  
    public final void applyChapter(ChapterItem newChapter) {
        readerView.openChapter(newChapter);
    }

    public final void applyPageOffsets(int[] newOffsets) {
        // Expects at least three entries, passed in order to goToPosition; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        readerView.goToPosition(newOffsets[0], newOffsets[1], newOffsets[2]);
        contentView.closeSidePanel();
    }

    public final void loadChapters() {
        
            // Each call replaces chapterData, chapterList and chapterMap for the current book and
            // user.
            chapterData = ChapterDao.get(application, book.bookId, book.userId);
            chapterList = chapterData.getChapterList();
            chapterMap = new HashMap();
            // If two chapters share a chapterId, the later one in the list wins in the map.
            for (ChapterItem chapter : (ArrayList<ChapterItem>) chapterList) {
                chapterMap.put(chapter.chapterId, chapter);
            }
            // This local shadows the field. The book is changed and saved only when the DAO's time
            // is nonzero and differs; for example, stored 5000 with DAO 6000 saves 6000, while DAO
            // 0 leaves it unchanged.
            long lastUpdateTime = chapterData.getLastUpdateTime();
            if (book.lastUpdateTime != lastUpdateTime && lastUpdateTime != 0) {
                book.lastUpdateTime = lastUpdateTime;
                getDataAccess().updateBook(book);
            }
        
    }

    public final void setTextSize(Float textSize) {
        readerView.setTextSize(textSize.floatValue());
    }

    public final void refreshReader() {
        readerView.refresh();
    }

    public final void resetReader() {
        readerView.reset();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Any other id returns null.
        if (id == addShelfDialogId) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("加入书架后，可在我的书架上查看该书籍，只有加入书架后，才能阅读VIP章节.是否现在加入书架？");
            builder.setTitle("是否加入书架");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    TextReadActivity.showAddShelfDialog(TextReadActivity.this, dialog);

                }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only dismisses the dialog and leaves the activity running.
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        return dialog;
    }
}
