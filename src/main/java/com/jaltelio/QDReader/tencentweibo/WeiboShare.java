package com.jaltelio.QDReader.tencentweibo;

import android.app.Activity;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.sinaweibo.SinaShareHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2;

/**
 * The Tencent Weibo account of the signed-in reader (userInfo, null while nobody is signed in):
 * its OAuth holder, kept in the reader's share tokens, and the address that tells the book
 * server about the binding (accountData, made by saveAccount).
 */
public class WeiboShare {
	/** The book server's page that records a weibo binding. */
	static final String BIND_URL = "http://4.if.bookapp.example/api/BindWeibo.ashx";

	public SinaShareHelper.UserInfo userInfo;
	public $OOOOOOOOOOOOOOOO_2 oauth;
	public String accountData;
	private final Activity activity;

	public WeiboShare(Activity activity) {
		this.activity = activity;
		updateAccount();
		loadAccount();
	}

	/** Keeps an authorized holder's token with the reader's share tokens. */
	public final void saveAccount() {
		if (userInfo == null || oauth == null || oauth.$$OOOOOOOOOOOO() != 0) {
			return;
		}
		SinaShareHelper.storeShareToken(activity, userInfo.userId, "TencentToken",
				"TencentExpireTime", oauth.getAccessToken(),
				System.currentTimeMillis() + oauth.getExpiresIn() * 1000L);
		accountData = BIND_URL + "?type=tencent&userid=" + userInfo.userId + "&openid="
				+ Uri.encode(oauth.getOpenId()) + "&token=" + Uri.encode(oauth.getAccessToken());
	}

	/** Reads the reader's kept token back into the holder; an expired one is not taken. */
	public final void loadAccount() {
		if (oauth == null) {
			oauth = WeiboConfig.getInstance().getOAuth();
		}
		if (userInfo == null) {
			return;
		}
		ReadingRecord record = BaseApplication.getInstance().getDataAccess().getReadingRecord(userInfo.userId);
		long now = System.currentTimeMillis();
		if (record.tencentToken != null && record.tencentToken.length() > 0 && record.tencentExpireTime > now) {
			oauth.restore(record.tencentToken, (record.tencentExpireTime - now) / 1000L);
		}
	}

	/**
	 * Takes the signed-in reader afresh and, while the holder is authorized, turns Tencent sharing
	 * on.
	 */
	public final void updateAccount() {
		BaseApplication app = BaseApplication.getInstance();
		long userId = app == null ? 0L : app.getLoginUserId();
		userInfo = userId > 0L ? new SinaShareHelper.UserInfo(userId) : null;
		if (userInfo != null && oauth != null && oauth.$$OOOOOOOOOOOO() == 0) {
			SettingsStore.putString(app.getDataAccess(), "SettingTencentShare", "1");
		}
	}
}
