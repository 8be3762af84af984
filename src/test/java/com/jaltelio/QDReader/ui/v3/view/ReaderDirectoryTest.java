package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's contents: a store book's chapter directory, a local book's chapters and bookmarks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderDirectoryTest {
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void storeDirectorySortsRefreshesJumpsAndDownloadsAgain() throws Exception {
        TextReadActivity reader = TextReaderTest.openFromStore(app, 1001001);
        reader.showDirectory(0);
        ChapterDirectoryView dir = reader.pageView;
        assertEquals(12, dir.adapter.getCount());
        assertEquals("第1章", dir.adapter.chapters.get(0).chapterName.substring(0, 3));
        dir.findViewById(R.id.v3_directory_qd_reserve).performClick();
        assertEquals("第12章", dir.adapter.chapters.get(0).chapterName.substring(0, 4));
        assertEquals("1", com.jaltelio.QDReader.DataAccess.SettingsStore.getString(app.getDataAccess(), "IsDirectoryDesc", "0"));
        dir.findViewById(R.id.v3_directory_qd_rechapterlist).performClick();
        TextReaderTest.settle(() -> !dir.adapter.isLoading);
        assertEquals(12, dir.adapter.getCount());
        // Row 8 of the descending list is chapter 4, free and not downloaded yet.
        dir.listView.performItemClick(null, 8, 8);
        assertEquals(3, reader.readerView.chapterIndex);
        TextReaderTest.settle(() -> reader.readerView.text.startsWith("第4章"));
        assertTrue(reader.readerView.text.startsWith("第4章"));
    }

    @Test
    public void localBookChaptersAndBookmarksAddJumpDeleteOneAndAll() throws Exception {
        File file = new File(app.getFilesDir(), "notes.txt");
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            text.append("第").append(i).append("章 行路\n");
            for (int k = 0; k < 30; k++) {
                text.append("　　山路弯弯，溪水长流，行人一步一步往前走。\n");
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes("GBK"));
        }
        BookItem book = BookShelfHelper.importLocalBook(file.getPath(), 0, app.getDataAccess());
        TextReadActivity reader = Robolectric.buildActivity(TextReadActivity.class,
                new Intent(app, TextReadActivity.class).putExtra("BookId", book.localId)).setup().get();
        ReaderView view = reader.readerView;
        view.nextPage();
        view.addBookmark();
        reader.showDirectory(0);
        BookDirectoryView dir = find(reader.getWindow().getDecorView(), BookDirectoryView.class);
        TextReaderTest.settle(() -> dir.chapterNames.size() == 3);
        assertEquals(3, dir.chapterNames.size());
        dir.bookDirectoryList.performItemClick(null, 2, 2);
        assertEquals(2, view.chapterIndex);
        assertTrue(view.text.startsWith("第3章"));

        view.addBookmark();
        dir.bookmarkTitle.performClick();
        assertEquals(2, dir.bookmarkAdapter.getCount());
        // Newest first: the mark in chapter 3, then the one in chapter 1.
        dir.bookDirectoryList.performItemClick(null, 1, 1);
        assertEquals(0, view.chapterIndex);

        RoboMenuItem one = new RoboMenuItem(dir.bookmarkAdapter.chapters[0].id);
        one.setGroupId(3);
        dir.onBookmarkMenuSelected(one);
        confirm();
        assertEquals(1, dir.bookmarkAdapter.getCount());
        RoboMenuItem all = new RoboMenuItem(book.localId);
        all.setGroupId(4);
        dir.onBookmarkMenuSelected(all);
        confirm();
        assertEquals("暂无书签", dir.emptyText.getText().toString());
        assertTrue(app.getDataAccess().getBookmarks(book.localId).isEmpty());
    }

    static <T> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
