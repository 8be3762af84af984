package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user centre tab and the login, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private BaseApplication app;
    private ActivityController<MainGroupActivity> main;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        standin.BookHost.signOut();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().removeSetting("SettingUserToken"); // a sign-in of an earlier test is not this one's
        app.user = null;
    }

    /** Runs the main looper until done says so (background work answers through handlers). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private UserCenterActivity userCentre() throws InterruptedException {
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        main = Robolectric.buildActivity(MainGroupActivity.class).setup();
        main.get().selectTab(3);
        UserCenterActivity tab = (UserCenterActivity) main.get().getLocalActivityManager().getCurrentActivity();
        until(() -> tab.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return tab;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in through the account screen the user centre opens, as the user types it. */
    private Activity login(Activity from, String account, String password) throws InterruptedException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.woa.LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.emailEdit)).setText(account);
        ((TextView) login.findViewById(R.id.passwordEdit)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        until(() -> login.findViewById(R.id.loginBtn).isEnabled());
        return login;
    }

    @Test
    public void withoutLoginThePanelOffersLoginAndTheAccountScreenSignsIn() throws Exception {
        UserCenterActivity tab = userCentre();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("尚未登录起点账户", text(tab, R.id.bookstore_usercenter_nickname));
        ((TextView) tab.findViewById(R.id.bookstore_usercenter_logout)).performClick();
        Activity login = login(tab, "reader01", "wrong");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInThePanelShowsTheUserSignsInForTodayAndLogsOut() throws Exception {
        UserCenterActivity tab = userCentre();
        tab.findViewById(R.id.bookstore_usercenter_logout).performClick();
        login(tab, "reader01", "pass1234");
        assertTrue(BaseActivity.isLoggedIn());
        assertEquals(10001L, app.user.id);
        assertTrue(SettingsStore.getString(app.getDataAccess(), "SettingUserToken", "").startsWith("10001|"));

        main.pause().resume(); // back from the login screen
        until(() -> "书虫小明".equals(text(tab, R.id.bookstore_usercenter_nickname)));
        assertEquals("书币：0 点", text(tab, R.id.bookstore_usercenter_balance));
        assertEquals("3", text(tab, R.id.main_ticket));
        tab.findViewById(R.id.bookstore_usercenter_sign_layout).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
        assertEquals(com.jaltelio.QDReader.sign.CalendarActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.bookstore_usercenter_logout).performClick();
        assertFalse(BaseActivity.isLoggedIn());
        assertEquals("x", SettingsStore.getString(app.getDataAccess(), "SettingUserToken", "x"));
        assertEquals("com.jaltelio.QDReader.ACTION_LOGOUT", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    private UserCenterActivity signedIn() throws Exception {
        UserCenterActivity tab = userCentre();
        tab.findViewById(R.id.bookstore_usercenter_logout).performClick();
        login(tab, "reader02", "pass5678");
        main.pause().resume();
        until(() -> "夜读人".equals(text(tab, R.id.bookstore_usercenter_nickname)));
        return tab;
    }

    private String redeem(UserCenterActivity tab, String code) throws Exception {
        ShadowToast.reset();
        tab.findViewById(R.id.read_card_layout).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("点卡兑换码编号", shadowOf(dialog).getTitle().toString());
        android.widget.EditText input = (android.widget.EditText) ((android.view.ViewGroup) ((android.view.ViewGroup)
                shadowOf(dialog).getView()).getChildAt(0)).getChildAt(0);
        input.setText(code);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aReadingCardIsRedeemedOnceAndAnUnknownCodeRefused() throws Exception {
        UserCenterActivity tab = signedIn();
        assertEquals("兑换成功，获得5张推荐票", redeem(tab, "dsq2024"));
        assertEquals("该兑换码已使用", redeem(tab, "DSQ2024"));
        assertEquals("兑换码无效", redeem(tab, "NOPE-1"));
    }

    @Test
    public void theChargeLogListsTheChargesAndTheConsumeLogItsFirstPage() throws Exception {
        UserCenterActivity tab = signedIn();
        standin.BookHost.giveBalance(10002, 500);
        tab.findViewById(R.id.bookstore_usercenter_chargelog).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity charges = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity.class, intent).setup().get();
        android.widget.ListView list = charges.findViewById(R.id.bookstore_chargelog_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("5.0元"));

        tab.findViewById(R.id.bookstore_usercenter_history).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity consumed = Robolectric.buildActivity(
                com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity.class, intent).setup().get();
        android.widget.ListView rows = consumed.findViewById(R.id.bookstore_consumelog_list);
        until(() -> rows.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void theSettingsScreenSavesItsThirteenSwitchesAndReadsThemBack() throws Exception {
        UserCenterActivity tab = userCentre();
        tab.findViewById(R.id.usercenter_setting_btn).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.v3.MoreActivity.class.getName(), intent.getComponent().getClassName());
        int[] ids = {R.id.gzip, R.id.read_praise, R.id.share_sina, R.id.share_tencent, R.id.normal_shelf_check,
                R.id.normal_vibrate, R.id.normal_downloadmutil, R.id.download_noimage, R.id.normal_hd,
                R.id.read_screenVolumeKeyPage, R.id.read_autoDownloadNextChapter, R.id.read_big5, R.id.download_autobookmark};
        Activity more = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class, intent).setup().get();
        boolean[] set = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            android.widget.CheckBox box = more.findViewById(ids[i]);
            set[i] = !box.isChecked();
            box.setChecked(set[i]);
        }
        Activity again = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class, intent).setup().get();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(more.getResources().getResourceEntryName(ids[i]), set[i], ((android.widget.CheckBox) again.findViewById(ids[i])).isChecked());
        }
        again.findViewById(R.id.normal_shelf_check).performClick();
        assertNotNull(org.robolectric.shadows.ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void autoLoginWithAKeySavesTheTokenAndBroadcastsAndABadKeyFails() throws Exception {
        Activity bad = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("key", "no-such-key")).setup().get();
        until(bad::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());
        assertEquals("登录失败,请重新登录", ShadowToast.getTextOfLatestToast());

        Activity good = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("key", "key-reader01")).setup().get();
        until(good::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(good).getResultCode());
        assertEquals(10001L, app.user.id);
        assertFalse(SettingsStore.getString(app.getDataAccess(), "SettingCmfuToken", "").isEmpty());
        boolean broadcast = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcast |= "com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE".equals(i.getAction());
        }
        assertTrue(broadcast);
    }
}
