package com.jaltelio.QDReader.ui.v3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.CoverADActivity;
import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.woa.LoginActivity;
import com.jaltelio.QDReader_C6080.R;
import com.qihoo360.mobilesafe.service.IBDCooperationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The clean-up offer, cover ad, daily reading, shake, finished-books description and the device's users. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity tab(Intent intent) throws InterruptedException {
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    private void installSecurityApp(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qihoo360.mobilesafe";
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void cleanUpOfferWithoutTheSecurityAppFetchesItsApkAndOpensTheDownload() throws Exception {
        QD_360_ChearMemory_Activity offer = Robolectric.buildActivity(QD_360_ChearMemory_Activity.class).setup().get();
        assertEquals("没有安装360手机卫士，请安装最新的版本", text(offer, R.id.content));
        assertEquals("安装", text(offer, R.id.ok_btn));
        offer.findViewById(R.id.ok_btn).performClick();
        waitFor(offer::isFinishing);
        assertTrue(offer.isFinishing());
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://apk.example/files/mobilesafe.apk", download.getDataString());
    }

    @Test
    public void cleanUpOfferFollowsTheInstalledVersionAndShowsWhatTheServiceFreed() throws Exception {
        installSecurityApp(100);
        QD_360_ChearMemory_Activity old = Robolectric.buildActivity(QD_360_ChearMemory_Activity.class).setup().get();
        assertEquals("更新版本", text(old, R.id.ok_btn));

        installSecurityApp(200);
        final long[][] answer = new long[1][];
        final String[] key = new String[1];
        IBDCooperationService.Stub service = new IBDCooperationService.Stub() {
            @Override
            public long[] $OOOOOOOOOOOOOOOO(String authKey) {
                key[0] = authKey;
                if (answer[0] == null) {
                    throw new SecurityException("signature");
                }
                return answer[0];
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.qihoo360.mobilesafe.service.BD_COOPERATION").setPackage("com.qihoo360.mobilesafe"),
                new ComponentName("com.qihoo360.mobilesafe", "CooperationService"), service);
        String[] shown = {"清理进程3个,释放内存200M", "手机很干净，没有可以清理项", "调用权限认证失败"};
        long[][] answers = {{3, 204800}, {0, 0}, null};
        for (int i = 0; i < shown.length; i++) {
            QD_360_ChearMemory_Activity offer = Robolectric.buildActivity(QD_360_ChearMemory_Activity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("立刻清理", text(offer, R.id.ok_btn));
            answer[0] = answers[i];
            offer.findViewById(R.id.ok_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], ShadowToast.getTextOfLatestToast());
            assertFalse(offer.progressDialog.isShowing());
            assertTrue(offer.isFinishing());
        }
        assertEquals("YOUR_360_AUTH_KEY", key[0]);
    }

    @Test
    public void coverAdClosesToTheMainScreenOrOpensWhatItAdvertises() throws Exception {
        Intent intent = new Intent(app, CoverADActivity.class).putExtra("Seconds", 1);
        CoverADActivity idle = Robolectric.buildActivity(CoverADActivity.class, intent).setup().get();
        waitFor(idle::isFinishing);
        assertEquals(MainGroupActivity.class.getName(), nextStarted().getComponent().getClassName());

        intent.putExtra("ActionType", "ShowBook").putExtra("TargetId", "1001003");
        CoverADActivity book = Robolectric.buildActivity(CoverADActivity.class, intent).setup().get();
        book.findViewById(R.id.cover_ad_image).performClick();
        Intent page = nextStarted();
        assertEquals(ShowBookActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1001003, page.getIntExtra("QDBookId", 0));
        assertTrue(book.isFinishing());

        intent.putExtra("ActionType", "Url").putExtra("TargetId", "http://news.example/GameArea/GameNewsInfo.aspx?nid=3");
        CoverADActivity link = Robolectric.buildActivity(CoverADActivity.class, intent).setup().get();
        link.findViewById(R.id.cover_ad_image).performClick();
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://news.example/GameArea/GameNewsInfo.aspx?nid=3", browser.getStringExtra("Url"));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(link.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void dailyReadingOpensFromTheShelfNoticeWithTheDayPage() throws Exception {
        Activity shelf = tab(new Intent(app, MainGroupActivity.class));
        waitFor(() -> shelf.findViewById(R.id.noticepush_text) != null && shelf.findViewById(R.id.noticepush_text).isShown());
        shelf.findViewById(R.id.noticepush_text).performClick();
        Intent intent = nextStarted();
        assertEquals(DailyReadingActivity.class.getName(), intent.getComponent().getClassName());
        DailyReadingActivity daily = Robolectric.buildActivity(DailyReadingActivity.class, intent).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                daily.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("http://4.if.bookapp.example/DailyReading.htm", shadowOf(page).getLastLoadedUrl());
        assertEquals(app.userAgent, page.getSettings().getUserAgentString());
    }

    @Test
    public void shakeFromTheFindTabShowsABookOfTheStoreAndOpensIt() throws Exception {
        Activity find = tab(new Intent(app, MainGroupActivity.class).putExtra("MainScreen", 2));
        find.findViewById(R.id.layout7).performClick();
        Intent intent = nextStarted();
        assertEquals(ShakeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class, intent).create();
        ShakeActivity shake = controller.get();
        SensorManager sensors = (SensorManager) shake.getSystemService(android.content.Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().resume().visible();
        View result = shake.findViewById(R.id.shake_result);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0.5f, 0.3f, 9.8f}).setTimestamp(1).build());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, result.getVisibility());

        String port = System.getProperty("http.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            shake.findViewById(R.id.shake_image).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, result.getVisibility());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {18f, 14f, 9.8f}).setTimestamp(2).build());
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertFalse(text(shake, R.id.shake_book_name).isEmpty());
        assertTrue(text(shake, R.id.shake_book_author).endsWith("/著"));
        result.performClick();
        Intent page = nextStarted();
        assertEquals(ShowBookActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getIntExtra("QDBookId", 0) > 0);
    }

    @Test
    public void finishedBooksDescriptionShowsItsHtmlAndCloses() {
        Intent intent = new Intent(app, WanBenDescriptionActivity.class)
                .putExtra("Title", "完本特惠").putExtra("Description", "<b>限时</b>免费");
        WanBenDescriptionActivity description = Robolectric.buildActivity(WanBenDescriptionActivity.class, intent).setup().get();
        assertEquals("完本特惠", text(description, R.id.wanben_title));
        assertEquals("限时免费", text(description, R.id.wanben_description));
        description.findViewById(R.id.wanben_close).performClick();
        assertTrue(description.isFinishing());
    }

    @Test
    public void usersSignedInOnTheDeviceAreListedSwitchedAndForgotten() throws Exception {
        for (String[] account : new String[][] {{"reader01", "pass1234"}, {"reader02", "pass5678"}}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.emailEdit)).setText(account[0]);
            ((EditText) login.findViewById(R.id.passwordEdit)).setText(account[1]);
            login.findViewById(R.id.loginBtn).performClick();
            waitFor(login::isFinishing);
        }
        UserActivity users = Robolectric.buildActivity(UserActivity.class).setup().get();
        ListView list = users.findViewById(R.id.user_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        assertEquals("ID:10001", ((TextView) list.getChildAt(0).findViewById(R.id.user_subtitle)).getText().toString());
        assertEquals("ID:10002（当前）", ((TextView) list.getChildAt(1).findViewById(R.id.user_subtitle)).getText().toString());

        list.getChildAt(0).performClick();
        assertEquals("已切换到书虫小明", ShadowToast.getTextOfLatestToast());
        assertEquals(10001, app.user.id);
        assertTrue(app.getDataAccess().getSetting("SettingUserToken").startsWith("10001|"));
        shadowOf(list).populateItems();
        assertEquals("ID:10001（当前）", ((TextView) list.getChildAt(0).findViewById(R.id.user_subtitle)).getText().toString());

        list.getChildAt(1).findViewById(R.id.user_delete).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.getDataAccess().getUserRecords().size());
        assertEquals(10001, app.getDataAccess().getUserRecords().get(0).id);
    }
}
