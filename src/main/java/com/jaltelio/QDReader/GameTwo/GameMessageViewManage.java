package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game message inbox, page 3 of the game centre: pages of 20 from GetGameMessageList.ashx
 * ({Data:[{NewsId,Title,CreateTime,Type}]}, newest first). Messages up to the one last cleared
 * (GameBaseActivity.deleteMessage) are not shown again.
 */
public class GameMessageViewManage extends LinearLayout {
	private static final int PAGE_SIZE = 20;
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)");
	private final Context context;
	private final LayoutInflater inflater;
	private final RelativeLayout rootView;
	private final ListView listView;
	private final TextView emptyView;
	private final ProgressBar progressBar;
	private final View clearView;
	private final LinearLayout footerView;
	private final TextView loadingText;
	private final MessageListAdapter adapter;
	private final List<GameNewsItem> messages = new ArrayList<GameNewsItem>();
	private final ChannelDataLoader httpHelper;
	private final Handler handler;
	private org.json.JSONObject messageData;
	private int pageIndex = 1;

	public GameMessageViewManage(Context context, LayoutInflater inflater) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.httpHelper = new ChannelDataLoader(context);
		this.handler = new GameMessageHandler(this);
		this.rootView = (RelativeLayout) inflater.inflate(R.layout.game_message_layout, null);
		this.listView = (ListView) rootView.findViewById(R.id.messageListView);
		this.emptyView = (TextView) rootView.findViewById(R.id.emptyText);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		this.clearView = rootView.findViewById(R.id.clearText);
		this.clearView.setOnClickListener(new MessageClearDialogListener(this));
		rootView.findViewById(R.id.refreshText).setOnClickListener(new MessageRefreshClickListener(this));
		this.footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		this.loadingText = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		this.footerView.setOnClickListener(new MessageLoadClickListener(this));
		this.listView.addFooterView(footerView);
		this.adapter = new MessageListAdapter(this, (byte) 0);
		this.listView.setAdapter(adapter);
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** Reads the next page; GameMessageHandler (what 1) appends it. */
	public final void loadMessages() {
		progressBar.setVisibility(View.VISIBLE);
		((GameBaseActivity) context).runTask(new MessageFetchRunnable(this));
	}

	/** Starts the inbox again from its first page. */
	static void refreshMessages(GameMessageViewManage m) {
		m.messages.clear();
		m.pageIndex = 1;
		if (m.listView.getFooterViewsCount() == 0) {
			m.listView.addFooterView(m.footerView);
		}
		m.emptyView.setVisibility(View.GONE);
		m.adapter.refresh();
		m.loadMessages();
	}

	static void handleResponse(GameMessageViewManage m, org.json.JSONObject json) {
		m.messageData = json;
	}

	static org.json.JSONObject getMessageData(GameMessageViewManage m) {
		return m.messageData;
	}

	/** Adds a page; a page shorter than 20 is the last, so the footer goes. */
	static void appendMessages(GameMessageViewManage m, org.json.JSONObject json) {
		m.progressBar.setVisibility(View.GONE);
		long cleared = parseId(SettingsStore.getString(((GameBaseActivity) m.context).getDataAccess(), GameBaseActivity.SETTING_CLEARED_MESSAGE_ID, ""));
		org.json.JSONArray array = json.optJSONArray("Data");
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < count; i++) {
			GameNewsItem item = GameNewsItem.fromJson(array.optJSONObject(i));
			if (cleared < 0 || parseId(item.getNewsId()) > cleared) {
				m.messages.add(item);
			}
		}
		if (count < PAGE_SIZE) {
			m.listView.removeFooterView(m.footerView);
		}
		m.emptyView.setVisibility(m.messages.isEmpty() ? View.VISIBLE : View.GONE);
		m.clearView.setVisibility(m.messages.isEmpty() ? View.GONE : View.VISIBLE);
		m.adapter.refresh();
	}

	private static long parseId(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** "/Date(ms)/" and "yyyy-MM-dd HH:mm:ss" both show as "MM-dd HH:mm". */
	static String formatTime(String time) {
		if (time == null) {
			return "";
		}
		Matcher matcher = JSON_DATE.matcher(time);
		if (matcher.find()) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(matcher.group(1))));
		}
		return time.length() >= 16 ? time.substring(5, 16) : time;
	}

	static Context getActivity(GameMessageViewManage m) {
		return m.context;
	}

	static Context getContext(GameMessageViewManage m) {
		return m.context;
	}

	static LayoutInflater getInflater(GameMessageViewManage m) {
		return m.inflater;
	}

	static List<GameNewsItem> getMessageList(GameMessageViewManage m) {
		return m.messages;
	}

	static ChannelDataLoader getHttpHelper(GameMessageViewManage m) {
		return m.httpHelper;
	}

	static String getMessageUrl(GameMessageViewManage m) {
		return "http://game.example/GameArea/GetGameMessageList.ashx?pageIndex=" + m.pageIndex + "&pageSize=" + PAGE_SIZE;
	}

	static Handler getHandler(GameMessageViewManage m) {
		return m.handler;
	}

	static int getPageIndex(GameMessageViewManage m) {
		return m.pageIndex;
	}

	static void setPageIndex(GameMessageViewManage m, int pageIndex) {
		m.pageIndex = pageIndex;
	}

	static TextView getLoadingText(GameMessageViewManage m) {
		return m.loadingText;
	}

	static TextView getEmptyView(GameMessageViewManage m) {
		return m.emptyView;
	}

	static ProgressBar getProgressBar(GameMessageViewManage m) {
		return m.progressBar;
	}

	static ListView getListView(GameMessageViewManage m) {
		return m.listView;
	}

	static LinearLayout getFooterView(GameMessageViewManage m) {
		return m.footerView;
	}

	static MessageListAdapter getAdapter(GameMessageViewManage m) {
		return m.adapter;
	}

	static View getClearView(GameMessageViewManage m) {
		return m.clearView;
	}
}
