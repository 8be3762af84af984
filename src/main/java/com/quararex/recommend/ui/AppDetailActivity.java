/*
 * Shows the detail screen for the app named by the "appid" intent extra. onCreate looks the record
 * up in DownloadManager's in-memory records, falls back to the database, and finishes the activity
 * if the intent has no extras or no record is found. Records flagged fromCache start a DetailTask
 * through TaskQueue. Its callbacks, onTaskSuccess and onTaskFailure, then switch to the detail
 * layout or the failed layout, and reload runs the same fetch again. bindDetail fills the text
 * views, icon, download button and screenshot gallery, and onResume refreshes the download button
 * on every return.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.DateUtils;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.StoragePaths;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.task.DetailTask;

import java.util.Map;

public class AppDetailActivity extends DownloadApkActivity {
    /**
     * Set in onCreate before any early finish, and cleared in onDestroy only while it still points
     * at this activity, so a newer activity's reference is not wiped by an older one being
     * destroyed.
     */
    private static AppDetailActivity instance = null;
    private AppRecord detail;
    private String appId;
    /**
     * Start time of the latest loadDetail call; onTaskSuccess subtracts it from the current time
     * to report the load duration, e.g. start at 1000 ms and success at 1450 ms reports "450".
     */
    private long startTime = 0;

    public static AppDetailActivity getInstance() {
        return instance;
    }

    @Override
    protected final void reload() {
        loadDetail();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // The optional "appname" extra lets the title show a name before the full record is bound.
        String appName = getIntent().getStringExtra("appname");
        if (appName != null) {
            TextView view = (TextView) findViewById(RecommendUtils.getViewId(this, "titleNameView"));
            if (view != null) {
                view.setText(appName);
            }
        }
    }

    private void loadDetail() {
        startTime = System.currentTimeMillis();
        showLoading("正在加载详情");
        DetailTask task = new DetailTask(this.getApplicationContext(), this);
        // The request carries only the current record's dappid; detail is non-null here because
        // onCreate finishes early otherwise.
        Bundle bundle = RecordBundler.newBundle();
        bundle.putString("dappid", detail.dappId);
        TaskQueue.execute(task, bundle, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(RecommendUtils.getLayoutId(this, "sdw_recommend_soft_detail"));
        instance = this;
        Intent intent = getIntent();
        if (intent == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        appId = getIntent().getStringExtra("appid");
        detail = DownloadManager.getAppRecord(appId);
        if (detail == null) {
            AppDatabase database = DownloadManager.getInstance().getDatabase();
            if (database != null) {
                detail = database.getApp(appId);
                // After adding the database row, the record is looked up again, so detail points
                // at the instance DownloadManager holds rather than the row just read.
                DownloadManager.getInstance().addAppRecord(detail);
                detail = DownloadManager.getAppRecord(appId);
            }
        }
        if (detail == null) {
            finish();
            return;
        }
        // Views are set up only after a record is found, because the earlier exits finish without
        // building them.
        initViews();
        // Cached records lack the full details, so fetch them first
        if (detail.fromCache) {
            loadDetail();
        } else {
            showDetailLayout();
            bindDetail(detail);
        }
        if (detail != null) {
            // Each detail visit is counted twice: once with the dappid as a separate value and
            // once with the dappid joined into the event name.
            ClickStats.count("into_whichDetail", detail.dappId);
            ClickStats.count("into_detailActivity|" + detail.dappId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is recomputed on each resume, so download progress made while the screen was
        // hidden shows up on return.
        updateDownloadButton();
    }

    private void bindDetail(AppRecord appRecord) {
        TextView textView;
        if (appRecord != null) {
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appNameTextView"));
            if (textView != null) {
                textView.setText(appRecord.appName);
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appauthorTextView"));
            if (textView != null) {
                textView.setText(appRecord.author);
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appDownNumTextView"));
            if (textView != null) {
                textView.setText("下载数量:" + appRecord.downNum);
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appDescTextView"));
            if (textView != null) {
                // Carriage returns and newlines are removed, so the description renders as one
                // continuous paragraph.
                textView.setText(appRecord.desc.replaceAll("\r", "").replaceAll("\n", ""));
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appCreateTimeTextView"));
            if (textView != null) {
            	// createTime is converted to a date and shown as year, month, day and hour.
            	textView.setText(DateUtils.formatDate(DateUtils.toDate(appRecord.createTime), "yyyy年MM月dd日 HH点"));
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appVersionTextView"));
            if (textView != null) {
                textView.setText(appRecord.versionName);
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appSizeTextView"));
            if (textView != null) {
                textView.setText(appRecord.pkgSize);
            }
            textView = (TextView) findViewById(RecommendUtils.getViewId(this, "appLanguageTextView"));
            if (textView != null) {
                textView.setText(appRecord.language);
            }
            ImageView imageView = (ImageView) findViewById(RecommendUtils.getViewId(this, "appIconImageView"));
            // A placeholder background is set only when the record has no icon; the image at
            // iconUrl is still requested below in either case.
            if (appRecord.icon == null && imageView != null) {
                imageView.setBackgroundResource(RecommendUtils.getDrawableId(this, "sdw_recommend_icon_backimg"));
            }
            if (imageView != null) {
                BitmapLoader.display(this.getApplicationContext(),
                        imageView,
                        "http://res.m.example" + appRecord.iconUrl,
                        StoragePaths.getCacheDir());
            }
            updateDownloadButton();
            Gallery gallery = (Gallery) findViewById(RecommendUtils.getViewId(this, "gallery"));
            if (!(gallery == null || appRecord.screenshotUrl == null)) {
                // screenshotUrl holds semicolon-separated paths, and the gallery opens on the
                // middle item, e.g. 5 paths select index 2, the third.
                String[] split = appRecord.screenshotUrl.split(";");
                gallery.setAdapter(new GalleryAdapter(this, this, split));
                gallery.setSelection(split.length / 2);
            }
        }
    }

    public final void updateDownloadButton() {
        if (detail != null) {
            // The record's status is refreshed first, so the button setup below works from the
            // current download state.
            detail.refreshStatus(this);
            RecommendUtils.setupDownloadButton(this, this,
                    (Button) findViewById(RecommendUtils.getViewId(this, "downloadButton")),
                    detail, false);
        }
    }

    @Override
    public final void onTaskSuccess(Map map) {
        super.onTaskSuccess(map);
        // The result map must carry an Integer "tasktype"; errors go through the same key in
        // onTaskFailure.
        int taskType = ((Integer) map.get("tasktype")).intValue();
        // Only results of type 103 change this screen; other task types are left to the superclass
        // call above.
        if (taskType == 103) {
            showDetailLayout();
            bindDetail(detail);
            ClickStats.count("detail_loadtime",
                    String.valueOf(System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public final void onTaskFailure(Map map) {
        super.onTaskFailure(map);
        int taskType = ((Integer) map.get("tasktype")).intValue();
        if (taskType == 103) {
            // The Integer "errcode" from the map is turned into the message shown on the failed
            // layout.
            showFailedLayout(ApiRequest.describeError(((Integer) map.get("errcode")).intValue()));
        }
    }

    private void showDetailLayout() {
        // The loading and failed layouts come from the superclass and may be null, so each is
        // hidden only when present.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }
        ScrollView scrollView = (ScrollView) findViewById(
                RecommendUtils.getViewId(this.getApplicationContext(), "detailLayout"));
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
