package com.quararex.recommend;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.quararex.recommend.api.RecommendAPI;
import com.quararex.recommend.data.RecommendConfig;
import com.quararex.recommend.ui.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend SDK's background jobs (service, uploads, reports, status, notifications, images), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {
    private final List<Map> results = new ArrayList<>();
    private final ResultCallback item = results::add;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        RecommendConfig.getInstance().appId = "YOUR_APP_ID";
        RecommendConfig.getInstance().channelId = "9999";
        DownloadManager.getInstance().init(context);
        DownloadManager.getInstance().taskList.clear();
        DownloadManager.getInstance().setAppList(new AppList());
        RecommendSession.getInstance().refresh();
    }

    /** Runs the main looper (and with it the task queue) until the condition holds. */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void loadList() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        until(() -> DownloadManager.getInstance().appList.size() == 3);
    }

    static void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String lastOf(List<String> list, String part) throws Exception {
        until(() -> { synchronized (list) { return !list.isEmpty() && list.get(list.size() - 1).contains(part); } });
        return list.get(list.size() - 1);
    }

    @Test
    public void serviceRunsItsPeriodicTasksAndAlarmUntilStopped() throws Exception {
        com.quararex.recommend.api.RecommendScheduler.alarmScheduler = null;
        RecommendAPI.stopService(context);
        RecommendAPI.startService(context, "YOUR_APP_ID", "9999");
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(30 * 60 * 1000L, alarms.getNextScheduledAlarm().getIntervalMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        until(() -> "6.0".equals(PrefsStore.getString(context, "recommend_pref", "s_version")));

        RecommendAPI.stopService(context);
        assertNull(alarms.getNextScheduledAlarm());
        PrefsStore.putString(context, "recommend_pref", "s_version", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(7));
        assertEquals("", PrefsStore.getString(context, "recommend_pref", "s_version"));
    }

    @Test
    public void clickCountsGoUpInTheActionLogWhenItIsStale() throws Exception {
        ClickStats.count("into_listActivity");
        ClickStats.count("into_listActivity");
        ClickStats.count("list_loadtime", "1500");
        assertFalse(RecommendScheduler.uploadActionLogIfStale(context, item));

        context.getSharedPreferences("recommend_pref", 0).edit()
                .putLong("l_time_uploadactionlog", System.currentTimeMillis() - 7 * 3600 * 1000L).commit();
        assertTrue(RecommendScheduler.uploadActionLogIfStale(context, item));
        String log = lastOf(standin.RecommendHost.uploads, "/api/ulog");
        assertTrue(log, log.matches("/api/ulog \\[\\{\"header\":\\{.*\"appid\":\"YOUR_APP_ID\".*"));
        assertTrue(log, log.contains("|into_listActivity\":2}") && log.contains("|list_loadtime-1500\":1}"));
        until(() -> context.getSharedPreferences("recommend_stat_prefs", 0).getAll().isEmpty());
    }

    @Test
    public void packageNameListLeavesInstalledAppsOutOfTheList() throws Exception {
        assertTrue(RecommendScheduler.requestAppNameListIfStale(context, item));
        until(() -> PrefsStore.getString(context, "recommend_pref", "s_apppkg_names").split("\\|").length == 3
                && ConnectivityState.getTime(context, "l_time_getappname") > 0);
        assertFalse(RecommendScheduler.requestAppNameListIfStale(context, item));

        install("com.example.chess", 30);
        RecommendScheduler.requestAppList(context, item);
        until(() -> DownloadManager.getInstance().getAppList().size() == 2);
        assertNull(DownloadManager.getInstance().appList.findByPackageName("com.example.chess"));
    }

    @Test
    public void installChangesAndStatsPingsAreReported() throws Exception {
        loadList();
        ClickStats.report("install_success", "1001");
        assertTrue(lastOf(standin.RecommendHost.reports, "install_success").contains("\"install_success\":[\"1001\"]"));

        com.quararex.recommend.api.RecommendScheduler.alarmScheduler = null;
        RecommendAPI.startService(context, "YOUR_APP_ID", "9999");
        install("com.example.weather", 6);
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        install("com.example.weather", 7);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        String update = lastOf(standin.RecommendHost.reports, "update_install");
        assertTrue(update, update.contains("\"pkgname\":[\"com.example.weather\"]"));

        shadowOf(context.getPackageManager()).removePackage("com.example.weather");
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        assertTrue(lastOf(standin.RecommendHost.reports, "\"status\":[\"uninstall\"]").contains("\"versioncode\":[\"7\"]"));
        RecommendAPI.stopService(context);
    }

    @Test
    public void installStatusAndUpdateCountFollowThePackages() throws Exception {
        loadList();
        install("com.example.weather", 6);
        install("com.example.chess", 31);
        assertEquals(3, RecommendScheduler.getInstallStatus(context, "com.example.notes", 12));
        assertEquals(2, RecommendScheduler.getInstallStatus(context, "com.example.weather", 7));
        assertEquals(4, RecommendScheduler.getInstallStatus(context, "com.example.chess", 30));
        assertEquals(1, RecommendAPI.getUpdateCount(context));
    }

    @Test
    public void appInfoGoesUpOnceADay() throws Exception {
        loadList();
        install("com.example.chess", 30);
        RecommendUtils.writeFileContents(String.valueOf(System.currentTimeMillis() - 2 * 86400000L), "tj.rc");
        assertTrue(RecommendScheduler.uploadAppInfoIfStale(context, item));
        String info = lastOf(standin.RecommendHost.uploads, "/api/appinfo");
        assertTrue(info, info.contains("{\"pkgName\":\"com.example.chess\",\"status\":4}") && !info.contains("notes"));
        until(() -> !RecommendScheduler.uploadAppInfoIfStale(context, item));
    }

    @Test
    public void downloadNotificationsLeadToDownloadsAndInstall() throws Exception {
        loadList();
        AppRecord app = DownloadManager.getInstance().appList.findByPackageName("com.example.notes");
        NotificationManager manager = DownloadNotificationManager.getInstance().notificationManager;
        assertEquals(0, DownloadQueue.enqueue(app, item));
        Notification summary = shadowOf(manager).getNotification(19809);
        Intent open = shadowOf(summary.contentIntent).getSavedIntent();
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());

        DownloadQueue.processQueue();
        until(() -> results.size() == 2);
        DownloadTask task = DownloadManager.getInstance().taskList.get(app.appId);
        Notification done = shadowOf(manager).getNotification(task.cookie);
        assertEquals("Quick Notes", shadowOf(done).getContentTitle());
        Intent installIntent = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, installIntent.getAction());
        assertEquals(task.filePath, installIntent.getData().getPath());
        assertEquals(1, RecommendScheduler.getInstallStatus(context, "com.example.notes", 12));
    }

    @Test
    public void imagesComeFromTheServerThenFromTheCaches() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String url = "http://res.m.example/icon/1003.png";
        ImageView first = new ImageView(context);
        assertNull(BitmapLoader.display(context, first, url, StoragePaths.getCacheDir()));
        until(() -> first.getDrawable() != null);
        assertTrue(new File(StoragePaths.getCacheDir(), CacheFileNames.hashKey(url) + ".png").length() > 0);
        ImageView second = new ImageView(context);
        BitmapLoader.display(context, second, url, StoragePaths.getCacheDir());
        assertNotNull(second.getDrawable());
    }

    @Test
    public void enqueueAnswersByTheTaskStateAndNetwork() throws Exception {
        loadList();
        AppRecord notes = DownloadManager.getInstance().appList.findByPackageName("com.example.notes");
        AppRecord chess = DownloadManager.getInstance().appList.findByPackageName("com.example.chess");
        assertEquals(-1, DownloadQueue.enqueue(null, item));
        assertEquals(0, DownloadQueue.enqueue(notes, item));
        assertEquals(-2, DownloadQueue.enqueue(notes, item));

        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PrefsStore.putInt(context, "recommend_settings_prefs", "b_wifi_download", 1);
        assertEquals(1, DownloadQueue.enqueue(chess, item));
        assertEquals(3, DownloadManager.getInstance().taskList.get(chess.appId).status);
        DownloadManager.getInstance().taskList.get(notes.appId).status = 4;
        assertEquals(-3, DownloadQueue.enqueue(notes, item));

        PrefsStore.putInt(context, "recommend_settings_prefs", "b_wifi_download", 0);
        assertEquals(0, DownloadQueue.enqueue(notes, item));
        assertEquals(5, DownloadManager.getInstance().taskList.get(notes.appId).status);
    }
}
