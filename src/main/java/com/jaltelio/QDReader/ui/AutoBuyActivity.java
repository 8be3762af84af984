package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The books with auto-buy switched on ({Result, Data[{BookId, BookName}]}); the user ticks some
 * and cancels auto-buy for them.
 */
public class AutoBuyActivity extends BaseActivity {
    static final String AUTO_BUY_LIST_URL = "http://4.if.bk.example/api/GetAutoBuyBooks.ashx";

    JSONArray chapters;
    ArrayList<Integer> selectedList = new ArrayList<Integer>();
    boolean allSelected = false;
    Button selectAllButton;
    BaseAdapter adapter;
    ListView listView;
    TextView emptyText;
    Handler handler = new AutoBuyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.autobuy);
        AutoBuyClickListener clickListener = new AutoBuyClickListener(this);
        selectAllButton = (Button) findViewById(R.id.autobuy_selectall);
        selectAllButton.setOnClickListener(clickListener);
        findViewById(R.id.autobuy_cancel).setOnClickListener(clickListener);
        findViewById(R.id.btnBack).setOnClickListener(clickListener);
        findViewById(R.id.btnHelp).setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.lstBooklist);
        emptyText = (TextView) findViewById(R.id.current_action);
        adapter = new AutoBuyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer index = Integer.valueOf(position);
                if (selectedList.contains(index)) {
                    selectedList.remove(index);
                } else {
                    selectedList.add(index);
                }
                adapter.notifyDataSetChanged();
            }
        });
        loadList();
    }

    final void loadList() {
        emptyText.setText("正在加载...");
        runTask(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new RequestHelper(AutoBuyActivity.this).fetchJson(AUTO_BUY_LIST_URL, "utf-8");
                handler.sendMessage(handler.obtainMessage(1, json));
            }
        });
    }

    /**
     * Switches auto-buy off for every ticked book, then reloads the list.
     */
    final void cancelAutoBuy() {
        if (chapters == null || selectedList.isEmpty()) {
            ToastHelper.show(this, "请选择要取消自动订阅的书籍", 0);
            return;
        }
        final ArrayList<Integer> bookIds = new ArrayList<Integer>();
        for (Integer index : selectedList) {
            JSONObject book = chapters.optJSONObject(index.intValue());
            if (book != null) {
                bookIds.add(Integer.valueOf(book.optInt("BookId", 0)));
            }
        }
        runTask(new Runnable() {
            @Override
            public void run() {
                int failed = 0;
                for (Integer bookId : bookIds) {
                    if (new NetworkApi.ChapterRequest(AutoBuyActivity.this, bookId.intValue()).setAutoBuy(bookId.intValue(), 0) < 0) {
                        failed++;
                    }
                }
                handler.sendMessage(handler.obtainMessage(2, failed, bookIds.size()));
            }
        });
    }

    static final class AutoBuyHandler extends Handler {
        private final AutoBuyActivity activity;

        AutoBuyHandler(AutoBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                JSONObject json = (JSONObject) msg.obj;
                activity.chapters = json == null ? null : json.optJSONArray("Data");
                activity.selectedList.clear();
                activity.allSelected = false;
                activity.selectAllButton.setText(activity.getResources().getString(R.string.quanxuan));
                if (activity.chapters == null) {
                    activity.emptyText.setText("获取信息出错,请检查网络");
                } else if (activity.chapters.length() == 0) {
                    activity.emptyText.setText("没有设置自动订阅的书籍");
                } else {
                    activity.emptyText.setText("");
                }
                activity.adapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                ToastHelper.show(activity, msg.arg1 == 0 ? "已取消自动订阅" : msg.arg1 + "本书取消失败", 0);
                activity.loadList();
            }
        }
    }

    static final class AutoBuyAdapter extends BaseAdapter {
        private final AutoBuyActivity activity;

        AutoBuyAdapter(AutoBuyActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.chapters == null ? 0 : activity.chapters.length();
        }

        @Override
        public Object getItem(int position) {
            return activity.chapters.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
                row.setPadding(10, 10, 10, 10);
                holder = new ViewHolder((byte) 0);
                holder.titleView = new TextView(activity);
                holder.checkBox = new CheckBox(activity);
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);
                row.addView(holder.titleView, new android.widget.LinearLayout.LayoutParams(0, -2, 1.0F));
                row.addView(holder.checkBox);
                row.setTag(holder);
                convertView = row;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject book = activity.chapters.optJSONObject(position);
            holder.titleView.setText(book == null ? "" : book.optString("BookName", ""));
            holder.checkBox.setChecked(activity.selectedList.contains(Integer.valueOf(position)));
            return convertView;
        }
    }
}
