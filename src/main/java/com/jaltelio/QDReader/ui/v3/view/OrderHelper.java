package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unit buy page shown inside BuyActivity: the book's units (volumes) with their prices, the unit
 * of the chapter being bought (activity.unitId) always checked. Tapping a unit lists its chapters;
 * the buy button orders the checked units and downloads their chapters.
 */
public final class OrderHelper extends LinearLayout {
    /** The chapters of one unit: the unit id is appended, the book id and client fields follow. */
    static final String UNIT_CHAPTERS_URL = "http://4.if.bk.example/api/GetUnitChapterList.ashx?UnitId=";

    BuyActivity activity;
    /** The units of the book {UnitId, UnitName, Price, IsChecked}, from ChapterInfoTask. */
    JSONArray units;
    ProgressDialog progressDialog;
    UnitListAdapter adapter;
    LayoutInflater inflater;
    ProgressBar progressBar;
    GroupExpandableListView unitListView;
    TextView priceText;
    TextView buyButton;
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new UnitCheckedChangeListener(this);
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onResult(msg);
        }
    };

    public OrderHelper(Context context) {
        super(context);
        // The context must be a BuyActivity, or this cast throws.
        activity = (BuyActivity) context;
        inflater = LayoutInflater.from(activity);
        View content = inflater.inflate(R.layout.buy_unit_view, null);
        addView(content, -1, -1);
        progressBar = (ProgressBar) findViewById(R.id.buyunit_progressbar);
        unitListView = (GroupExpandableListView) findViewById(R.id.buyunit_list);
        priceText = (TextView) findViewById(R.id.buyunit_price);
        buyButton = (TextView) findViewById(R.id.buyunit_btn);
        buyButton.setText("购买");
        unitListView.setOnGroupClickListener(new UnitGroupClickListener(this));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askConfirm();
            }
        });
    }

    static Handler getHandler(OrderHelper helper) {
        return helper.handler;
    }

    /** Shows the units, fetching them first when they have not been loaded. */
    public final void loadInfo() {
        if (units == null || units.length() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            unitListView.setVisibility(View.GONE);
            activity.runTask(new ChapterInfoTask(this));
        } else {
            showUnits();
        }
    }

    private void showUnits() {
        progressBar.setVisibility(View.GONE);
        unitListView.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new UnitListAdapter(this);
            unitListView.setAdapter(adapter);
        }
        refreshAdapter(this);
        adapter.notifyDataSetChanged();
    }

    /** what 1: the units; 2: one unit's chapters; 3: the order (arg1 Result, obj ids or message). */
    private void onResult(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 1) {
            JSONObject json = (JSONObject) msg.obj;
            if (json == null) {
                progressBar.setVisibility(View.GONE);
                activity.showMessage("网络连接失败,请检查网络", false);
            } else if (json.optInt("Result", -1) == 0) {
                units = json.optJSONArray("Data");
                // The unit of the chapter this page was opened for starts checked.
                for (int i = 0; units != null && i < units.length(); i++) {
                    JSONObject unit = units.optJSONObject(i);
                    if (unit != null && unit.optLong("UnitId", 0L) == activity.unitId) {
                        try {
                            unit.put("IsChecked", 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                showUnits();
            } else {
                progressBar.setVisibility(View.GONE);
                activity.showMessage(json.optString("Message", "获取分册信息出错"), false);
            }
        } else if (msg.what == 2) {
            DialogUtil.dismiss(progressDialog);
            JSONObject json = (JSONObject) msg.obj;
            if (json == null) {
                activity.showMessage("网络连接失败,请检查网络", false);
            } else if (json.optInt("Result", -1) == 0) {
                activity.cacheMap.put(json.optLong("UnitId", 0L), json.optJSONArray("Data"));
                adapter.notifyDataSetChanged();
            }
        } else if (msg.what == 3) {
            DialogUtil.dismiss(progressDialog);
            if (msg.arg1 >= 0) {
                // Bought: the unit chapters go to the download service and the screen closes.
                activity.toastHelper.show(activity, "购买成功", 0);
                activity.loadChapterList(3, 0, new ArrayList((List) msg.obj));
            } else if (msg.obj != null) {
                activity.showMessage(msg.obj.toString(), false);
            }
        }
    }

    /** The ids of the checked units, comma separated. */
    private String checkedUnitIds() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit != null && unit.optInt("IsChecked", 0) == 1) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(unit.optLong("UnitId", 0L));
            }
        }
        return ids.toString();
    }

    private int checkedPrice() {
        int total = 0;
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit != null && unit.optInt("IsChecked", 0) == 1) {
                total += unit.optInt("Price", 0);
            }
        }
        return total;
    }

    private void askConfirm() {
        String ids = checkedUnitIds();
        if (ids.length() == 0) {
            activity.toastHelper.show(activity, "请选择要购买的分册", 0);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("共计消费" + checkedPrice() + "点,目前账户余额" + activity.balance + "点");
        builder.setPositiveButton("购买", new ConfirmClickListener(this, ids));
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /** Orders the units listed in key (comma separated ids). */
    static void confirmOrder(OrderHelper helper, String key) {
        helper.progressDialog = ProgressDialog.show(helper.activity, null,
                "正在提交，请稍候...\n" + helper.activity.getLoadingText(), true, true);
        helper.activity.runTask(new ChapterIdsTask(helper, key));
    }

    /** Unchecks every unit but the tapped one (tag: its index) and the one always checked. */
    static void uncheckOthers(OrderHelper helper, CompoundButton button) {
        int tapped = Integer.valueOf(button.getTag().toString());
        for (int i = 0; i < helper.units.length(); i++) {
            JSONObject unit = helper.units.optJSONObject(i);
            if (i != tapped && unit != null && unit.optLong("UnitId", 0L) != helper.activity.unitId) {
                try {
                    unit.put("IsChecked", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Shows the price of the checked units. */
    static void refreshAdapter(OrderHelper helper) {
        helper.priceText.setText(Html.fromHtml("合计：<font color='red'>" + helper.checkedPrice() + "</font> 点"));
    }
}
