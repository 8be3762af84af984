package com.jaltelio.QDReader.ui.woa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public class GameLoginActivity extends BaseActivity
{

    public GameLoginActivity()
    {
        loginHandler = new LoginResultHandler(this);
        loginTask = new LoginResultRunnable(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loadingcontrol);
        TextView textview = (TextView)findViewById(R.id.current_action);
        ((LinearLayout)findViewById(R.id.fullscreen_loading_indicator)).setVisibility(View.VISIBLE);
        textview.setText("\u6B63\u5728\u767B\u5F55...");
        loginCallback = new LoginFormListener(this);
        setCancelTask(new LoginCancelledRunnable(this));
        startLogin("OpenAppByGame", "", "", "OpenAppByGame", "", loginTask);
    }

    /**
     * Logs the request, then runs onLoggedIn at once when a user is signed in, or after the login
     * screen has signed one in (through loginCallback).
     */
    final void startLogin(String page, String itemId, String position, String action, String target, Runnable onLoggedIn)
    {
        logEvent(page, itemId, position, action, target, pageInfo.pageId);
        if(isLoggedIn())
            onLoggedIn.run();
        else
            promptLogin();
    }

    /** What runs when the login screen comes back without a signed-in user. */
    final void setCancelTask(Runnable onCancel)
    {
        cancelTask = onCancel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_LOGIN && resultCode != RESULT_OK && cancelTask != null)
            cancelTask.run();
    }

    /** The game's login failed or was given up: the game gets no token and the screen closes. */
    final void showLoginError()
    {
        Toast.makeText(this, "\u767B\u5F55\u5931\u8D25", Toast.LENGTH_SHORT).show();
        finish();
    }

    Handler loginHandler;
    Runnable loginTask;
    Runnable cancelTask;
}
