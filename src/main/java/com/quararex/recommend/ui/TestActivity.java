/*
 * Manual test screen for the recommendation SDK. It shows the current WiFi SSID, initializes
 * RecommendAPI, sets an sdid and phone number and starts its service. It also wires buttons for
 * WiFi settings, opening the recommendations and clearing the cache, and shows the update count.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;
import com.quararex.recommend.api.RecommendAPI;

public class TestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmd_test);
        TextView tv = (TextView)findViewById(R.id.txWifi);
        if(tv != null) {
            // "wifi" is the WIFI_SERVICE name. The label stays empty when no manager or connection
            // info is available.
            WifiManager wifiManager = (WifiManager)getSystemService("wifi");
            String strWifi = "";
            if(wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null) {
                    strWifi = wifiInfo.getSSID();
                }
            }
            tv.setText("当前WIFI网络：" + strWifi);
        }
        // The setters and startService follow init, and startService reuses the same two
        // identifiers.
        RecommendAPI.init(this, "YOUR_APP_ID", "9999");
        RecommendAPI.setSdid("1000000");
        RecommendAPI.setPhoneNum("13900000000");
        RecommendAPI.startService(getApplicationContext(),"YOUR_APP_ID","9999");
        Button button = (Button)findViewById(R.id.btnWifiSettings);
        button.setOnClickListener(new WirelessSettingsListener(this));
        button = (Button)findViewById(R.id.btnOpenRecommend);
        button.setOnClickListener(new OpenRecommendListener(this));
        button = (Button)findViewById(R.id.btnClearCache);
        button.setOnClickListener(new ClearCacheListener(this));
        tv = (TextView)findViewById(R.id.txUpdateCount);
        if(tv != null) {
            tv.setText("可更新数目：" + RecommendAPI.getUpdateCount(this));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The count is recomputed on each resume, so it reflects changes made while another screen
        // was in front.
        TextView tv = (TextView)findViewById(R.id.txUpdateCount);
        if(tv != null) {
            tv.setText("可更新数目：" + RecommendAPI.getUpdateCount(this));
        }
    }
}
