package com.quararex.recommend;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.quararex.recommend.api.RecommendAPI;
import com.quararex.recommend.js.AppSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend SDK's jobs, through its own classes, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSdkTest {
    private final List<Map> results = new ArrayList<>();
    private final ResultCallback item = results::add;
    private Context context;

    @Before
    public void setUp() throws Exception {
        standin.StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        DownloadManager.getInstance().init(context);
    }

    /** Runs the main looper (the task queue's dispatch loop) until n results arrived. */
    private void await(int n) throws Exception {
        RecommendSession.getInstance().refresh();
        for (int i = 0; i < 200 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue("results: " + results, results.size() >= n);
    }

    @Test
    public void appListComesFromTheServerIntoListAndDatabase() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        await(1);
        assertEquals(1, results.get(0).get("errcode"));
        assertEquals(3, DownloadManager.getInstance().getAppList().size());
        assertEquals(3, DownloadManager.getInstance().getDatabase().getShownAppIds().size());
    }

    @Test
    public void downloadRunsToItsEndAndReportsThePackage() throws Exception {
        RecommendScheduler.requestAppList(context, item);
        await(1);
        AppRecord app = DownloadManager.getInstance().appList.findByPackageName("com.example.notes");
        assertEquals(0, DownloadQueue.enqueue(app, item));
        DownloadQueue.processQueue();
        await(2);
        Map done = results.get(1);
        assertEquals(104, done.get("tasktype"));
        assertEquals(1, done.get("errcode"));
        assertEquals(40960, new File((String) done.get("path")).length());
        assertEquals(1, DownloadManager.getInstance().taskList.get(app.appId).status);
    }

    @Test
    public void progressBeforeAKnownLengthCountsAsNoneYet() {
        ProgressLoadTask task = new ProgressLoadTask(context, item);
        task.onProgress(512);
        task.onTotal(-1);
        task.onProgress(1024);
        assertEquals(0, task.percent);
        task.onTotal(2048);
        task.onProgress(512);
        assertEquals(25, task.percent);
    }

    @Test
    public void jsBridgeListAndDetail() throws Exception {
        AppSDK sdk = new AppSDK(item);
        String list = sdk.getListData();
        assertTrue(list, list.contains("com.example.chess"));
        assertTrue(sdk.getDetailData("1002").contains("Sky Weather"));
        sdk.setData("k", "v", String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("v", sdk.getData("k"));
    }

    @Test
    public void checkAndOpenStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(RecommendAPI.check(activity));
        assertTrue(RecommendAPI.init(activity, "YOUR_APP_ID", "9999"));
        assertTrue(RecommendAPI.openRecommendActivity(activity));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
