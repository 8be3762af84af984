package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterFileHelper;
import com.jaltelio.QDReader.service.download.DownloadManager;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.woa.LoginActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The download service's chapter actions, its notification and broadcasts, and new chapters after a sync. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    private static final String DONE = "com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED";
    private static final String CHAPTER = "com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE";
    private BaseApplication app;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.onDestroy();
        // The open chapter lists are statics of the app's process, kept on the last test's files.
        ChapterDao.clearAll();
        java.lang.reflect.Field helper = Class.forName("com.jaltelio.QDReader.DataAccess.DbHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private BooksViewActivity signedInShelf() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.emailEdit)).setText("reader01");
        ((TextView) login.findViewById(R.id.passwordEdit)).setText("pass1234");
        login.findViewById(R.id.loginBtn).performClick();
        await(login::isFinishing);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BooksViewActivity shelf = (BooksViewActivity) main.getLocalActivityManager().getCurrentActivity();
        await(() -> texts(shelf.getWindow().getDecorView()).contains("山海行记"));
        return shelf;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The screen's texts once drawn, as a display would draw it each frame. */
    private static String drawn(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        return texts(root).toString();
    }

    /** The status line of the book's row on the shelf. */
    private static String status(BooksViewActivity shelf, int bookId) {
        View row = row(shelf.getWindow().getDecorView(), bookId);
        return ((TextView) row.findViewById(R.id.bookPercent)).getText().toString();
    }

    private static View row(View v, int bookId) {
        if (v.getId() == R.id.booksview_list_item_menu_download && v.getTag() instanceof BookItem && ((BookItem) v.getTag()).bookId == bookId) {
            View p = v;
            while (p.findViewById(R.id.bookPercent) == null) p = (View) p.getParent();
            return p;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), bookId);
            if (found != null) return found;
        }
        return null;
    }

    /** Hands the service intents the app started to the one download service, as the system would. */
    private void runServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) service = Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1).get();
            else service.onStartCommand(i, 0, 2);
        }
    }

    private void download(int bookId) {
        app.startService(new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK").setClass(app, DownloadService.class).putExtra("QDBookId", bookId));
        runServices();
    }

    /** The broadcasts of the action about 1001001 (a book another test stopped may still end meanwhile). */
    private List<Intent> broadcasts(String action) {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction()) && i.getIntExtra("QDBookId", 0) == 1001001) out.add(i);
        return out;
    }

    private File chapterFile(int bookId, int chapterId, String ext) {
        return new File(app.getAppHelper().getBookDir(app.getLoginUserId(), bookId) + chapterId + ext);
    }

    @Test
    public void bookDownloadShowsItsProgressNotificationAndStops() throws Exception {
        BooksViewActivity shelf = signedInShelf();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the book waits in the queue (held here), the watcher's next tick shows it.
        java.lang.reflect.Field queue = DownloadManager.class.getDeclaredField("requests");
        queue.setAccessible(true);
        synchronized (queue.get(DownloadManager.getInstance())) {
            download(1001001);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Notification shown = shadowOf(notices).getNotification(9998);
            assertEquals("正在下载", String.valueOf(shadowOf(shown).getContentTitle()));
            assertEquals("0/0", String.valueOf(shadowOf(shown).getContentText()));
        }
        await(() -> DownloadManager.getInstance().getRequest(1001001) == null);
        await(() -> shadowOf(notices).getNotification(9998) == null);
        Intent done = broadcasts(DONE).get(0);
        assertEquals(1001001, done.getIntExtra("QDBookId", 0));
        assertTrue(done.getBooleanExtra("IsSucess", false));
        assertEquals(5, broadcasts(CHAPTER).size());
        // Downloaded but never opened: the row no longer claims the book is read through.
        await(() -> !status(shelf, 1001001).contains("尚未下载"));
        assertFalse(status(shelf, 1001001), status(shelf, 1001001).contains("已读完"));

        // The row's stop ends the second book's download: its request leaves the queue at once.
        download(1001004);
        assertNotNull(DownloadManager.getInstance().getRequest(1001004));
        shelf.bookGroupLayout.stopDownload(app.getDataAccess().getBook(1001004, app.getLoginUserId()));
        runServices();
        assertNull(DownloadManager.getInstance().getRequest(1001004));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(500);
        assertTrue(chapterFile(1001004, 1, ".cpt").getParentFile().list((d, n) -> n.endsWith(".cpt")) == null
                || chapterFile(1001004, 1, ".cpt").getParentFile().list((d, n) -> n.endsWith(".cpt")).length < 4);
    }

    @Test
    public void boughtVipChaptersArriveAsQdFilesAndUnboughtOnesFail() throws Exception {
        signedInShelf();
        download(1001001);
        await(() -> DownloadManager.getInstance().getRequest(1001001) == null && broadcasts(DONE).size() == 1);
        long user = app.getLoginUserId();

        // Buying the unit of chapter 1007 (1006-1009) sends its chapters to the chapter queue.
        standin.BookHost.giveBalance(user, 38);
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, new Intent(app, BuyActivity.class)
                .putExtra("QDBookId", 1001001).putExtra("ChapterId", 1007).putExtra("isRead", true)).setup().get();
        await(() -> buy.findViewById(R.id.buy_unit_buy) != null);
        buy.findViewById(R.id.buy_unit_buy).performClick();
        await(() -> drawn(buy).contains("合计：38 点"));
        buy.findViewById(R.id.buyunit_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        runServices();
        // Each chapter's completion, then the book's once the queue runs dry (the list reloaded, keeping their state).
        await(() -> broadcasts(CHAPTER).size() == 5 + 4 && broadcasts(DONE).size() >= 2);
        Thread.sleep(300);
        for (int id = 1006; id <= 1009; id++) {
            assertTrue(chapterFile(1001001, id, ".qd").exists());
            ChapterItem chapter = ChapterDao.get(app, 1001001, user).getChapterMap().get(id);
            assertEquals(2, chapter.state);
            assertEquals(ChapterFileHelper.readChapterBytes(1001001, id).length, chapter.size);
        }
        assertTrue(new String(ChapterFileHelper.readChapterBytes(1001001, 1006), "GB2312").length() > 20);

        // One chapter not bought: the VIP endpoint refuses it, no file and no completion.
        ChapterItem unbought = new ChapterItem();
        unbought.chapterId = 1010;
        unbought.vipFlag = 1;
        app.startService(new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE").setClass(app, DownloadService.class)
                .putExtra("QDBookId", 1001001).putExtra("Chapter", unbought).putExtra("QDUserId", user));
        int done = broadcasts(DONE).size();
        runServices();
        await(() -> broadcasts(DONE).size() > done);
        assertFalse(chapterFile(1001001, 1010, ".qd").exists());
        assertEquals(9, broadcasts(CHAPTER).size());
    }

    @Test
    public void syncMarksTheNewChaptersOfABookOnTheShelf() throws Exception {
        BooksViewActivity shelf = signedInShelf();
        download(1001004);
        await(() -> DownloadManager.getInstance().getRequest(1001004) == null && app.getDataAccess().getBook(1001004, app.getLoginUserId()).state == 0);
        Thread.sleep(300);
        // As if the book was last updated at its sixth chapter: chapters 7-9 came out since.
        BookItem book = app.getDataAccess().getBook(1001004, app.getLoginUserId());
        int sixth = book.lastVipChapterId - 3;
        book.lastReadChapterId = sixth;
        app.getDataAccess().updateBook(book);
        assertEquals(0, com.jaltelio.QDReader.model.BookShelfHelper.syncBookShelf());
        assertEquals(3, app.getDataAccess().getBook(1001004, app.getLoginUserId()).newChapterCount);
        shelf.refreshViews();
        await(() -> status(shelf, 1001004).contains("3 章未读"));
    }
}
