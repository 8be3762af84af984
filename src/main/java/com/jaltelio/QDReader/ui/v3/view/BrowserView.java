package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.webview.BrowserPlugin;
import com.jaltelio.QDReader_C6080.R;

public final class BrowserView extends LinearLayout {

    /**
     * The activity.
     */
    BaseActivity activity;

	/**
	 * The url of webpage.
	 */
	String url;
	
	/**
	 * WebView to show webpage's content.
	 */
	WebView webView;
	
	/**
	 * Top bar includes go back text and webpage title text.
	 */
	RelativeLayout topBar;
	
	/**
	 * Frame for the stop and fullscreen icon buttons.
	 */
	RelativeLayout iconContainer;
	
	/**
	 * Bottom bar contains go back/go forward... buttons.
	 */
	LinearLayout bottomBar;
	
	/**
	 * Text makes go back.
	 */
	TextView backText;
	
	/**
	 * Title text of current webpage.
	 */
	TextView titleView;
	
	/**
	 * Button stops loading webpage.
	 */
	Button stopButton;
	
	/**
	 * Button switches to full screen.
	 */
	Button fullscreenButton;
	
	/**
	 * Button goes back.
	 */
	Button goBackButton;
	
	/**
	 * Button goes forward.
	 */
	Button goForwardButton;
	
	/**
	 * Button refresh current webpage's content.
	 */
	Button refreshButton;
	
	/**
	 * Button for more options.
	 */
	Button moreButton;
	
    RelativeLayout topBackground;
	
	/**
	 * Progress bar shows the process of webpage's content loading.
	 */
	ProgressBar progressBar;
	
	LayoutInflater inflater;
	Animation menuEnterAnimation;
	Animation menuExitAnimation;
	int bottomOffset;

    /**
     * The top y position used to lay out the icon container; -999 means not set.
     */
	int bottomLayoutY = -999;
	
	/**
	 * True will show the bottom bar.
	 */
	private boolean showBottomBar = true;
	
    TranslateAnimation slideInAnimation;
	
	/**
	 * True means the top and bottom bars are shown on the screen.
	 */
	boolean isBottomBarShown;
	
	boolean isVisibleFlag;
	
	public BrowserView(Context context, String url, boolean isBottom) {
		super(context);
		
		activity = (BaseActivity)context;
		
		this.url = url;
		showBottomBar = isBottom;
		
		inflater = LayoutInflater.from(activity);		
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.browser, null);
		
		addView(layout, -1, -1);
		
		topBar = (RelativeLayout)layout.findViewById(R.id.browser_top);
		bottomBar = (LinearLayout)layout.findViewById(R.id.browser_bottom);
		if(!isBottom)
			bottomBar.setVisibility(View.GONE);
		iconContainer = (RelativeLayout)layout.findViewById(R.id.browser_icon);
		backText = (TextView)layout.findViewById(R.id.browser_back);
		titleView = (TextView)layout.findViewById(R.id.browser_title);
		stopButton = (Button)layout.findViewById(R.id.browser_icon_stop);
		fullscreenButton = (Button)layout.findViewById(R.id.browser_icon_fullscreen);
		goBackButton = (Button)layout.findViewById(R.id.browser_bottom_goback);
		goForwardButton = (Button)layout.findViewById(R.id.browser_bottom_goforward);
		refreshButton = (Button)layout.findViewById(R.id.browser_bottom_refresh);
		moreButton = (Button)layout.findViewById(R.id.browser_bottom_more);
		progressBar = (ProgressBar)layout.findViewById(R.id.browser_progress);
        topBackground = (RelativeLayout)layout.findViewById(R.id.browser_top_bg);		
		iconContainer.setVisibility(View.GONE);
		
		backText.setOnClickListener(clickListener);
		stopButton.setOnClickListener(clickListener);
		fullscreenButton.setOnClickListener(clickListener);
		goBackButton.setOnClickListener(clickListener);
		goForwardButton.setOnClickListener(clickListener);
		refreshButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		
		menuEnterAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_enter);
		menuEnterAnimation.setFillAfter(true);
		menuExitAnimation = AnimationUtils.loadAnimation(activity, R.anim.reader_menu_bottom_exit);
		menuExitAnimation.setFillAfter(true);
		menuExitAnimation.setAnimationListener(new MenuAnimationListener(this));
		
		//Now the menu is visible.
		isBottomBarShown = true;	
		
		//Add touch listeners to the icon buttons.
        stopButton.setOnTouchListener(touchListener);
        fullscreenButton.setOnTouchListener(touchListener);
        
        //Initialize the WebView used by browser.
        webView = (WebView)layout.findViewById(R.id.appView);
        webView.setOnTouchListener(new ShowOnTouchListener(this));
		progressBar.setMax(100);
		progressBar.setVisibility(View.GONE);
        
        //Add listeners to WebView.
    	webView.setDownloadListener(new BrowserDownloadListener(this, (byte) 0));
    	webView.setWebChromeClient(new ProgressWebChromeClient(this, activity));
    	webView.setWebViewClient(new BrowserWebViewClient(this));
        
        //Set WebView's properties.
        webView.setScrollBarStyle(0);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        
        webView.addJavascriptInterface(new BrowserPlugin(activity), "QidianPlugin");
        
        //Load webpage.
		webView.loadUrl(url);      
	}
	
	View.OnClickListener clickListener = new BrowserClickListener(this);
	         
    OnTouchListener touchListener = new DragTouchListener(this);

    static void handleSmsLink(BrowserView browser, String url)
    {    
        String smsNo = null;
        String smsBody = null;
        boolean isSms = false;

        if (url != null && url.length() > 0) {
            String td = url.trim();

            if (td.startsWith("sms:")) {
                isSms = true;

                if (td.indexOf("?") != -1) {
                    smsNo = td.substring(4, td.indexOf("?"));
                    if (!td.endsWith("?") && td.indexOf("=") != -1) {
                        smsBody = Uri.decode(td.substring(td.indexOf("=") + 1));
                    }
                } else {
                    smsNo = td.substring(4);
                }
            }
        }

        if (isSms) {
            Uri smsUri = Uri.parse("smsto:" + smsNo);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);

            if (smsBody != null && smsBody.length() > 0) {
                sendIntent.putExtra("sms_body", smsBody);
            }

            browser.activity.startActivity(sendIntent);
        }
  
    }    
	
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;

    	//If press Back button, the WebView should not finish, just go back to previous webpage.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	result = true;
        	if(webView.canGoBack()){
        		webView.goBack();
        	}
        	else{
        		activity.finish(); 
        	}
        }
        
        return result;
    }

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		
		//Configuration changed, reset the bottom offset of icon container layout.
		bottomOffset = 0;
	}
	
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if(bottomOffset == 0)
			bottomOffset = iconContainer.getBottom();

		//Once a top position is set, lay out the icon container there.
        if(bottomLayoutY > -999){
            iconContainer.layout(l, bottomLayoutY, r, bottomLayoutY + iconContainer.getHeight());
        }
	}
	
    static void showBottomMenu(BrowserView browser) {
        if(!browser.isBottomBarShown) {
    		//Show the top and bottom bar on the screen. 
    		browser.isBottomBarShown = true;	
    		browser.bottomBar.setVisibility(View.VISIBLE);
    		browser.topBar.setVisibility(View.VISIBLE);
    		browser.topBar.setClickable(true);
    		browser.bottomBar.setClickable(true);
    		browser.iconContainer.setVisibility(View.GONE);
    		
    		//Animate with top menu slide down from the top of the screen.
            browser.slideInAnimation = new TranslateAnimation(0, 0, 0 - browser.topBackground.getHeight(), 0);
            browser.slideInAnimation.setFillAfter(true);
            browser.slideInAnimation.setDuration(200);
    		
    		//Animate to show top and bottom bar
    		browser.bottomBar.startAnimation(browser.menuEnterAnimation);
            browser.topBar.startAnimation(browser.slideInAnimation);
        }
    }
    
    static void updateNavButtons(BrowserView browser) {
    	if (browser.webView.canGoBack()) {
    		browser.goBackButton.setEnabled(true);
    	} else {
    		browser.goBackButton.setEnabled(false);
    	}
        
    	if (browser.webView.canGoForward()) {
    		browser.goForwardButton.setEnabled(true);
    	} else {
    		browser.goForwardButton.setEnabled(false);
    	}
    }
}
