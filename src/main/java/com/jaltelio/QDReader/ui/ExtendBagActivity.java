package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.v3.ExtendMonthBagActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "扩容月租包" of the user centre: fetches the extension options ({Result, Balance, Data[{TypeId,
 * Name, Price, AddAmount}]}) and hands them to the month-bag extension screen (extras Balance and
 * MonthBagList), then steps aside.
 */
public class ExtendBagActivity extends BaseActivity {
    static final String EXTEND_LIST_URL = "http://4.if.bk.example/api/GetMonthBagList.ashx?a=extend";

    ProgressDialog progressDialog;
    Handler handler = new ListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = ProgressDialog.show(this, null, "正在加载...", true, false);
        runTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new RequestHelper(ExtendBagActivity.this).fetchJson(EXTEND_LIST_URL, "utf-8");
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        });
    }

    final void openExtension(JSONObject json) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        JSONArray list = json == null ? null : json.optJSONArray("Data");
        if (list == null || json.optInt("Result", -1) < 0) {
            ToastHelper.show(this, json == null ? "访问网络失败,请检查网络" : json.optString("Message", "获取信息出错"), 0);
        } else {
            Intent intent = new Intent(this, ExtendMonthBagActivity.class);
            intent.putExtra("Balance", json.optInt("Balance", 0));
            intent.putExtra("MonthBagList", list.toString());
            startActivity(intent);
        }
        finish();
    }

    static final class ListHandler extends Handler {
        private final ExtendBagActivity activity;

        ListHandler(ExtendBagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && !activity.isFinishing()) {
                activity.openExtension((JSONObject) msg.obj);
            }
        }
    }
}
