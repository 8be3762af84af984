package com.quararex.recommend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.recommend.data.RecommendConfig;
import com.quararex.recommend.ui.AppDetailActivity;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.recommend.ui.DownloadActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.quararex.recommend.RecommendJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend SDK's screens: native list, detail, download manager, and the HTML list's status push. */
@RunWith(RobolectricTestRunner.class)
public class RecommendScreensTest {
    private final List<Map> results = new ArrayList<>();
    private final ResultCallback item = results::add;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        RecommendConfig.getInstance().appId = "YOUR_APP_ID";
        DownloadManager.getInstance().init(context);
        DownloadManager.getInstance().taskList.clear();
        DownloadManager.getInstance().setAppList(new AppList());
        RecommendSession.getInstance().refresh();
    }

    private static <T extends View> T view(android.app.Activity activity, View root, String name) {
        return root.findViewById(RecommendUtils.getViewId(activity, name));
    }

    @Test
    public void nativeListShowsTheServersAppsAndOpensDetailAndDownloads() throws Exception {
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class).setup();
        AppListActivity activity = controller.get();
        ListView list = view(activity, activity.getWindow().getDecorView(), "app_list");
        until(() -> list.getAdapter().getCount() == 5);
        // the header row in front of the apps opens nothing
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Quick Notes", ((TextView) view(activity, row, "app_name")).getText().toString());
        Button download = view(activity, row, "app_download");
        assertEquals("下载", download.getText().toString());

        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("appid"));
        download.performClick();
        assertEquals(5, DownloadManager.getInstance().taskList.get("1001").status);
        controller.pause().stop().destroy();
    }

    @Test
    public void detailScreenFetchesTheDetailsAndScreenshotsOrShowsTheServersError() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        until(() -> DownloadManager.getInstance().appList.size() == 3);
        Intent intent = new Intent(context, AppDetailActivity.class).putExtra("appid", "1002").putExtra("appname", "Sky Weather");
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        until(() -> "Example Labs".contentEquals(((TextView) view(activity, root, "appauthorTextView")).getText()));
        assertEquals("Today's weather and the week ahead.", ((TextView) view(activity, root, "appDescTextView")).getText().toString());
        Gallery gallery = view(activity, root, "gallery");
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());

        AppRecord gone = AppListTask.parse(new org.json.JSONObject().put("appId", "1009").put("appName", "Gone"));
        gone.fromCache = true;
        DownloadManager.getInstance().addAppRecord(gone);
        AppDetailActivity failed = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent(context, AppDetailActivity.class).putExtra("appid", "1009")).setup().get();
        View failedLayout = view(failed, failed.getWindow().getDecorView(), "failedLayout");
        until(() -> failedLayout.getVisibility() == View.VISIBLE
                && ApiRequest.describeError(106).contentEquals(((TextView) view(failed, failedLayout, "failedTextView")).getText()));
    }

    /** Opens the row's context menu as a long press does and picks the item shown as text. */
    private static void choose(ListView list, int position, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        list.showContextMenuForChild(list.getChildAt(position));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(menu.getListView().getAdapter().getItem(i)))) {
                menu.getListView().performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void downloadManagerListsTheDownloadsAndActsFromItsMenu() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        until(() -> DownloadManager.getInstance().appList.size() == 3);
        DownloadQueue.enqueue(DownloadManager.getInstance().appList.findByPackageName("com.example.notes"), item);
        DownloadQueue.processQueue();
        until(() -> DownloadManager.getInstance().taskList.get("1001").status == 1);
        AppRecord chess = DownloadManager.getInstance().appList.findByPackageName("com.example.chess");
        chess.downloadUrl = "http://r.recommend.example/apk/withdrawn.apk";
        DownloadQueue.enqueue(chess, item);
        DownloadQueue.processQueue();
        until(() -> DownloadManager.getInstance().taskList.get("1003").status == 2);

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = view(activity, activity.getWindow().getDecorView(), "download_list");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Quick Notes", ((TextView) view(activity, list.getChildAt(1), "app_name")).getText().toString());
        assertEquals("下载失败", ((TextView) view(activity, list.getChildAt(0), "app_download_percent")).getText().toString());

        choose(list, 0, "重新下载");
        assertEquals(5, DownloadManager.getInstance().taskList.get("1003").status);
        choose(list, 0, "删除该软件");
        assertNull(DownloadManager.getInstance().taskList.get("1003"));
        choose(list, 0, "安装软件");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(DownloadManager.getInstance().taskList.get("1001").filePath, install.getData().getPath());

        view(activity, activity.getWindow().getDecorView(), "image_wifi_status").performClick();
        assertTrue(ConnectivityState.isWifiDownload());
    }

    @Test
    public void htmlListTakesStatusPushesUntilDestroyed() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        until(() -> DownloadManager.getInstance().appList.size() == 3);
        ActivityController<HtmlAppListActivity> controller = Robolectric.buildActivity(HtmlAppListActivity.class).setup();
        RecommendScheduler.updateAppRecord(DownloadManager.getInstance().appList.findByPackageName("com.example.notes"));
        assertEquals("javascript:WebJS.setAppStatus('com.example.notes',1)",
                shadowOf(controller.get().getWebView()).getLastLoadedUrl());
        assertSame(controller.get(), HtmlAppListActivity.getInstance());
        controller.pause().stop().destroy();
        assertNull(HtmlAppListActivity.getInstance());
    }
}
