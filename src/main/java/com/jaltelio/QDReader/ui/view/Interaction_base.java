package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.sinaweibo.SinaShareHelper;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.tencentweibo.WeiboShare;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Base of the interaction panels (recommend, tickets, tip, rating, urge, impressions) shown as
 * tabs of the book's interaction screen. It keeps what they share: the host's data, the inflater
 * and layout params, spinner adapters over string arrays, and the Sina / Tencent accounts the
 * panel may share its vote to. A panel hears through onSinaBound / onQqBound when an account
 * has just been bound.
 */
public abstract class Interaction_base extends LinearLayout {

	/** Request code of the Tencent sign-in page; its result comes back through routeSecondaryResult. */
	static final int REQUEST_TENCENT_AUTH = 2;

	protected final BaseActivity activity;
	protected final BaseApplication application;
	protected final LayoutInflater inflater;
	protected final LinearLayout.LayoutParams layoutParams;
	protected final InteractionData interactionData;
	/** The Sina account used for sharing; its userInfo is null until one is bound. */
	protected final SinaShareHelper sinaSession;
	/** The Tencent weibo account used for sharing; its userInfo is null until one is bound. */
	protected final WeiboShare qqSession;
	private com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 sinaAuth;

	public Interaction_base(Context context, InteractionData data) {
		super(context);
		setOrientation(VERTICAL);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		application = (BaseApplication) activity.getApplication();
		inflater = LayoutInflater.from(context);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		interactionData = data;
		sinaSession = new SinaShareHelper(activity);
		sinaSession.setCallback(new SessionCallback(this));
		qqSession = new WeiboShare(activity);
	}

	/** A spinner adapter over a string-array resource. */
	protected final ArrayAdapter<CharSequence> createAdapter(int arrayId) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity, arrayId,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * The number the entry at position of a string-array starts with ("5", "10张", "100阅读币");
	 * 0 when the position is out of range or the entry starts with no digit.
	 */
	final int getSelectedValue(int position, int valuesArrayId) {
		String[] values = getResources().getStringArray(valuesArrayId);
		if (position < 0 || position >= values.length) {
			return 0;
		}
		String entry = values[position].trim();
		int end = 0;
		while (end < entry.length() && end < 9 && Character.isDigit(entry.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(entry.substring(0, end));
	}

	/** Starts the Sina sign-in; its result comes back through routeActivityResult. */
	public final void bindSina() {
		com.weibo.sdk.android.$000000000000000000000 weiboApi = com.weibo.sdk.android.$000000000000000000000
				.$OOOOOOOOOOOOOOOO("YOUR_WEIBO_APP_KEY", "http://redirect.example");
		sinaAuth = new com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2(activity, weiboApi);
		sinaAuth.$OOOOOOOOOOOOOOOO(sinaSession);
	}

	/** Opens the Tencent weibo sign-in page (request code 2). */
	public final void bindQq() {
		Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
		if (qqSession.oauth != null) {
			intent.putExtra("oauth", qqSession.oauth);
		}
		activity.startActivityForResult(intent, REQUEST_TENCENT_AUTH);
	}

	/** The host's activity result while this panel is shown: the Sina sign-in's answer. */
	public void routeActivityResult(int requestCode, int resultCode, Intent data) {
		// A result before bindSina created the sign-in is not this panel's.
		if (sinaAuth != null) {
			sinaAuth.$OOOOOOOOOOOOOOOO(requestCode, resultCode, data);
		}
	}

	/** The host's second result route: the Tencent sign-in page's answer. */
	public void routeSecondaryResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_TENCENT_AUTH || resultCode != OAuthV2AuthorizeWebView.RESULT_CODE || data == null) {
			return;
		}
		qqSession.oauth = (com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2) data.getExtras()
				.getSerializable("oauth");
		boolean signedIn = qqSession.oauth != null && qqSession.oauth.$$OOOOOOOOOOOO() == 0;
		if (signedIn) {
			Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
			qqSession.saveAccount();
		}
		qqSession.loadAccount();
		qqSession.updateAccount();
		onQqBound(signedIn);
	}

	/** The Sina account has just been bound: the panel may turn its Sina share on. */
	public abstract void onSinaBound();

	/** The Tencent sign-in answered; signedIn tells whether an account is now bound. */
	public abstract void onQqBound(boolean signedIn);
}
