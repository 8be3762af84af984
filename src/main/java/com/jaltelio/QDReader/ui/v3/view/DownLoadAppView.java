/*
 * Decides whether a download-app entry is shown, using CPA settings read through CpaHelper, the
 * balance cached on the hosting activity's cpaInfo, and how many times the app has been started.
 * Callers inflate the view and then call bindCpaInfo, which sets visibility and logs a CPAShow
 * event at most once per instance. Both constructors attach DownloadAppClickListener for taps. The
 * context must be a BaseActivity, or the cast in the constructors fails.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.config.CpaHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public class DownLoadAppView extends RelativeLayout {
    /**
     * The hosting activity; its cpaInfo is shared state that bindCpaInfo reads and fills.
     */
    BaseActivity activity;
    String reportKey;
    /**
     * Set after the first CPAShow log, so binding a visible view again does not log again.
     */
    boolean cpaShown;

    public DownLoadAppView(Context context) {
        super(context);
        this.activity = ((BaseActivity) context);
        RelativeLayout download_app_view = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.download_app_view, null);
        // The layout is inflated without a parent and added with full width and wrapped height.
        addView(download_app_view, -1, -2);
        setupClick();
    }

    public DownLoadAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = ((BaseActivity) context);
        RelativeLayout download_app_view = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.download_app_view, null);
        addView(download_app_view, -1, -2);
        setupClick();
    }

    public final void bindCpaInfo(String reportKey) {
        this.reportKey = reportKey;
        CpaHelper helper = new CpaHelper(this.activity);
        // A balance of -1 means it has not been loaded yet; the fetched value is cached on the
        // activity so later binds reuse it.
        if (this.activity.cpaInfo.balance == -1)
            this.activity.cpaInfo.balance = helper.getBalance();
        int iEnableCPABalanceValue = 0;
        String enableBalanceStr = helper.getString("EnableCPABalanceValue");
        if ((enableBalanceStr != null) && (enableBalanceStr.length() > 0))
            iEnableCPABalanceValue = Integer.valueOf(enableBalanceStr).intValue();
        String enableCPAStr = helper.getString("EnableCPA");
        // Example: EnableCPA "1", threshold "5" and balance 3 give VISIBLE; with balance 7 the
        // view is GONE.
        if ((enableCPAStr != null) && ("1".equals(enableCPAStr)) && (this.activity.cpaInfo.balance <= iEnableCPABalanceValue))
            this.setVisibility(View.VISIBLE);
        else {
            this.setVisibility(View.GONE);
        }
        // "999" makes the view visible whatever the balance, though the start-count check below
        // still applies.
        if ("999".equalsIgnoreCase(enableCPAStr))
            this.setVisibility(View.VISIBLE);
        if (this.getVisibility() == View.VISIBLE) {
            int startTimes = Integer.parseInt(SettingsStore.getString(this.activity.getDataAccess(), "SettingOpenAppTimes", "0"));
            int iEnableCPAStartTimes = 3;
            String strEnableCPAStartTimes = helper.getString("EnableCPAStartTimes");
            if ((strEnableCPAStartTimes != null) && (strEnableCPAStartTimes.length() > 0))
                try {
                    iEnableCPAStartTimes = Integer.valueOf(strEnableCPAStartTimes).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    iEnableCPAStartTimes = 3;
                }
            // Example: with the default threshold of 3, an app started 2 times hides the view; a
            // non-numeric setting also falls back to 3.
            if (startTimes < iEnableCPAStartTimes)
                this.setVisibility(View.GONE);
        }
        if ((this.getVisibility() == VISIBLE) && !cpaShown) {
            this.activity.logEvent(reportKey, "", "", "CPAShow",
                    "", this.activity.cpaInfo.reportKey);
            cpaShown = true;
        }
    }


    private void setupClick()
    {
        this.setOnClickListener(new DownloadAppClickListener(this));
    }
}
