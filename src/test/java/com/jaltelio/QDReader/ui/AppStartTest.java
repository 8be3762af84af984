package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;

import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    private static Activity tab(MainGroupActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void appStartsWithItsFieldsAndShowsTheIntroOnlyOnTheFirstRun() {
        assertSame(app, BaseApplication.getInstance());
        assertEquals("qdreader", app.channel);
        assertEquals(15, app.deviceId.length());
        assertTrue(app.userAgent.endsWith(" QDReaderAndroid/" + app.versionName + "/" + app.versionCode + "/qdreader"));

        MainGroupActivity first = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertEquals("1", app.getDataAccess().getSetting("SettingSkipIntro3_1_0"));
        introActivity.findViewById(R.id.intro_btn).performClick();
        assertEquals(MainGroupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertTrue(tab(main) instanceof BooksViewActivity);
        assertSame(main, tab(main).getParent());
    }

}
