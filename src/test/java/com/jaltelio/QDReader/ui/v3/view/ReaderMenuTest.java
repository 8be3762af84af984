package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.FontSettingPanel;
import com.jaltelio.QDReader.ui.MenuPopupWindow;
import com.jaltelio.QDReader.ui.PraiseDialogView;
import com.jaltelio.QDReader.ui.ReadMenuController;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.wheelview.WheelView;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reader's menu (ReadMenuController and its listeners) as a tap in the page's middle shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderMenuTest {
    BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    static <T extends View> List<T> all(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    static <T extends TextView> T labelled(View root, Class<T> type, String text) {
        for (T v : all(root, type, new ArrayList<T>())) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void menuShowsAndHidesWithItsBrightnessAutoHideProgressChaptersAndAutoExit() throws Exception {
        TextReadActivity reader = TextReaderTest.openFromStore(app, 1001001);
        ReaderView view = reader.readerView;
        view.toggleMenu();
        assertTrue(view.menuWindow instanceof MenuPopupWindow);
        ReadMenuController menu = (ReadMenuController) view.menuWindow.getContentView();
        assertTrue(view.menuWindow.isShowing());
        idle(400);
        assertEquals(View.VISIBLE, menu.menuGrid.getVisibility());

        // Brightness: off the system's, the window takes the saved level.
        labelled(menu, CheckBox.class, "跟随系统亮度").setChecked(false);
        assertEquals("0", SettingsStore.getString(app.getDataAccess(), "SettingSystemBrightness", "1"));
        assertEquals(128 / 255F, reader.getWindow().getAttributes().screenBrightness, 0.01F);

        // Progress seek: the drag's end moves the reader to that percent of the book.
        menu.seekBar.setProgress(50);
        shadowOf(menu.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(menu.seekBar);
        assertEquals(6, view.chapterIndex);

        // The progress panel's previous and next chapter.
        labelled(menu, android.widget.Button.class, "进度").performClick();
        FontSettingPanel panel = (FontSettingPanel) view.progressWindow.getContentView();
        panel.findViewById(R.id.btnPrev).performClick();
        assertEquals(5, view.chapterIndex);
        panel.findViewById(R.id.btnNext).performClick();
        assertEquals(6, view.chapterIndex);
        // Closing slides the bars out; once the animation ends they are gone and the window closes.
        view.closePopups();
        idle(400);
        assertEquals(View.GONE, menu.menuGrid.getVisibility());
        assertFalse(view.menuWindow.isShowing());

        // Auto-hide: the menu goes by itself after five seconds.
        view.toggleMenu();
        labelled(menu, CheckBox.class, "菜单自动隐藏").setChecked(true);
        view.closePopups();
        idle(400);
        view.toggleMenu();
        assertTrue(view.menuWindow.isShowing());
        assertEquals(View.VISIBLE, menu.menuGrid.getVisibility());
        TextReaderTest.settle(() -> !view.menuWindow.isShowing());
        assertFalse(view.menuWindow.isShowing());

        // Auto exit an hour from now, picked on the wheels.
        view.toggleMenu();
        labelled(menu, android.widget.Button.class, "定时退出").performClick();
        idle(400);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<WheelView> wheels = all(picker.getWindow().getDecorView(), WheelView.class, new ArrayList<WheelView>());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(hour, wheels.get(0).getCurrentItem());
        wheels.get(0).setCurrentItem(hour + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("3600", SettingsStore.getString(app.getDataAccess(), "SettingAutoExitDelay", ""));
        idle(3599000);
        assertFalse(reader.isFinishing());
        idle(2000);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aChapterReadToItsEndAsksForPraiseUntilTurnedOff() throws Exception {
        // The chapter list the reader fetched says the book takes praise; the reader opened again from the shelf knows it.
        TextReadActivity first = TextReaderTest.openFromStore(app, 1001002);
        first.finish();
        TextReadActivity reader = org.robolectric.Robolectric.buildActivity(TextReadActivity.class,
                new android.content.Intent(app, TextReadActivity.class).putExtra("BookId", first.bookId)).setup().get();
        ReaderView view = reader.readerView;
        while (view.chapterIndex == 0) {
            view.nextPage();
        }
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        PraiseDialogView praise = all(dialog.getWindow().getDecorView(), PraiseDialogView.class, new ArrayList<PraiseDialogView>()).get(0);
        ((CheckBox) praise.findViewById(R.id.praise_dialog_checkbox)).setChecked(true);
        praise.findViewById(R.id.praise_dialog_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("已为本章点赞", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.reset();
        while (view.chapterIndex == 1) {
            view.nextPage();
        }
        idle(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
