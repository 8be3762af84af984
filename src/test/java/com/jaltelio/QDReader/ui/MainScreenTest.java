package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private MainGroupActivity main(Intent intent) {
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Activity tab(MainGroupActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void tabsSwitchAndTheExtrasPickTabAndStorePage() {
        MainGroupActivity main = main(new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 2));
        assertTrue(tab(main) instanceof FindActivity);
        main.selectTab(3);
        assertTrue(tab(main) instanceof UserCenterActivity);
        main.selectTab(0);
        assertTrue(tab(main) instanceof BooksViewActivity);

        main.onNewIntent(new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 1).putExtra("ScreenIndex", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main) instanceof BookStoreActivity);
        assertEquals(2, ((BookStoreActivity) tab(main)).viewPager.getCurrentItem());

        main.onNewIntent(new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 0).putExtra("ShortCutBookId", 424242));
        assertEquals("书籍不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnTheShelfAsksAndLeavesTheApp() {
        MainGroupActivity main = main(new Intent(app, MainGroupActivity.class));
        assertTrue(tab(main).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出吗?", shadowOf(dialog).getMessage().toString());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
