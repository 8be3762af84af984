package com.jaltelio.QDReader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.jaltelio.QDReader.core.CustomImageLoader;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.LabelPair;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server API. The code names it both as a class (NetworkApi.ChapterRequest) and as a
 * package (import ...NetworkApi.ChannelDataLoader); as a class with nested types both forms
 * resolve. The book API lives on 4.if.bk.example/api, the book store on
 * api.bookstore.example/BookStoreAPI, the client configuration on 4.if.bookapp.example/api.
 */
public final class NetworkApi {
	static final String BOOK_API = "http://4.if.bk.example/api/";
	static final String STORE_API = "http://api.bookstore.example/BookStoreAPI/";
	static final String CLIENT_API = "http://4.if.bookapp.example/api/";

	private NetworkApi() {
	}

	static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The parameters every request of a signed-in client carries: user, token, device, channel
	 * and version.
	 */
	static String commonParams() {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return "";
		}
		String token = (app.user != null && app.user.rawData != null) ? app.user.rawData : "";
		return "UserId=" + app.getLoginUserId() + "&Token=" + encode(token) + "&DeviceId=" + encode(app.deviceId)
				+ "&Source=" + encode(app.source) + "&Version=" + app.versionCode;
	}

	static String withCommon(String url) {
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + commonParams();
	}

	/**
	 * One book's requests (chapter list, purchase, progress) and the account requests the reader
	 * makes. The chapter list is fetched once, by checkAccess or by the first accessor that needs
	 * it, and the book, chapter, volume and page-offset accessors read that one reply.
	 */
	public static class ChapterRequest {
		private final Context context;
		private final RequestHelper http;
		public final int bookId;
		private JSONObject chapterList;
		private long serverTime;

		public ChapterRequest(Context context) {
			this(context, 0);
		}

		public ChapterRequest(Context context, int bookId) {
			this.context = context;
			this.bookId = bookId;
			this.http = new RequestHelper(context);
		}

		private JSONObject get(String api, String params) {
			String url = BOOK_API + api + ".ashx?" + (params.length() > 0 ? params + "&" : "") + commonParams();
			return this.http.fetchJson(url, "UTF-8");
		}

		private JSONObject post(String api, String form) {
			return this.http.postJson(BOOK_API + api + ".ashx", form + "&" + commonParams(), "UTF-8");
		}

		private static int resultOf(JSONObject json) {
			return json == null ? -2 : json.optInt("Result", -2);
		}

		/**
		 * Fetches the book's chapter list from lastChapterId on (0: all of it); full = 1 asks for
		 * the whole list whatever lastChapterId says. False when there is no reply or the server
		 * refuses (Result below 0).
		 */
		public boolean checkAccess(int lastChapterId, int full) {
			this.chapterList = get("GetChapterList", "BookId=" + this.bookId + "&LastChapterId=" + lastChapterId
					+ "&IsAll=" + full);
			return this.chapterList != null && this.chapterList.optInt("Result", -1) >= 0;
		}

		private JSONObject chapterList() {
			if (this.chapterList == null) {
				checkAccess(0, 1);
			}
			return this.chapterList;
		}

		public BookItem fetchBookInfo() throws JSONException {
			JSONObject reply = chapterList();
			if (reply == null) {
				throw new JSONException("no reply for book " + this.bookId);
			}
			JSONObject json = reply.getJSONObject("Book");
			BookItem book = new BookItem();
			book.bookId = json.optInt("BookId", this.bookId);
			book.name = json.getString("BookName");
			book.author = json.optString("AuthorName");
			book.type = "qd";
			book.bookStatus = json.optString("BookStatus");
			book.lastChapterId = json.optInt("LastChapterId");
			book.lastChapterName = json.optString("LastChapterName");
			book.lastChapterTime = json.optLong("LastChapterTime");
			book.lastVipChapterId = json.optInt("LastVipChapterId");
			book.lastVipChapterName = json.optString("LastVipChapterName");
			book.lastVipChapterTime = json.optLong("LastVipChapterTime");
			book.signStatus = json.optString("SignStatus");
			book.canPraise = json.optInt("IscanPraise");
			book.enableUnitLease = json.optInt("EnableBookUnitLease");
			book.enableUnitBuy = json.optInt("EnableBookUnitBuy");
			book.pageCount = json.optInt("PageCount");
			BaseApplication app = BaseApplication.getInstance();
			if (app != null) {
				book.filePath = app.getAppHelper().getBookDir() + book.bookId + ".qd";
			}
			book.timestamp = System.currentTimeMillis();
			return book;
		}

		private static ChapterItem parseChapter(JSONObject json) {
			ChapterItem c = new ChapterItem();
			c.chapterId = json.optInt("c");
			c.chapterName = json.optString("n");
			c.volumeIndex = json.optInt("v");
			c.position = json.optInt("p");
			c.updateTime = json.optLong("t");
			c.wordCount = json.optInt("w");
			c.volumeCode = json.optString("vc");
			c.uniqueId = json.optLong("ui");
			c.pageNum = json.optInt("pn");
			c.vipFlag = json.optInt("vf");
			c.isBought = json.optInt("ib");
			return c;
		}

		private ArrayList<ChapterItem> chapters(String key) {
			JSONObject reply = chapterList();
			JSONArray array = reply == null ? null : reply.optJSONArray(key);
			if (array == null) {
				return null;
			}
			ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json != null) {
					ChapterItem item = parseChapter(json);
					item.bookId = this.bookId;
					list.add(item);
				}
			}
			return list;
		}

		/** The chapters of the list, or null when the reply has none. */
		public ChapterItem[] fetchChapters() {
			ArrayList<ChapterItem> list = chapters("Chapters");
			return list == null ? null : list.toArray(new ChapterItem[list.size()]);
		}

		/** Chapters already known whose name, size or time changed since lastChapterId. */
		public ArrayList<ChapterItem> getUpdatedChapters() {
			return chapters("UpdateChapters");
		}

		public ArrayList<LabelPair> getNewVolumes() {
			JSONObject reply = chapterList();
			JSONArray array = reply == null ? null : reply.optJSONArray("Volumes");
			if (array == null) {
				return null;
			}
			ArrayList<LabelPair> list = new ArrayList<LabelPair>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json != null) {
					LabelPair volume = new LabelPair();
					volume.first = json.optString("VolumeCode");
					volume.second = json.optString("VolumeName");
					list.add(volume);
				}
			}
			return list;
		}

		public boolean isCoverAvailable() {
			JSONObject reply = chapterList();
			JSONObject book = reply == null ? null : reply.optJSONObject("Book");
			return book != null && book.optInt("HasCover") == 1;
		}

		/** The chapter ids whose pagination changed on the server, or null without a reply. */
		public int[] getPageOffsets() {
			JSONObject reply = chapterList();
			JSONArray array = reply == null ? null : reply.optJSONArray("PageOffsets");
			if (array == null) {
				return null;
			}
			int[] offsets = new int[array.length()];
			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = array.optInt(i);
			}
			return offsets;
		}

		/** Chapters newer than the given one: {Result, Data[{c,n,v,p,t,w,vc,vn,ui,pn}]}. */
		public JSONObject requestNewChapters(int qdBookId, int lastChapterId, long lastChapterTime) {
			return get("GetNewChapters", "BookId=" + qdBookId + "&ChapterId=" + lastChapterId + "&Time=" + lastChapterTime);
		}

		/**
		 * Sends the recently read books and gets the shelf changes since lastSyncTime: {Result,
		 * InsertList, DeleteList, UpdateChapters, FavoriteCategory, HasNewList, ServerTime}.
		 */
		public JSONObject syncShelf(long lastSyncTime, String syncToken, String bookIds, String chapterIds,
				String readTimes) {
			return post("SyncBookShelf", "LastSyncTime=" + lastSyncTime + "&SyncToken=" + encode(syncToken)
					+ "&BookIds=" + encode(bookIds) + "&ChapterIds=" + encode(chapterIds) + "&ReadTimes="
					+ encode(readTimes));
		}

		/**
		 * The server's clock for the reports below: 0 when no user is signed in, -1 when the
		 * server can't be reached.
		 */
		public long getSyncTimestamp() {
			BaseApplication app = BaseApplication.getInstance();
			if (app == null || app.getLoginUserId() <= 0) {
				return 0L;
			}
			JSONObject json = get("GetServerTime", "");
			if (json == null) {
				return -1L;
			}
			this.serverTime = json.optLong("ServerTime", System.currentTimeMillis());
			return this.serverTime;
		}

		/** Result of the report, -2 when it did not get through. */
		public int reportProgress(int qdBookId, int chapterId, int position) {
			return resultOf(get("AddReadProgress", "BookId=" + qdBookId + "&ChapterId=" + chapterId + "&Position="
					+ position + "&Time=" + this.serverTime));
		}

		public int reportRead(int qdBookId) {
			return resultOf(get("AddReadLog", "BookId=" + qdBookId + "&Time=" + this.serverTime));
		}

		/** Signs in with a one-time key: {woaToken, woaResultCode, UserInfo, cmfuToken}. */
		public JSONObject execute(String key, String password) {
			return post("AutoLogin", "Key=" + encode(key) + "&Password=" + encode(password));
		}

		/** Where the file with this id can be fetched, or null. */
		public String queryPath(long fileId) {
			JSONObject json = get("GetFilePath", "FileId=" + fileId);
			if (json == null || json.optInt("Result", -1) < 0) {
				return null;
			}
			String url = json.optString("Url", null);
			return url == null || url.length() == 0 ? null : url;
		}

		/**
		 * Saves url in the app directory under a name starting with fileId, the name
		 * DownloadRecord.findLocalPath looks for.
		 */
		public boolean cacheFile(String url, long fileId) {
			BaseApplication app = BaseApplication.getInstance();
			if (app == null || url == null) {
				return false;
			}
			String name = url.substring(url.lastIndexOf('/') + 1);
			int query = name.indexOf('?');
			if (query >= 0) {
				name = name.substring(0, query);
			}
			File target = new File(app.getAppHelper().getDirectory(), fileId + "_" + name);
			return this.http.downloadTo(url, target, false);
		}

		/**
		 * What buying chapterId needs: {Result, Message, Balance, IsAutoBuy, UnitId,
		 * EnableBookUnitBuy, EnableBookUnitLease, UserUnitBag, ChapterIds, BookUnitLeaseExpiredTime,
		 * BookName}.
		 */
		public JSONObject fetchBuyInfo(int chapterId) {
			return get("GetBuyInfo", "BookId=" + this.bookId + "&ChapterId=" + chapterId);
		}

		/** One page of chapter prices from chapterId: {Chapter[{ChapterId, Price}], TotalPrice}. */
		public JSONObject fetchChapterInfo(int pageIndex, int chapterId, int count) {
			return get("GetChapterPriceList", "BookId=" + this.bookId + "&ChapterId=" + chapterId + "&PageIndex="
					+ pageIndex + "&Count=" + count);
		}

		/** The book's purchase units (rent and buy bags). */
		public JSONObject fetchChapterInfo() {
			return get("GetBookUnitInfo", "BookId=" + this.bookId);
		}

		/** A page of the chapter price list in the given order (0 oldest first). */
		public JSONObject load(int pageIndex, int pageSize, int sortOrder) {
			return get("GetChapterPriceList", "BookId=" + this.bookId + "&PageIndex=" + pageIndex + "&PageSize="
					+ pageSize + "&Sort=" + sortOrder);
		}

		/**
		 * Orders units of the book (unitIds comma separated; unitType 2 buys, 1 rents; isAll 1 takes
		 * every chapter of each unit) and gets the chapter ids of each unit ordered: {Result,
		 * Message, Data[{ChapterIds[]}]}.
		 */
		public JSONObject requestJson(String unitIds, int unitType, int isAll) {
			return post("OrderBookUnits", "BookId=" + this.bookId + "&UnitIds=" + encode(unitIds) + "&UnitType=" + unitType
					+ "&IsAll=" + isAll);
		}

		/** GET url for the book, with the client's parameters added. */
		public JSONObject request(String url, long qdBookId) {
			return this.http.fetchJson(withCommon(url + (url.indexOf('?') >= 0 ? "&" : "?") + "BookId=" + qdBookId),
					"UTF-8");
		}

		/**
		 * The signed-in user's id as the server knows it: 0 when nobody is signed in or the session
		 * expired, -1 when the server can't be reached.
		 */
		public long getUserId() {
			BaseApplication app = BaseApplication.getInstance();
			if (app == null || app.getLoginUserId() <= 0) {
				return 0L;
			}
			JSONObject json = get("GetUserInfo", "");
			if (json == null) {
				return -1L;
			}
			if (json.optInt("Result", -1) < 0) {
				return 0L;
			}
			return json.optLong("UserId", app.getLoginUserId());
		}

		/**
		 * Buys chapters: mode 1 all not bought yet, 2 the next count chapters, 3 the chapters listed
		 * in chapterIds, 4 the whole book. {Result, Message}.
		 */
		public JSONObject requestChapters(int chapterId, int mode, int count, String chapterIds) {
			return post("BuyChapters", "BookId=" + this.bookId + "&ChapterId=" + chapterId + "&Type=" + mode + "&Count="
					+ count + "&ChapterIds=" + encode(chapterIds));
		}

		/** Result of switching auto-buy on (1) or off (0) for a book, -2 without a reply. */
		public int setAutoBuy(int qdBookId, int autoBuy) {
			return resultOf(post("SetAutoBuy", "BookId=" + qdBookId + "&IsAutoBuy=" + autoBuy));
		}

		public JSONObject buyMonthBag(int actionType, int typeId) {
			return post("BuyMonthBag", "ActionType=" + actionType + "&TypeId=" + typeId);
		}

		public JSONObject extendMonthBag(int qdBookId, int count) {
			return post("ExtendMonthBag", "BookId=" + qdBookId + "&Count=" + count);
		}
	}

	/**
	 * JSON requests of the store pages and the game centre, with the image loading of their
	 * lists.
	 */
	public static class ChannelDataLoader extends RequestHelper {
		private CustomImageLoader imageLoader;

		public ChannelDataLoader(Context context) {
			super(context);
		}

		/** A channel page of the store: its groups, gallery and books. */
		public JSONObject getChannelData(int channelId) {
			return fetchJson(withCommon(STORE_API + "GetChannelData.ashx?ChannelId=" + channelId), "UTF-8");
		}

		public void loadImage(String url, ImageView view) {
			if (this.imageLoader == null) {
				this.imageLoader = new CustomImageLoader(this.context);
			}
			this.imageLoader.loadImage(url, view);
		}

		/**
		 * A page indicator: count dots, size pixels high, in one row; the dot at index is white and
		 * the others grey.
		 */
		public Bitmap getPointBitmap(int size, int count, int index) {
			int dot = Math.max(size, 1);
			int width = Math.max(count, 1) * dot * 2 - dot;
			Bitmap bitmap = Bitmap.createBitmap(width, dot, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			float radius = dot / 2f;
			for (int i = 0; i < count; i++) {
				paint.setColor(i == index ? 0xFFFFFFFF : 0xFF999999);
				canvas.drawCircle(i * dot * 2 + radius, radius, radius, paint);
			}
			return bitmap;
		}
	}

	/** Book covers and other pictures of the store lists, cached in memory and on disk. */
	public static class ChannelDataManager {
		private final CustomImageLoader imageLoader;

		public ChannelDataManager(Context context) {
			this.imageLoader = new CustomImageLoader(context);
		}

		public static String coverUrl(int qdBookId) {
			if (qdBookId >= 50000000) {
				return "http://cover.bookcloud.example/GetBookCover.ashx?bookid=" + qdBookId;
			}
			return "http://image.bookcloud.example/books/" + qdBookId + "/" + qdBookId + ".jpg";
		}

		public void loadCover(int qdBookId, ImageView view) {
			load(coverUrl(qdBookId), view);
		}

		public void load(String url, ImageView view) {
			this.imageLoader.loadImage(url, view);
		}
	}

	/**
	 * The client's update descriptor (QDReaderAndroidUpdateNew.xml, the plugin list that
	 * PluginManager reads) and the report of the packages installed beside the app.
	 */
	public static class PackageInfoLoader {
		static final String FILE_NAME = "QDReaderAndroidUpdateNew.xml";
		/** A descriptor younger than this is kept unless a reload is forced. */
		static final long MAX_AGE = 24L * 3600 * 1000;

		private final Context context;
		private final RequestHelper http;
		private final List<PackageInfo> packages = new ArrayList<PackageInfo>();

		public PackageInfoLoader(Context context) {
			this.context = context;
			this.http = new RequestHelper(context);
		}

		public boolean load() {
			return load(0);
		}

		/**
		 * Refreshes the descriptor (force = 1: even when the saved one is recent) and reads the
		 * list of installed packages that save() reports.
		 */
		public boolean load(int force) {
			this.packages.clear();
			try {
				for (PackageInfo info : this.context.getPackageManager().getInstalledPackages(0)) {
					if (info.applicationInfo == null
							|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						this.packages.add(info);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			BaseApplication app = BaseApplication.getInstance();
			if (app == null) {
				return false;
			}
			File file = new File(app.getAppHelper().getDirectory(), FILE_NAME);
			if (force != 1 && file.exists() && System.currentTimeMillis() - file.lastModified() < MAX_AGE) {
				return true;
			}
			return this.http.downloadTo(withCommon(CLIENT_API + "GetPluginInfo.ashx"), file, false);
		}

		/**
		 * Reports the installed packages once; the setting IsAddPackageInfo records that the
		 * server took them.
		 */
		public boolean save() {
			StringBuilder list = new StringBuilder();
			for (PackageInfo info : this.packages) {
				if (list.length() > 0) {
					list.append(',');
				}
				list.append(info.packageName).append('|').append(info.versionCode);
			}
			JSONObject json = this.http.postJson(CLIENT_API + "AddPackageInfo.ashx",
					"Packages=" + encode(list.toString()) + "&" + commonParams(), "UTF-8");
			if (json == null || json.optInt("Result", -1) != 0) {
				return false;
			}
			BaseApplication app = BaseApplication.getInstance();
			if (app != null) {
				app.getDataAccess().saveLabel("IsAddPackageInfo", "1");
			}
			return true;
		}
	}

	/** Whole-file downloads and plain text GETs. */
	public static class DownloadFileHelper {
		private DownloadFileHelper() {
		}

		/**
		 * Saves url at path; with resume a partial file left by an earlier try is continued.
		 */
		public static boolean downloadFile(Context context, String url, String path, boolean resume) {
			return new RequestHelper(context).downloadTo(url, new File(path), resume);
		}

		/** The body of url as text (UTF-8), or null. */
		public static String download(Context context, String url) {
			return new RequestHelper(context).fetchString(url, "UTF-8");
		}
	}

	/**
	 * The user's picture on the user centre: whether the account may change it, and the upload of
	 * a new one as multipart form data.
	 */
	public static class ImageUploader extends RequestHelper {
		static final String CHECK_URL = STORE_API + "CheckHeadImage.ashx";
		static final String UPLOAD_URL = STORE_API + "UploadHeadImage.ashx";

		public ImageUploader(Context context) {
			super(context);
		}

		/** Whether an upload is allowed now: {Result, Message}. */
		public JSONObject request() {
			return fetchJson(withCommon(CHECK_URL), "UTF-8");
		}

		/**
		 * Uploads the fields of params; a field whose value is filePath is sent as that file.
		 * {Result, Message, HeadImage}.
		 */
		public JSONObject request(List params, String filePath) {
			String boundary = "----Boundary" + System.currentTimeMillis();
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			try {
				for (Object item : params) {
					org.apache.http.NameValuePair pair = (org.apache.http.NameValuePair) item;
					body.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
					if (pair.getValue() != null && pair.getValue().equals(filePath)) {
						File file = new File(filePath);
						body.write(("Content-Disposition: form-data; name=\"" + pair.getName() + "\"; filename=\""
								+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
						java.io.FileInputStream in = new java.io.FileInputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								body.write(buffer, 0, n);
							}
						} finally {
							in.close();
						}
					} else {
						body.write(("Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n\r\n"
								+ (pair.getValue() == null ? "" : pair.getValue())).getBytes("UTF-8"));
					}
					body.write("\r\n".getBytes("UTF-8"));
				}
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} catch (java.io.IOException e) {
				e.printStackTrace();
				return null;
			}
			return parseJson(decode(send(withCommon(UPLOAD_URL), body.toByteArray(),
					"multipart/form-data; boundary=" + boundary), "UTF-8"));
		}
	}

	/** Notices for the store and user centre screens. */
	public static class BookStoreView {
		private BookStoreView() {
		}

		/**
		 * True while a reply to the user's feedback is unread: the settings screen shows the same
		 * flag (SettingFeedBackNew) and clears it.
		 */
		public static boolean hasNewNotice() {
			BaseApplication app = BaseApplication.getInstance();
			return app != null
					&& "1".equals(com.jaltelio.QDReader.DataAccess.SettingsStore.getString(app.getDataAccess(), "SettingFeedBackNew", "0"));
		}
	}

	public static class NetworkState {
		private NetworkState() {
		}

		public static boolean isNetworkAvailable(Context context) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return false;
			}
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
	}
}
