package com.jaltelio.QDReader.ui.woa;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public class GameLoginActivity extends BaseActivity
{

    public GameLoginActivity()
    {
        loginHandler = new LoginResultHandler(this);
        loginTask = new UserCenterView(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.loadingcontrol);
        TextView textview = (TextView)findViewById(R.id.current_action);
        ((LinearLayout)findViewById(R.id.fullscreen_loading_indicator)).setVisibility(View.VISIBLE);
        textview.setText("\u6B63\u5728\u767B\u5F55...");
        BuyForwardListener = new LoginFormListener(this);
        setBuyChapterButton(new buyChapterButton(this));
        startLogin("OpenAppByGame", "", "", "OpenAppByGame", "", FooterClickListener.loginTask);
    }

    Handler loginHandler;
    Runnable loginTask;
}
