/*
 * Shows a game top-up screen. onCreate reads appId, areaId and extra from the intent's "data"
 * bundle, starts a task that fetches the game's details, and wires the pay button, the amount row
 * and a RechargeDialog. Helper classes reach the private state through the static accessors and
 * call back into showProductInfo, onRechargeResult and showLoading. showProductInfo appends the
 * server's prices to the items list that was passed to the dialog. A successful recharge
 * broadcasts the appId and closes the screen through closeRecharge.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRechargeActivity extends GameBaseActivity {
	private List items = new ArrayList();
	/**
	 * The "1" defaults apply only when the intent has no "data" bundle; with a bundle, any missing
	 * key leaves its field null.
	 */
	private String appId = "1", areaId = "1", extra;
	private Context context;
	private TextView productText, gameAreaText, accountNameText, balanceText,
			goldText, charge2Text, areaText,describeText;
	private Handler handler;
	private LinearLayout loadingBar, checkNumLayout;
	private RechargeDialog dialog;
	private Button payButton;

	/**
	 * These static accessors let the helper listener, task and handler classes that receive this
	 * activity read its private fields.
	 */
	static Context contextOf(GameRechargeActivity g) {
		return g.context;
	}

	static Handler handlerOf(GameRechargeActivity g) {
		return g.handler;
	}

	static Button payButtonOf(GameRechargeActivity g) {
		return g.payButton;
	}

	static TextView balanceTextOf(GameRechargeActivity g) {
		return g.balanceText;
	}

	static LinearLayout loadingBarOf(GameRechargeActivity g) {
		return g.loadingBar;
	}

	static List itemsOf(GameRechargeActivity g) {
		return g.items;
	}

	static RechargeDialog dialogOf(GameRechargeActivity g) {
		return g.dialog;
	}

	static TextView goldTextOf(GameRechargeActivity g) {
		return g.goldText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);	
		setContentView(R.layout.game_recharge_layout);

		context = this;
		// appId, areaId获得
		Intent intent = getIntent();
		Bundle b = intent.getBundleExtra("data");
		if (b != null) {
			appId = b.getString("appId");
			areaId = b.getString("areaId");
			extra = b.getString("extra");
		}

		payButton = (Button) findViewById(R.id.payBtn);
		loadingBar = (LinearLayout) findViewById(R.id.loadingBar);
		productText = (TextView) findViewById(R.id.checkChargeProduct);
		gameAreaText = (TextView) findViewById(R.id.checkChargeGameArea);
		accountNameText = (TextView) findViewById(R.id.accountsNum);
		balanceText = (TextView) findViewById(R.id.qiDianBiNum);
		checkNumLayout = (LinearLayout) findViewById(R.id.checkChargeNum);
		goldText = (TextView) findViewById(R.id.goldBiText);
		charge2Text = (TextView) findViewById(R.id.rechargeName);
		areaText = (TextView) findViewById(R.id.rechargeArea);
		describeText= (TextView)findViewById(R.id.describle);
		loadingBar.setVisibility(ViewGroup.VISIBLE);
		// The handler is there before the request that answers to it starts.
		handler = new RechargeHandler(this);
		((BaseActivity) context).runTask(new FetchGameInfoTask(this));

		// Receives the items list, which showProductInfo later fills with the server's price
		// entries.
		dialog = new RechargeDialog(context, items);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setOnChargeListener(new RechargeDialogListener(this));

		payButton.setOnClickListener(new PayClickListener(this));

		checkNumLayout.setOnClickListener(new CheckNumClickListener(this));

	}

	/**
	 * Shows the loading bar again and starts LoadingTask through the BaseActivity task runner.
	 */
	static void showLoading(GameRechargeActivity g) {
		g.loadingBar.setVisibility(ViewGroup.VISIBLE);
		((BaseActivity) g.context).runTask(new LoadingTask(g));
	}

	/**
	 * Only a "Result" of "0" counts as success; it broadcasts the recharge action with appId,
	 * shows a long toast and finishes. Any other value does nothing here, and a missing key is
	 * only logged.
	 */
	static void onRechargeResult(GameRechargeActivity g, JSONObject jobj) {
		// 游戏充值成功回调
		try {
			if (jobj.getString("Result").equals("0")) {
				Intent in = new Intent();
				in.setAction("game.recharge.action.success.broadcast");
				in.putExtra("appId", g.appId);
				g.sendBroadcast(in);
				Toast.makeText(g.context, "充值成功,稍后将到账", Toast.LENGTH_LONG).show();
				g.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static void showProductInfo(GameRechargeActivity g, JSONObject jobj) {
		try {
			// Each text is set as soon as its key is read, so a missing key leaves the earlier
			// fields filled and stops before the later fields and the products.
			JSONObject data = jobj.getJSONObject("Data");
			String gameName = data.getString("gameName");
			g.productText.setText( gameName);
			g.charge2Text.setText("充值产品 : " + gameName);
			String gameAreaName = data.getString("gameAreaName");
			g.gameAreaText.setText( gameAreaName );
			g.areaText.setText("充值游戏区 : " + gameAreaName);
			String accountName = data.getString("userName");
			g.accountNameText.setText(accountName);
			String balance = data.getString("userBlance");
			g.balanceText.setText(balance);
			JSONArray arr = data.getJSONArray("Money");
			// The description text changes only for one specific game name.
			if(gameName.equals("王者之剑"))
				g.describeText.setText("10起点币可兑换1红钻");
			// Products are appended without clearing items, so each call adds to what is already
			// there.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				ProductItem item = new ProductItem(g);
				item.setPrice(obj.getString("Price"));
				item.setRechargeValue(obj.getString("ReChageValue"));
				g.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The ids go into the query string as they are, with no URL encoding.
	 */
	static String getGameInfoUrl(GameRechargeActivity g) {
		return "http://api.reader.example/GameArea/GetGameReChageInfo.ashx?appId=" + g.appId + "&areaid=" + g.areaId;
	}

	/**
	 * The price is goldText without its last three characters, so a six-character text keeps its
	 * first three. A text shorter than three characters makes substring throw.
	 */
	static String getPayUrl(GameRechargeActivity g) {
		return "http://api.reader.example/api/AddGameRecharg.ashx?gid=" + g.appId
				+ "&aid=" + g.areaId + "&price="
				+ g.goldText.getText().toString().substring(0, g.goldText.getText().toString().length() - 3) + "&extra=" + g.extra;
	}

	/**
	 * Every finish here, including the one after a successful recharge and the one from the back
	 * key, goes through closeRecharge instead of the platform finish.
	 */
	@Override
	public void finish() {
		closeRecharge();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
}
