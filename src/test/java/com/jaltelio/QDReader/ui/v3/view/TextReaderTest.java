package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The text reader as the store's book page opens it, with chapters from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextReaderTest {
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        // The native graphics' NIO helpers look their classes up once, on first use, on this thread (as in Start).
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the app's background tasks run until cond holds (10 s at most). */
    static void settle(BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(30);
        } while (!cond.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The store's book page, its read button, and the reader it starts, with its first chapter shown. */
    static TextReadActivity openFromStore(BaseApplication app, int qdBookId) throws Exception {
        ShowBookActivity page = Robolectric.buildActivity(ShowBookActivity.class,
                new Intent(app, ShowBookActivity.class).putExtra("QDBookId", qdBookId)).setup().get();
        settle(() -> ((TextView) page.findViewById(R.id.show_book_name)).getText().length() > 0);
        page.findViewById(R.id.show_book_read).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TextReadActivity.class.getName(), started.getComponent().getClassName());
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class, started).setup().get();
        settle(() -> reader.readerView.text.startsWith("第1章"));
        return reader;
    }

    @Test
    public void readsFromTheStoreTurnsPagesAndChaptersAndReopensWhereItStopped() throws Exception {
        // A large type, so that a chapter takes several pages.
        com.jaltelio.QDReader.DataAccess.SettingsStore.putString(app.getDataAccess(), "SettingFontSize", "40");
        TextReadActivity reader = openFromStore(app, 1001001);
        ReaderView view = reader.readerView;
        assertEquals(12, view.getChapters().length);
        assertTrue(view.text, view.text.startsWith("第1章"));
        assertTrue(view.getPageCount() > 1);
        view.nextPage();
        assertEquals(1, view.pageIndex);
        while (view.chapterIndex == 0) {
            view.nextPage();
        }
        // The second chapter is not on disk yet: it is downloaded and the broadcast shows it.
        settle(() -> view.text.startsWith("第2章"));
        assertTrue(view.text, view.text.startsWith("第2章"));
        // Chapter 6 is VIP (the list's vf flag) and not bought: it offers the purchase.
        view.openAt(5, 0);
        assertTrue(view.needBuy);
        view.openAt(1, 0);
        view.nextPage();
        int offset = view.currentOffset();
        assertTrue(offset > 0);
        reader.finish();
        BookItem saved = app.getDataAccess().getBook(reader.bookId);
        assertEquals(1, saved.chapterIndex);
        assertEquals(offset, saved.readPosition);
        TextReadActivity again = Robolectric.buildActivity(TextReadActivity.class,
                new Intent(app, TextReadActivity.class).putExtra("BookId", saved.localId)).setup().get();
        assertEquals(1, again.readerView.chapterIndex);
        assertEquals(offset, again.readerView.currentOffset());
    }

    @Test
    public void leavingABookOffTheShelfAsksToAddIt() throws Exception {
        TextReadActivity reader = openFromStore(app, 1001002);
        reader.book.categoryId = -100;
        app.getDataAccess().updateBook(reader.book);
        reader.onResume();
        assertTrue(reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否加入书架", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.getDataAccess().getBook(reader.bookId).categoryId);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void offlineTheChapterListWaitsInTheQueueUntilTheReaderOpensOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BookItem book = new BookItem();
        book.bookId = 1001003;
        book.name = "长河落日";
        book.type = "qd";
        book.userId = app.getLoginUserId();
        app.getDataAccess().addBook(book);
        TextReadActivity offline = Robolectric.buildActivity(TextReadActivity.class,
                new Intent(app, TextReadActivity.class).putExtra("QDBookId", 1001003)).setup().get();
        settle(() -> false);
        assertEquals(0, offline.readerView.getChapters().length);
        offline.finish();
        shadowOf(cm).setActiveNetworkInfo(android.net.NetworkInfo.class.cast(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)));
        TextReadActivity online = Robolectric.buildActivity(TextReadActivity.class,
                new Intent(app, TextReadActivity.class).putExtra("QDBookId", 1001003)).setup().get();
        settle(() -> online.readerView.text.startsWith("第1章"));
        assertEquals(10, online.readerView.getChapters().length);
        assertTrue(app.getDataAccess().getChapterListRequests().isEmpty());
    }
}
