package com.quararex.recommend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.DateUtils;
import com.quararex.recommend.ActivityLauncher;
import com.quararex.recommend.ApiRequest;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.CacheStore;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.StoragePaths;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.task.DetailTask;

import java.util.Map;

/**
 * Detail screen for one app, looked up by the "appid" intent extra. It first shows the cached
 * record or fetches full details, then binds the views.
 */
public class AppDetailActivity extends DownloadApkActivity {
    /**
     * The most recently created screen. onDestroy clears it only while it still points at that
     * screen, so destroying an older screen leaves a newer one registered.
     */
    private static AppDetailActivity instance = null;
    private AppRecord detail;
    private String appId;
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
        String appName = getIntent().getStringExtra("appname");
        if (appName != null) {
            TextView view = (TextView) findViewById(CacheStore.findResId(this, "titleNameView"));
            if (view != null) {
                view.setText(appName);
            }
        }
    }

    /**
     * Precondition: detail is non-null. The start time is read back in onTaskSuccess to log the
     * load duration.
     */
    private void loadDetail() {
        startTime = System.currentTimeMillis();
        showLoading("正在加载详情");
        DetailTask task = new DetailTask(this.getApplicationContext(), this);
        Bundle bundle = RecordBundler.newBundle();
        bundle.putString("dappid", detail.dappId);
        ActivityLauncher.execute(task, bundle, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before setContentView,
        // or Android throws.
        requestWindowFeature(1);
        setContentView(CacheStore.findLayoutId(this, "sdw_recommend_soft_detail"));
        // This is set before the checks below, so a screen that finishes early stays returned by
        // getInstance until its onDestroy.
        instance = this;
        Intent intent = getIntent();
        if (intent == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        appId = getIntent().getStringExtra("appid");
        // The in-memory manager is tried first, then the database. A database hit is added to the
        // manager and then read back from it.
        detail = DownloadManager.getInstance().findRecord(appId);
        if (detail == null) {
            AppDatabase database = DownloadManager.getInstance().getDatabase();
            if (database != null) {
                detail = database.queryRecord(appId);
                DownloadManager.getInstance().addRecord(detail);
                detail = DownloadManager.getInstance().findRecord(appId);
            }
        }
        // If neither source has the record, the screen closes without showing anything.
        if (detail == null) {
            finish();
            return;
        }
        initViews();
        // Cached records lack the full details, so fetch them first
        if (detail.fromCache) {
            loadDetail();
        } else {
            showDetailLayout();
            bindDetail(detail);
        }
        if (detail != null) {
            ClickStats.logEvent("into_whichDetail", detail.dappId);
            ClickStats.logMessage("into_detailActivity|" + detail.dappId);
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
        // The download button is rebound each time the screen comes back to the front.
        updateDownloadButton();
    }

    private void bindDetail(AppRecord appRecord) {
        TextView textView;
        if (appRecord != null) {
            textView = (TextView) findViewById(CacheStore.findResId(this, "appNameTextView"));
            if (textView != null) {
                textView.setText(appRecord.appName);
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appauthorTextView"));
            if (textView != null) {
                textView.setText(appRecord.author);
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appDownNumTextView"));
            if (textView != null) {
                textView.setText("下载数量:" + appRecord.downloadCount);
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appDescTextView"));
            if (textView != null) {
                // The description must be non-null. Line breaks are removed so the text runs as
                // one paragraph.
                textView.setText(appRecord.description.replaceAll("\r", "").replaceAll("\n", ""));
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appCreateTimeTextView"));
            if (textView != null) {
            	textView.setText(DateUtils.format(DateUtils.parse(appRecord.createTime), "yyyy年MM月dd日 hh点"));
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appVersionTextView"));
            if (textView != null) {
                textView.setText(appRecord.version);
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appSizeTextView"));
            if (textView != null) {
                textView.setText(appRecord.size);
            }
            textView = (TextView) findViewById(CacheStore.findResId(this, "appLanguageTextView"));
            if (textView != null) {
                textView.setText(appRecord.language);
            }
            ImageView imageView = (ImageView) findViewById(CacheStore.findResId(this, "appIconImageView"));
            // The placeholder background is set only when no bitmap is held. The icon is still
            // requested from its URL either way.
            if (appRecord.iconBitmap == null && imageView != null) {
                imageView.setBackgroundResource(CacheStore.findDrawableId(this, "sdw_recommend_icon_backimg"));
            }
            if (imageView != null) {
                BitmapLoader.display(this.getApplicationContext(),
                        imageView,
                        "http://res.m.example" + appRecord.iconUrl,
                        StoragePaths.defaultOptions());
            }
            updateDownloadButton();
            Gallery gallery = (Gallery) findViewById(CacheStore.findResId(this, "gallery"));
            if (!(gallery == null || appRecord.screenshots == null)) {
                // Screenshot paths are separated by ';' and the gallery starts on the middle one,
                // e.g. 5 shots select index 2. An empty string yields one blank item.
                String[] split = appRecord.screenshots.split(";");
                gallery.setAdapter(new GalleryAdapter(this, this, split));
                gallery.setSelection(split.length / 2);
            }
        }
    }

    public final void updateDownloadButton() {
        if (detail != null) {
            // The record is attached to this activity before the button is bound to it.
            detail.setActivity(this);
            CacheStore.bindDownloadButton(this, this,
                    (Button) findViewById(CacheStore.findResId(this, "downloadButton")),
                    detail, false);
        }
    }

    @Override
    public final void onTaskSuccess(Map map) {
        super.onTaskSuccess(map);
        // Only task type 103 is handled here; other types reach only the superclass.
        int taskType = ((Integer) map.get("tasktype")).intValue();
        if (taskType == 103) {
            showDetailLayout();
            bindDetail(detail);
            ClickStats.logEvent("detail_loadtime",
                    String.valueOf(System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public final void onTaskFailure(Map map) {
        super.onTaskFailure(map);
        int taskType = ((Integer) map.get("tasktype")).intValue();
        if (taskType == 103) {
            // The failure map must carry an Integer "errcode", or unboxing fails.
            showFailedLayout(ApiRequest.errorMessage(((Integer) map.get("errcode")).intValue()));
        }
    }

    private void showDetailLayout() {
        if (loadingLayout != null) {
            // 8 is View.GONE and 0 below is View.VISIBLE.
            loadingLayout.setVisibility(8);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(8);
        }
        ScrollView scrollView = (ScrollView) findViewById(
                CacheStore.findResId(this.getApplicationContext(), "detailLayout"));
        if (scrollView != null) {
            scrollView.setVisibility(0);
        }
    }
}
