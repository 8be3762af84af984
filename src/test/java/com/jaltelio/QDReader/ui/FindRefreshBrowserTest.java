package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's pull to refresh and the browser's back, forward and refresh buttons. */
@RunWith(RobolectricTestRunner.class)
public class FindRefreshBrowserTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(ListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    private static String rows(ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.widget.TextView text = row == null ? null : (android.widget.TextView) row.findViewById(R.id.book_infor);
            if (text != null) {
                all.append(text.getText()).append('|');
            }
        }
        return all.toString();
    }

    @Test
    public void pullingTheFindListDownReloadsItFromTheServer() throws Exception {
        // A finger on the screen puts the app in touch mode, where the list selects no row.
        Object instrumentation = Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null);
        ((android.app.Instrumentation) instrumentation).setInTouchMode(true);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class,
                new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 2)).setup().get();
        Activity find = main.getLocalActivityManager().getCurrentActivity();
        ListView list = (ListView) find.findViewById(R.id.note_list);
        settle(() -> rows(list).contains("# "));
        String before = rows(list);
        assertTrue(before, before.contains("# "));

        touch(list, MotionEvent.ACTION_DOWN, 0f);
        touch(list, MotionEvent.ACTION_MOVE, 400f);
        touch(list, MotionEvent.ACTION_UP, 400f);
        settle(() -> !rows(list).equals(before));
        // The refreshed reply is bound again, showing the next slice of its books.
        assertNotEquals(before, rows(list));
        assertTrue(rows(list).contains("# "));
    }

    /** The WebView reports a page shown; the shadow neither keeps history nor calls back by itself. */
    private static void loaded(ShadowWebView web, WebView view) {
        web.getWebViewClient().onPageFinished(view, view.getUrl());
    }

    @Test
    public void browserButtonsGoBackForwardAndReloadThePage() throws Exception {
        String first = "http://4.if.bookapp.example/About.htm";
        String second = "http://4.if.bookapp.example/Help.htm";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("Url", first)).setup().get();
        WebView view = (WebView) browser.findViewById(R.id.appView);
        ShadowWebView web = shadowOf(view);
        web.pushEntryToHistory(first);
        loaded(web, view);
        assertFalse(browser.findViewById(R.id.browser_bottom_goback).isEnabled());

        view.loadUrl(second); // a link on the page
        web.pushEntryToHistory(second);
        loaded(web, view);
        assertTrue(browser.findViewById(R.id.browser_bottom_goback).isEnabled());
        assertFalse(browser.findViewById(R.id.browser_bottom_goforward).isEnabled());
        browser.findViewById(R.id.browser_bottom_goback).performClick();
        loaded(web, view);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(first, view.getUrl());
        assertFalse(browser.findViewById(R.id.browser_bottom_goback).isEnabled());
        assertTrue(browser.findViewById(R.id.browser_bottom_goforward).isEnabled());

        browser.findViewById(R.id.browser_bottom_goforward).performClick();
        loaded(web, view);
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(second, view.getUrl());
        browser.findViewById(R.id.browser_bottom_refresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(second, view.getUrl());
    }
}
