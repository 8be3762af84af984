/*
 * Hosts the recommendation list page. The constructor sets url to the index page followed by
 * DownloadManager's sourceTag. onCreate loads it through initViews, which also refreshes the app
 * list. Once loading has started, onCreate asks RecommendScheduler for name list, action log, app
 * info and version work with this activity passed along, and registers the package and network
 * receivers that onDestroy unregisters.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;
import com.quararex.recommend.RecommendUtils;

public class HtmlAppListActivity extends HtmlBaseActivity{

    private static HtmlAppListActivity instance = null;
    
    private NetworkReceiver networkReceiver = null;
    
    public HtmlAppListActivity(){
        // With sourceTag abc, url becomes .../index.html#abc;.
        appendUrlSuffix("http://h5.appstore.example/2001/index.html");
    }
    
    public static HtmlAppListActivity getInstance(){
        return instance;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(RecommendUtils.getLayoutId(this,"sdw_recommend_html_list"));
        instance = this;
        initViews();
        Context c = DownloadManager.getInstance().getContext();
        RecommendScheduler.requestAppNameListIfStale(c, this);
        RecommendScheduler.uploadActionLogIfStale(c, this);
        RecommendScheduler.uploadAppInfoIfStale(c, this);
        RecommendScheduler.requestVersionInfo(c, this);
        PackageInfoReceiver.register(this);
        networkReceiver = new NetworkReceiver();
        // The receiver is registered on the application context, so onDestroy unregisters it with
        // that same context.
        networkReceiver.register(getApplicationContext());
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        PackageInfoReceiver.unregister(this);
        networkReceiver.unregister(getApplicationContext());
    }
    
    @Override
    protected final void initViews(){
        super.initViews();
        DownloadManager.getInstance().refreshAppList();
    }
    
}
