/*
 * Base for the HTML screens. It creates a fresh WebView inside webviewLayout, wires the page
 * clients and the AppSDK JavaScript bridge, loads url and arms a 30 second timeout. Subclasses set
 * url before initViews runs. The page reports back through onPageLoaded, which marks the page
 * loaded, messages the handler and cancels the timeout. reload, reloadPage and onNetworkChanged
 * act on the current WebView, and onDestroy tears it down.
 */
package com.quararex.recommend.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.js.AppSDK;
import com.quararex.recommend.RecommendUtils;

public class HtmlBaseActivity extends DownloadApkActivity{

    protected LinearLayout webViewLayout = null;

    protected WebView webView = null;
    
    public boolean pageLoaded = false;
    
    protected HtmlTimeoutTask timeoutTask = null;
    
    protected String url = "";
    
    protected Handler handler = new HtmlMessageHandler(this);

    public WebView getWebView(){
        return webView;
    }
    
    public final void appendUrlSuffix(String suffix){
        // Replaces url rather than adding to it: suffix a with sourceTag b gives a#b;.
        url = suffix + "#" + DownloadManager.getInstance().sourceTag + ";";
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set. Subclasses call setContentView
        // only after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancelling the pending timeout keeps it from running against a destroyed page.
        handler.removeCallbacks(timeoutTask);
        if(webViewLayout != null){
            webViewLayout.removeAllViews();
        }
        if(webView != null){
            webView.clearCache(false);
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
        System.gc();
    }
    
    @Override
    protected final void reload(){
        webView.clearCache(false);
        // Each reload adds one more semicolon, so the URL differs from the previous load, e.g.
        // a#b; then a#b;;.
        url += ";";
        initViews();
    }
    
    public final void reloadPage(){
        if(webView != null)
            runOnUiThread(new JsVersionLoader(this));
    }
    
    public final void onNetworkChanged(boolean isConnected){
        if(webView != null){
            if(isConnected){
                // The page is told about connectivity only after onPageLoaded has set pageLoaded.
                if(pageLoaded)
                    webView.loadUrl("javascript:WebJS.connectionChange('online')");
            }else{
                if(pageLoaded)
                    webView.loadUrl("javascript:WebJS.connectionChange('offline')");
            }
        }
    }
    
    public final void onPageLoaded(){
        pageLoaded = true;
        handler.sendEmptyMessage(3);
        handler.removeCallbacks(timeoutTask);
    }
    
    @Override
    protected void initViews(){
        super.initViews();
        showLoading("正在加载推荐列表...");
        webViewLayout = (LinearLayout)findViewById(RecommendUtils.getViewId(this ,"webviewLayout"));
        if(webViewLayout != null){
            // A WebView from an earlier load is detached and destroyed, with its disk cache
            // cleared, before the new one is built.
            if(webView != null){
                webViewLayout.removeAllViews();
                webView.clearCache(true);
                webView.destroy();
                webView = null;
            }
            webView = new WebView(this);
            // -1 for both sizes is MATCH_PARENT, so the WebView fills the layout.
            webViewLayout.addView(webView, new LinearLayout.LayoutParams(-1, -1));
            WebSettings setting = webView.getSettings();
            setting.setLoadsImagesAutomatically(true);
            setting.setTextSize(WebSettings.TextSize.SMALLER);
            setting.setJavaScriptEnabled(true);
            setting.setDomStorageEnabled(true);
            setting.setAppCacheEnabled(true);
            setting.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存 
            // 8388608 bytes is 8 MiB (8 × 1024 × 1024).
            setting.setAppCacheMaxSize(8388608L);

            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setWebViewClient(new HtmlWebViewClient(this));
            webView.setWebChromeClient(new HtmlChromeClient(this));
            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
            webView.addJavascriptInterface(new AppSDK(this), "AppSDK");
            webView.loadUrl(url);

            Log.d("Rmd2.3h", "LoadUrl_sam: " + url);

            DownloadManager.getInstance().lastLoadTime = System.currentTimeMillis();
            Log.d("Rmd2.3h", "Begin LoadWebView:" + System.currentTimeMillis());
            // 启动超时机制
            timeoutTask = new HtmlTimeoutTask(this);
            // The timeout fires after 30000 ms unless onPageLoaded or onDestroy removes it first.
            handler.postDelayed(timeoutTask, 30000L);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean flag = false;
        // Back always finishes the activity and does not step back through the WebView history.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    
    protected final void showWebView(){
        if(loadingLayout != null) 
            loadingLayout.setVisibility(View.GONE);
        if(failedLayout != null)
            failedLayout.setVisibility(View.GONE);
        if(webViewLayout != null)
            webViewLayout.setVisibility(View.VISIBLE);
    }

}
