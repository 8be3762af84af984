package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.model.PluginInfo;
import com.jaltelio.QDReader.model.PluginManager;
import com.jaltelio.QDReader.model.ServerResponse;
import com.jaltelio.QDReader.model.UpdateChecker;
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

import static com.jaltelio.QDReader.ui.UserCentreTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The VIP upgrade panel, and a newer plugin offered for download. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreVipPluginTest {
    private BaseApplication app;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        standin.BookHost.signOut();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
        app.getDataAccess().removeSetting("SettingUserToken");
        app.user = null;
    }

    private VipUpgradeView openPanel(UserCenterActivity tab, String shown) throws InterruptedException {
        tab.findViewById(R.id.bookstore_usercenter_upgrade).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        VipUpgradeView panel = (VipUpgradeView) popup.getContentView();
        until(() -> shown.equals(panel.updateText.getText().toString()));
        return panel;
    }

    @Test
    public void theVipPanelUpgradesAUserWhoHasSpentEnough() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("key", "key-reader01")).setup().get();
        until(login::isFinishing);
        MainGroupActivity main = Robolectric.buildActivity(MainGroupActivity.class).setup().get();
        main.selectTab(3);
        UserCenterActivity tab = (UserCenterActivity) main.getLocalActivityManager().getCurrentActivity();
        until(() -> "书虫小明".equals(((TextView) tab.findViewById(R.id.bookstore_usercenter_nickname)).getText().toString()));

        VipUpgradeView panel = openPanel(tab, "累计消费满100点即可升级为VIP会员，您已消费0点");
        panel.cancelImage.performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        standin.BookHost.giveBalance(10001, 500);
        assertEquals(0, new NetworkApi.ChapterRequest(tab).buyMonthBag(0, 11).getInt("Result"));
        panel = openPanel(tab, "您可以升级为VIP会员");
        ShadowToast.reset();
        panel.updateLayout.performClick();
        until(() -> "升级成功，您已是VIP会员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        openPanel(tab, "您已是VIP会员");
    }

    @Test
    public void aNewerPluginIsOfferedForDownloadAndInstall() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.jaltelio.plugin.font";
        installed.versionCode = 1;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(new NetworkApi.PackageInfoLoader(app).load(1));
        BaseActivity activity = Robolectric.buildActivity(com.jaltelio.QDReader.ui.v3.MoreActivity.class).setup().get();

        ServerResponse offer = new ServerResponse();
        offer.packageName = "com.jaltelio.plugin.font";
        offer.updateUrl = "http://4.if.bookapp.example/plugins/fontpack.apk";
        assertFalse(new UpdateChecker(activity, offer).needsUpdate());
        assertEquals(offer.updateUrl, shadowOf(app).getNextStartedActivity().getDataString());

        PluginInfo plugin = PluginManager.findPlugin(app, "com.jaltelio.plugin.font");
        assertEquals(3, plugin.versionCode);
        assertFalse(PluginManager.checkAndPrompt(activity, plugin));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("阅读器的额外字体", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/FontPack.apk"));

        installed.versionCode = 3;
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(PluginManager.checkAndPrompt(activity, plugin));
    }
}
