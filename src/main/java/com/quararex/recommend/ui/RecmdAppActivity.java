/*
 * Base activity for the recommendation screens and the ResultCallback through which they receive
 * task results. initViews binds the back, download list and refresh buttons to their listeners and
 * starts in the loading state. showLoading and showFailedLayout then switch between the loading
 * and failed views and set their text. onResult routes each result map to onTaskSuccess or
 * onTaskFailure, which subclasses override.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.RecommendUtils;

import java.util.Map;

public class RecmdAppActivity extends Activity implements ResultCallback{
    /**
     * 加载中的界面布局
     */
    protected View loadingLayout;

    /**
     * 页面未能加载出指定页面的时候的布局
     */
    protected View failedLayout;
    
    /**
     * Empty here; HtmlBaseActivity overrides it to rebuild the page.
     */
    protected void reload(){
        
    }
    
    protected final void showLoading(String text) {
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if(failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }
        // The text view is looked up on each call, so a layout without loadingTextView just skips
        // setting the text.
        TextView view = (TextView)findViewById(RecommendUtils.getViewId(this, "loadingTextView"));
        if(view != null){
            view.setText(text);
        }
        
    }
    
    protected final void showFailedLayout(String strHint) {
        Log.d("Rmd2.3h", "showFailedLayout strHint:" + strHint);
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if(failedLayout != null) {
            failedLayout.setVisibility(View.VISIBLE);
        }
        TextView view = (TextView)findViewById(RecommendUtils.getViewId(this, "failedTextView"));
        if(view != null){
            view.setText(strHint);
        }
    }
    
    protected void initViews() {
        Button backButton = (Button)findViewById(RecommendUtils.getViewId(this, "btnBack"));
        if(backButton != null) {
            backButton.setOnClickListener(new RecmdCloseListener(this));
        }
        // The same local is reused for the download list and refresh buttons, and a missing button
        // is skipped.
        backButton = (Button)findViewById(RecommendUtils.getViewId(this, "btnDownloadList"));
        if(backButton != null) {
            backButton.setOnClickListener(new DownloadClickListener(this));          
        }
        
        backButton = (Button)findViewById(RecommendUtils.getViewId(this, "refreshButton"));
        if(backButton != null) {
            backButton.setOnClickListener(new RecmdRetryListener(this));
        }
        loadingLayout = findViewById(RecommendUtils.getViewId(this, "loadingLayout"));
        if(loadingLayout != null){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        failedLayout = findViewById(RecommendUtils.getViewId(this, "failedLayout"));
        if(failedLayout != null){
            failedLayout.setVisibility(View.GONE);
        }
    }
    
    public void onTaskSuccess(Map map) {
        
    }
    
    public void onTaskFailure(Map param) {
        
    }
    
    @Override
    public final void onResult(Map map) {
        Integer integer = (Integer)map.get("tasktype");
        // Maps without a tasktype are dropped, so no hook runs for them.
        if(integer != null) {
            Integer iErrCode = (Integer)map.get("errcode");
            // Only errcode 1 counts as success; a missing or different code goes to onTaskFailure.
            // For example, tasktype 104 with errcode 110 reaches onTaskFailure.
            if(iErrCode != null && iErrCode == 1) {
                onTaskSuccess(map);
            } else {
                onTaskFailure(map);
            }
        }
    }

}
