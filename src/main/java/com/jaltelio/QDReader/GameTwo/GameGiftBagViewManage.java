package com.jaltelio.QDReader.GameTwo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftBagItem;
import com.jaltelio.QDReader.Game.GameCatalog.GiftResult;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's gift bag, the second page of GameDetailActivity: the gifts in pages of 20
 * (GetGameGiftBagList.ashx: {GiftBagId, Data:[{GiftId,Title,Status,Surplus,GiftCode,IconUrl}]}),
 * each claimed through GetActivationCode.ashx ({Result, Message, Data:{ActivationCode}}) or its code
 * copied. The loading view is shown while a request runs and locks further claims.
 */
public class GameGiftBagViewManage extends LinearLayout {
	private static final int PAGE_SIZE = 20;
	private final Context context;
	private final LayoutInflater inflater;
	private final String gameId;
	private String giftBagId = "";
	private final RelativeLayout rootView;
	private final ListView listView;
	private final View loadingView;
	private final LinearLayout footerView;
	private final TextView footerText;
	private final TextView emptyText;
	private final GiftBagAdapter adapter;
	private final List<GameGiftBagItem> gifts = new ArrayList<GameGiftBagItem>();
	private final ChannelDataLoader gameHelper;
	private final Handler handler;
	private final GiftBagLoadTask loadTask;
	private JSONObject giftBagData;
	private int pageIndex = 1;

	public GameGiftBagViewManage(Context context, LayoutInflater inflater, String gameId) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.gameId = gameId;
		this.gameHelper = new ChannelDataLoader(context);
		this.handler = new GiftBagHandler(this);
		this.loadTask = new GiftBagLoadTask(this);
		this.rootView = (RelativeLayout) inflater.inflate(R.layout.game_giftbag_layout, null);
		this.listView = (ListView) rootView.findViewById(R.id.giftBagListView);
		this.loadingView = rootView.findViewById(R.id.loadingLayout);
		this.emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		this.footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		this.footerText = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		this.footerView.setOnClickListener(new GiftBagLoadClickListener(this));
		rootView.findViewById(R.id.giftBagTitle).setOnClickListener(new GiftBagClickListener(this));
		this.listView.addFooterView(footerView);
		this.adapter = new GiftBagAdapter(this);
		this.listView.setAdapter(adapter);
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		GameBaseActivity.showLoading(loadingView);
		loadGiftBags();
	}

	/** Reads the next page of gifts; GiftBagHandler (what 1) appends it. */
	public final void loadGiftBags() {
		((GameBaseActivity) context).runTask(loadTask);
	}

	/** Gives a row's button its action: claim the gift, or copy its code once claimed. */
	public final void bindHolder(GiftBagHolder holder, GameGiftBagItem item, int position) {
		holder.actionButton.setOnClickListener(new ActivationCodeClickListener(this, holder, item, position));
	}

	public final void refresh() {
		adapter.refresh();
	}

	static Context getActivity(GameGiftBagViewManage m) {
		return m.context;
	}

	static Context getContext(GameGiftBagViewManage m) {
		return m.context;
	}

	static LayoutInflater getInflater(GameGiftBagViewManage m) {
		return m.inflater;
	}

	static View getLoadingView(GameGiftBagViewManage m) {
		return m.loadingView;
	}

	static LinearLayout getFooterView(GameGiftBagViewManage m) {
		return m.footerView;
	}

	static TextView getFooterText(GameGiftBagViewManage m) {
		return m.footerText;
	}

	static List<GameGiftBagItem> getGiftBagList(GameGiftBagViewManage m) {
		return m.gifts;
	}

	static int getPageIndex(GameGiftBagViewManage m) {
		return m.pageIndex;
	}

	static void setPageIndex(GameGiftBagViewManage m, int pageIndex) {
		m.pageIndex = pageIndex;
	}

	static String getGameId(GameGiftBagViewManage m) {
		return m.gameId;
	}

	static String getGiftBagId(GameGiftBagViewManage m) {
		return m.giftBagId;
	}

	static GiftBagLoadTask getLoadTask(GameGiftBagViewManage m) {
		return m.loadTask;
	}

	static void setGiftBagData(GameGiftBagViewManage m, JSONObject data) {
		m.giftBagData = data;
	}

	static JSONObject getGiftBagData(GameGiftBagViewManage m) {
		return m.giftBagData;
	}

	static ChannelDataLoader getGameHelper(GameGiftBagViewManage m) {
		return m.gameHelper;
	}

	static Handler getHandler(GameGiftBagViewManage m) {
		return m.handler;
	}

	static String getDataUrl(GameGiftBagViewManage m) {
		return "http://game-api.example/GameArea/GetGameGiftBagList.ashx?gid=" + m.gameId + "&pageIndex=" + m.pageIndex
				+ "&pageSize=" + PAGE_SIZE;
	}

	static String buildRequestUrl(String giftId) {
		return "http://game-api.example/GameArea/GetActivationCode.ashx?giftId=" + giftId;
	}

	static String buildGiftUrl(GameGiftBagViewManage m, String giftId) {
		return "http://game.example/GameArea/GiftBagInfo.aspx?gid=" + m.gameId + "&giftId=" + giftId;
	}

	/** Adds a page of gifts; a page shorter than 20 is the last, so the footer goes. */
	static void appendGifts(GameGiftBagViewManage m, JSONObject json) {
		m.giftBagId = json.optString("GiftBagId", m.giftBagId);
		JSONArray array = json.optJSONArray("Data");
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < count; i++) {
			m.gifts.add(GameGiftBagItem.fromJson(array.optJSONObject(i)));
		}
		if (count < PAGE_SIZE) {
			m.listView.removeFooterView(m.footerView);
		}
		m.emptyText.setVisibility(m.gifts.isEmpty() ? View.VISIBLE : View.GONE);
		m.adapter.refresh();
	}

	/** Claims a code for the gift; GiftBagHandler (what 2) then calls refreshGiftItem. */
	static void requestActivationCode(GameGiftBagViewManage m, String giftId, GiftBagHolder holder, int position) {
		((GameBaseActivity) m.context).runTask(new GiftBagLoader(m, giftId, position, holder));
	}

	static void copyToClipboard(GameGiftBagViewManage m, String text) {
		ClipboardManager clipboard = (ClipboardManager) m.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("ActivationCode", text));
		Toast.makeText(m.context, "\u6fc0\u6d3b\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the claim's reply (kept in giftBagData) in a GiftBagDialog. A claimed code is kept on the
	 * gift; a refused or failed claim puts the gift back to unclaimed.
	 */
	static void refreshGiftItem(GameGiftBagViewManage m, GiftBagHolder holder, int position) {
		JSONObject reply = m.giftBagData;
		if (reply == null) {
			reply = new JSONObject();
			try {
				reply.put("Result", "2");
				reply.put("Message", "\u9886\u53d6\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		GiftResult result = new GiftResult(reply);
		GameGiftBagItem item = m.gifts.get(position);
		if (result.getResultCode().equals("0")) {
			item.setGiftCode(result.getActivationCode());
			holder.codeText.setText(result.getActivationCode());
		} else {
			item.setStatus("0");
		}
		m.adapter.refresh();
		GiftBagDialog dialog = new GiftBagDialog(m.context);
		dialog.show();
		dialog.showGiftResult(result);
	}
}
