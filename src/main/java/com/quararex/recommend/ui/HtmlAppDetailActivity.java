/*
 * Shows one app's detail page through the shared WebView flow of HtmlBaseActivity, and publishes
 * the live activity through a static instance. onCreate reads appid, appname and from out of the
 * launching intent. It appends appid and from as query parameters to the detail URL set in the
 * constructor, and only then calls initViews, which loads that URL and labels the screen.
 */
package com.quararex.recommend.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.quararex.recommend.AppRecord;
import com.quararex.recommend.RecommendUtils;

public class HtmlAppDetailActivity extends HtmlBaseActivity{
    private static HtmlAppDetailActivity instance = null;
    
    protected String appId = "";
    
    protected String appName = "";
    
    protected String source = "";
    
    protected AppRecord appInfo = null;
    
    public HtmlAppDetailActivity(){
        url = "http://h5.appstore.example/2001/detail.html";
    }
    
    public static HtmlAppDetailActivity getInstance(){
        return instance;
    }

    @Override
    public final WebView getWebView(){
        return webView;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(RecommendUtils.getLayoutId(this,"sdw_recommend_html_detail"));
        instance = this;
        appId = getIntent().getStringExtra("appid");
        appName = getIntent().getStringExtra("appname");
        source = getIntent().getStringExtra("from");
        // A missing extra becomes the text null in the query. For example, appid 42 with no from
        // gives detail.html?appid=42&from=null.
        url += "?appid="+appId+"&from="+source;
        initViews();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clearing only while the field still points here keeps an older screen's destroy from
        // unregistering a newer one.
        if(instance == this){
            instance = null;
        }
    }
    
    @Override
    protected final void initViews(){
        // super.initViews builds the WebView and sets the list loading text, which the detail text
        // below then replaces.
        super.initViews();
        TextView nameView = (TextView)findViewById(RecommendUtils.getViewId(this,"title"));
        if(nameView != null){
            nameView.setText(appName);
        }
        TextView tv = (TextView)findViewById(RecommendUtils.getViewId(this,"loadingTextView"));
        if(tv != null)
            tv.setText("正在加载详情...");
    }
    
}
