package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The CHM reader on a small book (src/test/resources/chm/book.chm: a home page and two chapters). */
@RunWith(RobolectricTestRunner.class)
public class HtmlReaderTest {

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "GBK");
        }
    }

    static void settle(java.util.function.BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        } while (!cond.getAsBoolean() && System.currentTimeMillis() < end);
    }

    @Test
    public void opensTheBookServesItsPagesAndKeepsContentsBookmarksAndPosition() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "book.chm");
        try (InputStream in = getClass().getResourceAsStream("/chm/book.chm")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        BookItem book = BookShelfHelper.importLocalBook(file.getPath(), 0, app.getDataAccess());
        org.robolectric.android.controller.ActivityController<HtmlReadActivity> run = Robolectric.buildActivity(HtmlReadActivity.class,
                new Intent(app, HtmlReadActivity.class).putExtra("BookId", book.localId)).setup();
        HtmlReadActivity reader = run.get();
        settle(() -> shadowOf(reader.webView).getLastLoadedUrl() != null);
        String url = shadowOf(reader.webView).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:8099/index.htm", url);
        // The book's own server hands the WebView its pages.
        assertTrue(fetch("http://localhost:8099/ch2.htm").contains("chapter two text"));

        // The menu's contents entry: the table of contents, parsed off the UI thread, then a chapter picked.
        reader.uiHelper.toggleMenu();
        MenuGridView menu = (MenuGridView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.gridView.performItemClick(null, 1, 1);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog toc = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, toc.getListView().getAdapter().getCount());
        assertEquals("Chapter One", toc.getListView().getAdapter().getItem(1));
        shadowOf(toc).clickOnItem(1);
        assertEquals("http://127.0.0.1:8099/ch1.htm", shadowOf(reader.webView).getLastLoadedUrl());
        // Next page: the chapter after the one shown.
        menu.gridView.performItemClick(null, 3, 3);
        assertEquals("http://127.0.0.1:8099/ch2.htm", shadowOf(reader.webView).getLastLoadedUrl());

        // The page's script calls the ChmPlugin bridge: a bookmark at its scroll, then the position on leaving.
        ChmPlugin plugin = (ChmPlugin) shadowOf(reader.webView).getJavascriptInterface("ChmPlugin");
        plugin.AddBookMark(0, 420);
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<com.jaltelio.QDReader.model.Bookmark> marks = app.getDataAccess().getBookmarks(book.localId);
        assertEquals(1, marks.size());
        assertEquals(2, marks.get(0).chapterIndex);
        assertEquals(420, marks.get(0).position);
        plugin.SavePosition(0, 300);
        shadowOf(Looper.getMainLooper()).idle();
        BookItem saved = app.getDataAccess().getBook(book.localId);
        assertEquals(2, saved.chapterIndex);
        assertEquals(300, saved.readPosition);
        run.destroy();
    }

    @Test
    public void aFileThatIsNoChmBookIsRefused() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "broken.chm");
        Files.write(file.toPath(), "not a chm book".getBytes());
        BookItem book = BookShelfHelper.importLocalBook(file.getPath(), 0, app.getDataAccess());
        HtmlReadActivity reader = Robolectric.buildActivity(HtmlReadActivity.class,
                new Intent(app, HtmlReadActivity.class).putExtra("BookId", book.localId)).setup().get();
        settle(reader::isFinishing);
        assertTrue(reader.isFinishing());
        assertEquals("打开书籍失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
