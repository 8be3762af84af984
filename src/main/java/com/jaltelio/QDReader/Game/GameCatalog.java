package com.jaltelio.QDReader.Game;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The game centre's models. Each is filled from one JSON object of the game area API; a missing
 * field reads as "" (or 0, false), so a short reply never leaves a null behind.
 */
public final class GameCatalog {

	private GameCatalog() {
	}

	/**
	 * What the game centre needs to download, install and start one game: the detail page fills it
	 * through its setters, the lists through {@link GameGiftItem#fromJson}.
	 */
	public static class GameItem implements Serializable {
		private static final long serialVersionUID = 1L;
		protected String gameId = "";
		protected String gameName = "";
		protected String appUrl = "";
		protected String packageName = "";
		protected String className = "";
		protected String downloadId = "";

		public final void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public final void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public final void setAppUrl(String appUrl) {
			this.appUrl = appUrl;
		}

		public final void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public final void setClassName(String className) {
			this.className = className;
		}

		public final String getGameId() {
			return gameId;
		}

		public final String getGameName() {
			return gameName;
		}

		/** The APK's address; its last path segment is the local file name. */
		public final String getDownloadUrl() {
			return appUrl;
		}

		public final String getPackageName() {
			return packageName;
		}

		public final String getClassName() {
			return className;
		}

		/** The server's id of the APK file; "" when the reply gave none. */
		public final String getDownloadId() {
			return downloadId;
		}

		/** The name of the finished APK in the game folder, e.g. ".../dl/abc.apk" gives "abc.apk". */
		public final String getFileName() {
			return appUrl.substring(appUrl.lastIndexOf('/') + 1);
		}
	}

	/**
	 * One entry of the game hall, of "my games" or of the banner gallery. For a banner, type "0"
	 * means url is a web page and type "1" means url is a game id; for a game, type is its kind.
	 */
	public static class GameGiftItem extends GameItem {
		private static final long serialVersionUID = 1L;
		private String gameKey = "";
		private String groupId = "";
		private String mark = "";
		private String type = "";
		private String size = "";
		private String iconUrl = "";
		private String imageUrl = "";
		private String url = "";
		private int versionCode;
		private boolean update;

		public static GameGiftItem fromJson(JSONObject json) {
			GameGiftItem item = new GameGiftItem();
			item.gameId = json.optString("GameId", "");
			item.gameName = json.optString("GameName", "");
			item.gameKey = json.optString("GameKey", "");
			item.downloadId = json.optString("DownloadId", "");
			item.groupId = json.optString("GroupId", item.gameId);
			item.mark = json.optString("Mark", "");
			item.type = json.optString("Type", json.optString("GameType", ""));
			item.size = json.optString("GameSize", "");
			item.iconUrl = json.optString("IconUrl", "");
			item.imageUrl = json.optString("ImageUrl", "");
			item.url = json.optString("Url", "");
			item.appUrl = json.optString("GameAppUrl", "");
			item.packageName = json.optString("PackageName", "");
			item.className = json.optString("ClassName", "");
			item.versionCode = json.optInt("VersionCode", 0);
			return item;
		}

		public final String getGameKey() {
			return gameKey;
		}

		public final String getGroupId() {
			return groupId;
		}

		public final String getMark() {
			return mark;
		}

		public final String getType() {
			return type;
		}

		public final String getSize() {
			return size;
		}

		public final String getIconUrl() {
			return iconUrl;
		}

		public final String getImageUrl() {
			return imageUrl;
		}

		public final String getUrl() {
			return url;
		}

		public final int getVersionCode() {
			return versionCode;
		}

		/** True when the installed copy is older than the version the server offers. */
		public final boolean hasUpdate() {
			return update;
		}

		public final void setHasUpdate(boolean update) {
			this.update = update;
		}
	}

	/** One comment of the detail page's list. */
	public static final class CommentItem {
		private String id = "";
		private String gameId = "";
		private String userId = "";
		private String nickName = "";
		private String comments = "";
		private String createTime = "";

		public final void setId(String id) {
			this.id = id;
		}

		public final void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public final void setUserId(String userId) {
			this.userId = userId;
		}

		public final void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public final void setComments(String comments) {
			this.comments = comments;
		}

		public final void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public final String getNickName() {
			return nickName;
		}

		public final String getComments() {
			return comments;
		}
	}

	/**
	 * One gift of a game's gift bag. Status "1" means this user has claimed it (the code is in
	 * giftCode); isReceived says whether codes are still left to claim.
	 */
	public static final class GameGiftBagItem {
		private String giftId = "";
		private String title = "";
		private String status = "";
		private String giftCode = "";
		private String iconUrl = "";
		private boolean receivable;

		public static GameGiftBagItem fromJson(JSONObject json) {
			GameGiftBagItem item = new GameGiftBagItem();
			item.giftId = json.optString("GiftId", "");
			item.title = json.optString("Title", "");
			item.status = json.optString("Status", "0");
			item.giftCode = json.optString("GiftCode", "");
			item.iconUrl = json.optString("IconUrl", "");
			item.receivable = json.optInt("Surplus", 0) > 0;
			return item;
		}

		public final String getGiftId() {
			return giftId;
		}

		public final String getTitle() {
			return title;
		}

		public final String getStatus() {
			return status;
		}

		public final void setStatus(String status) {
			this.status = status;
		}

		public final boolean isReceived() {
			return receivable;
		}

		public final String getGiftCode() {
			return giftCode;
		}

		public final void setGiftCode(String giftCode) {
			this.giftCode = giftCode;
		}

		public final String getIconUrl() {
			return iconUrl;
		}
	}

	/** One entry of the game news list or of the message inbox; type "1" platform, "2" game. */
	public static final class GameNewsItem {
		private String newsId = "";
		private String title = "";
		private String time = "";
		private String type = "";

		public static GameNewsItem fromJson(JSONObject json) {
			GameNewsItem item = new GameNewsItem();
			item.newsId = json.optString("NewsId", "");
			item.title = json.optString("Title", "");
			item.time = json.optString("CreateTime", "");
			item.type = json.optString("Type", "");
			return item;
		}

		public final String getNewsId() {
			return newsId;
		}

		public final String getTitle() {
			return title;
		}

		public final String getTime() {
			return time;
		}

		public final String getType() {
			return type;
		}
	}

	/** The reply to a gift claim: code "0" gives the activation code, "2" a message why not. */
	public static final class GiftResult {
		private final String resultCode;
		private final String activationCode;
		private final String message;

		public GiftResult(JSONObject json) {
			this.resultCode = json.optString("Result", "");
			JSONObject data = json.optJSONObject("Data");
			this.activationCode = data != null ? data.optString("ActivationCode", "") : json.optString("ActivationCode", "");
			this.message = json.optString("Message", "");
		}

		public final String getResultCode() {
			return resultCode;
		}

		public final String getActivationCode() {
			return activationCode;
		}

		public final String getMessage() {
			return message;
		}
	}

	/** The game whose download progress a DownloadListener is told about. */
	public static final class Game {
		private final String gameId;
		private final String gameName;

		public Game(String gameId, String gameName) {
			this.gameId = gameId;
			this.gameName = gameName;
		}

		public final String getGameId() {
			return gameId;
		}

		public final String getGameName() {
			return gameName;
		}
	}
}
