package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buys a month bag. The server lists the bags ({Result, HasUserBag, Balance, Data[{TypeId, Name,
 * Price, AddAmount}]}); each radio button carries its bag's JSON as its tag. A user who already
 * has a bag is sent to charge instead (see BuyBagClickListener).
 */
public class BuyBagActivity extends BaseActivity {
    static final String BAG_LIST_URL = "http://4.if.bk.example/api/GetMonthBagList.ashx";

    boolean hasUserBag = false;
    RadioGroup optionGroup;
    TextView infoText;
    Handler handler = new BagHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buy_bag);
        BuyBagClickListener clickListener = new BuyBagClickListener(this);
        findViewById(R.id.buy_bag_back).setOnClickListener(clickListener);
        findViewById(R.id.rent_cancel_btn).setOnClickListener(clickListener);
        findViewById(R.id.rent_ok_btn).setOnClickListener(clickListener);
        optionGroup = (RadioGroup) findViewById(R.id.buy_bag_options);
        infoText = (TextView) findViewById(R.id.buy_bag_info);
        infoText.setText("正在加载...");
        runTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new RequestHelper(BuyBagActivity.this).fetchJson(BAG_LIST_URL, "utf-8");
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        });
    }

    /**
     * The JSON of the checked bag, or null when none is checked.
     */
    static Object getSelectedInfo(BuyBagActivity activity) {
        int checkedId = activity.optionGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            return null;
        }
        return activity.optionGroup.findViewById(checkedId).getTag();
    }

    /**
     * actionType 1 buys a new bag, 2 adds to the one the user has.
     */
    static void submitBuy(final BuyBagActivity activity, final int actionType, final int bagId) {
        activity.infoText.setText("正在提交,请稍候...");
        activity.runTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new NetworkApi.ChapterRequest(activity).buyMonthBag(actionType, bagId);
                activity.handler.sendMessage(activity.handler.obtainMessage(2, json));
            }
        });
    }

    final void showBags(JSONObject json) {
        JSONArray bags = json == null ? null : json.optJSONArray("Data");
        if (bags == null || json.optInt("Result", -1) < 0) {
            infoText.setText("获取信息出错,请检查网络");
            return;
        }
        hasUserBag = json.optInt("HasUserBag", 0) == 1;
        infoText.setText(hasUserBag ? "您已有月租包,可以充值后扩容" : "您目前拥有阅读币:" + json.optInt("Balance", 0) + "点");
        optionGroup.removeAllViews();
        for (int i = 0; i < bags.length(); i++) {
            JSONObject bag = bags.optJSONObject(i);
            if (bag == null) {
                continue;
            }
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(bag.optString("Name", "") + "  " + bag.optInt("Price", 0) + "点");
            button.setTag(bag);
            optionGroup.addView(button);
        }
        if (bags.length() > 0) {
            optionGroup.check(1);
        }
    }

    static final class BagHandler extends Handler {
        private final BuyBagActivity activity;

        BagHandler(BuyBagActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            JSONObject json = (JSONObject) msg.obj;
            if (msg.what == 1) {
                activity.showBags(json);
            } else if (msg.what == 2) {
                if (json == null) {
                    activity.infoText.setText("访问网络失败,请检查网络");
                    return;
                }
                String message = json.optString("Message", "");
                if (json.optInt("Result", -1) == 0) {
                    ToastHelper.show(activity, message.length() > 0 ? message : "购买成功", 0);
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    activity.infoText.setText(message.length() > 0 ? message : "购买失败");
                }
            }
        }
    }
}
