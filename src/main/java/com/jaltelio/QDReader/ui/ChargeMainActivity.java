package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.network.RequestHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The charge screen: the last two charge options used, then every option the server offers
 * ({Result, Data[{Key, Name, Url}]}). Each option row is a ChargeOptionClickListener. Extra
 * "Source" names the screen that sent the user here; type 999 opens the mobile-market charge at
 * once.
 */
public class ChargeMainActivity extends BaseActivity {
    static final String CHARGE_LIST_URL = "http://4.if.bookapp.example/api/GetChargeList.ashx";

    BaseApplication settings;
    String lastCharge1;
    String lastChargeUrl1;
    String lastChargeKey1;
    String lastCharge2;
    String lastChargeUrl2;
    String lastChargeKey2;
    LinearLayout chargeHistoryLayout;
    LinearLayout lastChargeLabel1;
    LinearLayout lastChargeLabel2;
    TextView amountText;
    TextView lastChargeText2;
    LinearLayout optionLayout;
    TextView statusText;
    String source = "";
    Handler handler = new OptionHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settings = application;
        if (getIntent().hasExtra("Source")) {
            source = getIntent().getStringExtra("Source");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(10, 10, 10, 10);
        Button backButton = new Button(this);
        backButton.setText("返回");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(backButton, -2, -2);

        chargeHistoryLayout = new LinearLayout(this);
        chargeHistoryLayout.setOrientation(LinearLayout.VERTICAL);
        lastChargeLabel1 = row("最近充值:");
        amountText = new TextView(this);
        lastChargeLabel1.addView(amountText);
        lastChargeLabel2 = row("上次充值:");
        lastChargeText2 = new TextView(this);
        lastChargeLabel2.addView(lastChargeText2);
        chargeHistoryLayout.addView(lastChargeLabel1);
        chargeHistoryLayout.addView(lastChargeLabel2);
        root.addView(chargeHistoryLayout);

        statusText = new TextView(this);
        statusText.setText("正在获取充值方式...");
        root.addView(statusText);
        optionLayout = new LinearLayout(this);
        optionLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(optionLayout);
        root.addView(scroll, -1, -1);
        setContentView(root);

        loadLastCharges();
        logEvent("ChargeMain", "", "", "Open", source, settings == null ? "" : settings.deviceId);
        runTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new RequestHelper(ChargeMainActivity.this).fetchJson(CHARGE_LIST_URL, "utf-8");
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        });
    }

    private LinearLayout row(String label) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, 8, 0, 8);
        TextView labelText = new TextView(this);
        labelText.setText(label);
        row.addView(labelText);
        row.setVisibility(View.GONE);
        return row;
    }

    private void loadLastCharges() {
        lastCharge1 = SettingsStore.getString(getDataAccess(), "SettingLastCharge1", "");
        lastChargeUrl1 = SettingsStore.getString(getDataAccess(), "SettingLastChargeUrl1", "");
        lastChargeKey1 = SettingsStore.getString(getDataAccess(), "SettingLastChargeKey1", "");
        lastCharge2 = SettingsStore.getString(getDataAccess(), "SettingLastCharge2", "");
        lastChargeUrl2 = SettingsStore.getString(getDataAccess(), "SettingLastChargeUrl2", "");
        lastChargeKey2 = SettingsStore.getString(getDataAccess(), "SettingLastChargeKey2", "");
        amountText.setText(lastCharge1);
        lastChargeText2.setText(lastCharge2);
        chargeHistoryLayout.setVisibility(lastCharge1.length() > 0 || lastCharge2.length() > 0 ? View.VISIBLE : View.GONE);
        refreshLastCharge(lastChargeLabel1, lastChargeUrl1, lastChargeKey1, lastCharge1);
        refreshLastCharge(lastChargeLabel2, lastChargeUrl2, lastChargeKey2, lastCharge2);
    }

    /**
     * A history row repeats its charge when tapped; an empty slot stays hidden.
     */
    final void refreshLastCharge(View label, String url, String key, String name) {
        if (name == null || name.length() == 0) {
            label.setVisibility(View.GONE);
            label.setOnClickListener(null);
            return;
        }
        label.setVisibility(View.VISIBLE);
        label.setOnClickListener(new ChargeOptionClickListener(this, key, url, name));
    }

    final void showOptions(JSONObject json) {
        JSONArray options = json == null ? null : json.optJSONArray("Data");
        if (options == null || json.optInt("Result", -1) < 0) {
            statusText.setText("获取充值方式失败,请检查网络");
            return;
        }
        statusText.setText("请选择充值方式");
        optionLayout.removeAllViews();
        ChargeOptionClickListener mobileMarket = null;
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.optJSONObject(i);
            if (option == null) {
                continue;
            }
            String key = option.optString("Key", "");
            String name = option.optString("Name", key);
            Button button = new Button(this);
            button.setText(name);
            ChargeOptionClickListener listener = new ChargeOptionClickListener(this, key, option.optString("Url", ""), name);
            button.setOnClickListener(listener);
            optionLayout.addView(button, -1, -2);
            if ("g_4_mmmarket_shortcut".equalsIgnoreCase(key)) {
                mobileMarket = listener;
            }
        }
        if (mobileMarket != null && getIntent().getIntExtra("type", 0) == 999) {
            mobileMarket.onClick(optionLayout);
        }
    }

    static final class OptionHandler extends Handler {
        private final ChargeMainActivity activity;

        OptionHandler(ChargeMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !activity.isFinishing()) {
                activity.showOptions((JSONObject) msg.obj);
            }
        }
    }
}
