package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader_C6080.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jaltelio.QDReader.ui.UserCentreTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's other jobs: avatar, update check, game login, the settings rows, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreMoreTest {
    private BaseApplication app;
    private ActivityController<MainGroupActivity> main;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        standin.BookHost.signOut();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        app.getDataAccess().removeSetting("SettingUserToken");
        app.user = null;
    }

    private UserCenterActivity tab() throws InterruptedException {
        main = Robolectric.buildActivity(MainGroupActivity.class).setup();
        main.get().selectTab(3);
        UserCenterActivity tab = (UserCenterActivity) main.get().getLocalActivityManager().getCurrentActivity();
        until(() -> tab.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        return tab;
    }

    /** Signs in with the one-time key (as the app's auto-login does), then opens the tab. */
    private UserCenterActivity signedIn(String key, String nick) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("key", key)).setup().get();
        until(login::isFinishing);
        UserCenterActivity tab = tab();
        until(() -> nick.equals(((TextView) tab.findViewById(R.id.bookstore_usercenter_nickname)).getText().toString()));
        return tab;
    }

    private static void pick(Dialog dialog, String label) {
        ListView list = list(dialog);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + label);
    }

    private static ListView list(Dialog dialog) {
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String toast() throws InterruptedException {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theAvatarIsPickedCroppedAndUploaded() throws Exception {
        UserCenterActivity tab = signedIn("key-reader01", "书虫小明");
        tab.findViewById(R.id.bookstore_usercenter_img).performClick();
        pick(ShadowDialog.getLatestDialog(), "更换头像");
        until(() -> ShadowDialog.getLatestDialog() instanceof com.jaltelio.QDReader.ui.vipdialog.ActionDialog
                && list(ShadowDialog.getLatestDialog()).getAdapter().getCount() == 2);
        pick(ShadowDialog.getLatestDialog(), "图库");
        Intent gallery = shadowOf(tab.getParent()).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.GET_CONTENT", gallery.getAction());
        assertEquals("true", gallery.getStringExtra("crop"));

        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff336699);
        ShadowToast.reset();
        shadowOf(tab).callOnActivityResult(117, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals("上传成功", toast());
        assertSame(cropped, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
                tab.findViewById(R.id.bookstore_usercenter_img)).getDrawable()).getBitmap());
        // a crop that comes back without a result intent is not a crash
        shadowOf(tab).callOnActivityResult(117, Activity.RESULT_OK, null);
    }

    @Test
    public void theUpdateCheckOffersTheNewerVersionForDownload() throws Exception {
        Activity more = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        more.findViewById(R.id.other_updateversion).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://4.if.bookapp.example/Download.aspx", download.getDataString());
    }

    @Test
    public void aGameLoginSignsInThroughTheAccountScreenAndReportsTheToken() throws Exception {
        Activity game = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.GameLoginActivity.class).setup().get();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(com.jaltelio.QDReader.ui.woa.LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.emailEdit)).setText("reader02@q");
        android.widget.ListAdapter mails = ((android.widget.AutoCompleteTextView) login.findViewById(R.id.emailEdit)).getAdapter();
        assertEquals("reader02@qq.com", String.valueOf(mails.getItem(0)));
        ((TextView) login.findViewById(R.id.emailEdit)).setText("reader02");
        ((TextView) login.findViewById(R.id.passwordEdit)).setText("pass5678");
        login.findViewById(R.id.loginBtn).performClick();
        until(login::isFinishing);
        shadowOf(game).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        until(game::isFinishing);
        Intent done = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.jaltelio.QDReader.ACTION_GAME_LOGIN_COMPLETE", done.getAction());
        assertFalse(done.getStringExtra("CmfuToken").isEmpty());

        Activity refused = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.GameLoginActivity.class).setup().get();
        assertTrue(refused.isFinishing()); // signed in now: reported at once
    }

    @Test
    public void aGameLoginGivenUpEndsWithoutAToken() throws Exception {
        Activity game = Robolectric.buildActivity(com.jaltelio.QDReader.ui.woa.GameLoginActivity.class).setup().get();
        Intent intent = shadowOf(app).getNextStartedActivity();
        shadowOf(game).receiveResult(intent, Activity.RESULT_CANCELED, null);
        until(game::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSettingsRowsOpenTheirScreensAndSurviveALogout() throws Exception {
        UserCenterActivity tab = signedIn("key-reader01", "书虫小明");
        Activity more = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        assertEquals("书虫小明", ((TextView) more.findViewById(R.id.user_name)).getText().toString());
        more.findViewById(R.id.normal_autobuy).performClick();
        assertEquals(AutoBuyActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.other_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.other_intro).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.other_reset).performClick();
        assertEquals("重置将清除所有设置并退出软件，确定吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tab.findViewById(R.id.bookstore_usercenter_logout).performClick();
        Activity again = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();
        assertNotNull(again);
        main.pause().resume();
        until(() -> "尚未登录起点账户".equals(((TextView) tab.findViewById(R.id.bookstore_usercenter_nickname)).getText().toString()));
    }
}
