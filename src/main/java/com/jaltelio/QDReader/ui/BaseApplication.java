/*
 * Application subclass holding process-wide state. onCreate stores itself as the static instance,
 * then fills in device id, channel, install source, version, ad flag, the logged-in user and a
 * user-agent string, mostly from text files read through FileTextReader and from DataStore labels.
 * Settings such as gzip, new-shelf and bundled books are read on first request and cached in int
 * fields, where -1 means not yet read. DataStore and AppHelper are created on first request and
 * reused, so callers should go through their getters. A case-insensitive string list can be
 * filled, queried and dropped between uses.
 */
package com.jaltelio.QDReader.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jaltelio.QDReader.util.AppHelper;
import com.jaltelio.QDReader.util.AppInitializer;
import com.jaltelio.QDReader.util.FileTextReader;
import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.model.PluginLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BaseApplication
  extends Application
{
  /**
   * Set in onCreate; getInstance returns null until the application has been created.
   */
  private static BaseApplication instance;
  public static Object instanceLock = new Object();
  /**
   * Install source, appended to the user agent.
   */
  public String source;
  private AppHelper appHelper;
  private String authority;
  public DownloadRecord user;
  public String osVersion;
  private DataStore dataAccess;
  /**
   * Strings compared ignoring case. Null until first use, and set back to null by clearStrings.
   */
  private ArrayList stringList;
  public int pendingCount;
  public String userAgent;
  public String deviceModel;
  public String channel;
  public String deviceId;
  AppInitializer initializer;
  public int launchCount;
  public int versionCode = 0;
  public String versionName = "";
  public boolean adEnabled = true;
  public boolean debugMode = false;
  public int sortMode = -1;
  public boolean pendingFlag = false;
  public boolean cacheEnabled = false;
  public boolean newShelfDefault = true;
  /**
   * -1 until isNewShelfEnabled first reads SettingNewShelf, then holds the parsed value.
   */
  private int newShelfCache = -1;
  /**
   * -1 until isGzipEnabled reads SettingGZip. After that, 1 means enabled, and a value that fails
   * to parse is cached as 1.
   */
  public int gzipCache = -1;
  public long timestamp = 0L;
  private int booksMode = -1;
  /**
   * The synchronized wrapper makes single get and put calls thread-safe, but iterating still
   * requires holding the map's lock.
   */
  public Map cacheMap = Collections.synchronizedMap(new HashMap());
  
  public static BaseApplication getInstance() {
	    return instance;
	  }
  
  public final String getContentUri()
  {
    if ((this.authority == null) || (this.authority.length() == 0)) {
      this.authority = getPackageName();
    }
    return "content://" + this.authority + "/";
  }
  
  /**
   * Lists the "books" asset folder only once and caches the answer. A non-empty folder counts only
   * when the package name is not com.jaltelio.QDReader (ignoring case). An empty folder or an
   * IOException gives false.
   */
  public final boolean hasBundledBooks()
  {
    if (this.booksMode == -1) {
      try
      {
        String[] books = getResources().getAssets().list("books");
        if ((books != null) && (books.length > 0))
        {
        	String packageName = getPackageName();
          if ("com.jaltelio.QDReader".equalsIgnoreCase(packageName)) {
            this.booksMode = 0;
          } else {
            this.booksMode = 1;
          }
        }
        else
        {
          this.booksMode = 0;
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        this.booksMode = 0;
      }
    }
    return this.booksMode == 1;
  }
  
  public final AppHelper getAppHelper()
  {
    if (this.appHelper == null) {
      this.appHelper = new AppHelper(this);
    }
    return this.appHelper;
  }
  
  /**
   * Linear scan that skips values already present ignoring case, so "Abc" after "abc" is not
   * added.
   */
  public final void addUniqueString(String value)
  {
    if (this.stringList == null) {
      this.stringList = new ArrayList();
    }
    for (int i = 0; i < this.stringList.size(); i++) {
      if (((String)this.stringList.get(i)).equalsIgnoreCase(value)) {
        return;
      }
    }
    this.stringList.add(value);
  }
  
  public final void clearStrings()
  {
    this.stringList = null;
  }
  
  /**
   * Creates the list if it is null, so after clearStrings every value is reported absent until
   * strings are added again.
   */
  public final boolean isStringAbsent(String value)
  {
    if (this.stringList == null) {
      this.stringList = new ArrayList();
    }
    for (int i = 0; i < this.stringList.size(); i++) {
      if (((String)this.stringList.get(i)).equalsIgnoreCase(value)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Reads recommend.txt on every call. Only the content "0" (any case) gives false; empty or any
   * other content gives true.
   */
  public final boolean isRecommendEnabled()
  {
    return new String(FileTextReader.readBytes(getApplicationContext(), "recommend.txt")).equalsIgnoreCase("0") ? false : true;
  }
  
  /**
   * Uses the text before the first '|' in config.txt as the build mode. Only the two listed modes
   * return false, so "abc|x" gives true.
   */
  public final boolean isSupportedBuild()
  {
    String str = new String(FileTextReader.readBytes(this, "config.txt"));
    String[] parts = str.split("\\|");
    if (parts.length > 0)
    {
      String buildMode = parts[0];
      if ((buildMode.equalsIgnoreCase("samsungnote2preview")) || (buildMode.equalsIgnoreCase("samsungnote2release"))) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Built on the application context at first call; every settings read in this class goes through
   * here.
   */
  public final DataStore getDataAccess()
  {
    if (this.dataAccess == null) {
      this.dataAccess = new DataStore(getApplicationContext());
    }
    return this.dataAccess;
  }
  
  public final boolean isMmMarketChannel()
  {
    return this.channel.equals("mmmarket");
  }
  
  /**
   * Returns 0 when no token is stored or it fails to parse. (Not getUserId: Context has a hidden
   * int getUserId() of its own, the Android user.)
   */
  public final long getLoginUserId()
  {
    if (this.user == null)
    {
	      loadUser();
      if (this.user == null) {
        return 0L;
      }
    }
    return this.user.id;
  }
  
  /**
   * An empty token, or one that fails to parse, leaves user as it was; a parse failure is printed.
   */
  public final void loadUser()
  {
    try
    {
    	String token = SettingsStore.getString(getDataAccess(), "SettingUserToken", "");
      if ((token != null) && (token.length() > 0)) {
        this.user = DownloadRecord.parse(token);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void openUrl(String url)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    intent.setFlags(268435456);
    startActivity(intent);
  }
  
  /**
   * When no SettingGZip label exists, "1" is stored and used, so gzip defaults to enabled. The
   * result is cached, so later changes to the stored setting are seen only after gzipCache is set
   * back to -1.
   */
  public final boolean isGzipEnabled()
  {
    if (this.gzipCache == -1)
    {
      PluginLabel label = getDataAccess().getLabel("SettingGZip");
      if (label == null)
      {
    	  SettingsStore.putString(getDataAccess(), "SettingGZip", "1");
        label = new PluginLabel();
        label.key = "SettingGZip";
        label.value = "1";
      }
      try
      {
        this.gzipCache = Integer.valueOf(label.value).intValue();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.gzipCache = 1;
      }
    }
    return this.gzipCache == 1;
  }
  
  /**
   * Parsed once with "1" as the fallback; onCreate stores a default, so the stored value is
   * normally present.
   */
  public final boolean isNewShelfEnabled()
  {
    if (this.newShelfCache == -1) {
      this.newShelfCache = Integer.valueOf(SettingsStore.getString(getDataAccess(), "SettingNewShelf", "1")).intValue();
    }
    return this.newShelfCache == 1;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    
    // Assigned before anything else so getInstance is non-null during the rest of startup.
    instance = this;

    this.initializer = new AppInitializer();
    
    this.initializer.init(this);
    // Must come before any CookieSyncManager.getInstance call, which throws until an instance
    // exists.
    CookieSyncManager.createInstance(this);

    TelephonyManager tm = (TelephonyManager)getSystemService("phone");
    try
    {
      // getDeviceId may throw or return null; either case falls through to the stored-UUID
      // fallback below.
      this.deviceId = tm.getDeviceId();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The fallback id is the first 15 hex characters of a dash-free random UUID. It is saved as
    // the "UUID" label, so later launches reuse the same id.
    if ((this.deviceId == null) || (this.deviceId.length() == 0))
    {
      PluginLabel label = getDataAccess().getLabel("UUID");
      if (label == null)
      {
        this.deviceId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
        
        getDataAccess().saveLabel("UUID", this.deviceId);
      }
      else
      {
        this.deviceId = label.value;
      }
    }
    // The first '|'-separated field of config.txt becomes the channel. It is read before Source so
    // that a first run can copy it.
    String content = new String(FileTextReader.readBytes(this, "config.txt"));
    String[] buildMode = content.split("\\|");
    if (buildMode.length > 0) {
      this.channel = buildMode[0];
    }
    // Source is written only when no label exists, so it keeps the first run's channel even if
    // config.txt changes later.
    PluginLabel label = getDataAccess().getLabel("Source");
    if (label == null)
    {
      this.source = this.channel;
      
      getDataAccess().saveLabel("Source", this.source);
    }
    else
    {
      this.source = label.value;
    }
    this.osVersion = Build.VERSION.RELEASE;
    this.deviceModel = Build.MODEL;
    try
    {
      PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
      this.versionCode = pkg.versionCode;
      this.versionName = pkg.versionName;
    }
    catch (PackageManager.NameNotFoundException e1)
    {
      e1.printStackTrace();
    }
    // Only "0" (any case) turns ads off; empty or any other content leaves adEnabled true.
    String strAdEnabled = new String(FileTextReader.readBytes(getApplicationContext(), "ad.txt"));
    if (strAdEnabled.length() == 0) {
      this.adEnabled = true;
    }
    if (strAdEnabled.equalsIgnoreCase("0")) {
      this.adEnabled = false;
    }
    loadUser();
    try
    {
      WebView webview = new WebView(this);
      this.userAgent = webview.getSettings().getUserAgentString();
      // Depends on versionName, versionCode and source, so it must follow the steps that set them.
      // Example: "<webview UA> QDReaderAndroid/2.1/21/mychannel". If creating the WebView fails,
      // userAgent stays null.
      this.userAgent = (this.userAgent + " QDReaderAndroid/" + this.versionName + "/" + this.versionCode + "/" + this.source);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The "-1" fallback signals that no value is stored. Only then is a default written, "1" or
    // "0" taken from newShelfDefault.
    if ("-1".equals(SettingsStore.getString(getDataAccess(), "SettingNewShelf", "-1"))) {
      
        SettingsStore.putString(getDataAccess(), "SettingNewShelf",  (newShelfDefault ? "1" : "0"));
     
    }
  }
}
