package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaltelio.QDReader.util.BookmarkStore;
import com.jaltelio.QDReader.chm.server.LocalHttpServer;
import com.jaltelio.QDReader.chm.server.TocNode;
import com.jaltelio.QDReader.chm.server.UrlResolver;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.Bookmark;
import com.jaltelio.QDReader.ui.reader.ReaderUiHelper;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C6080.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HtmlReadActivity extends BaseActivity
{
  LocalHttpServer httpServer;
  BookItem bookInfo;
  boolean pageReady;
  GestureDetector gestureDetector;
  public int bookId;
  public ProgressBar progressBar;
  LinearLayout loadingIndicator;
  BookmarkStore bookmarkStore = new BookmarkStore();
  /**
   * Flattened table of contents in depth-first order, null until collectChapterTitles first runs;
   * an index here matches the same index in the returned title array.
   */
  ArrayList chapterNodes;
  UrlResolver urlResolver;
  Thread tocThread;
  Thread openThread;
  ProgressDialog progressDialog;
  WebView webView;
  /**
   * Receives messages from background work; createLocalServer sends message 5 when the server
   * cannot be built.
   */
  Handler handler = new ReadHandler(this);
  public ReaderUiHelper uiHelper;
  int screenHeight;
  int screenWidth;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    // 32 is SOFT_INPUT_ADJUST_PAN.
    getWindow().setSoftInputMode(32);
    setContentView(R.layout.htmlread);
    this.webView = ((WebView)findViewById(R.id.appView));
    this.progressBar = ((ProgressBar)findViewById(R.id.progressBar1));
    this.loadingIndicator = ((LinearLayout)findViewById(R.id.fullscreen_loading_indicator));
    this.progressBar.setVisibility(View.GONE);
    this.loadingIndicator.setVisibility(View.GONE);
    this.uiHelper = new ReaderUiHelper(this, this.webView);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    BookmarkStore.init(getWindow());
    // Falls back to -1 when the launching intent has no BookId extra, and loadBookInfo queries
    // with whatever value is here.
    this.bookId = getIntent().getIntExtra("BookId", -1);
    this.progressDialog = ProgressDialog.show(this, null, "正在打开书籍,请稍候...", true, true);
    // Opening the book runs off the UI thread while the cancelable progress dialog is shown.
    this.openThread = new Thread(new OpenBookTask(this));
    this.openThread.start();
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Key code 4 is the back key, which leaves for the main screen; every other key returns false
    // without calling super.
    if (paramInt == 4)
    {
      returnToMain();
      bool = true;
    }
    return bool;
  }

  public void onPause()
  {
    super.onPause();
    // Injects the SavePosition script so the scroll offsets are handed to ChmPlugin each time the
    // activity leaves the foreground.
    savePosition();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    savePosition();
    if (this.httpServer != null)
      this.httpServer.stop();
    // Blocks the UI thread until a running table-of-contents parse finishes.
    if ((this.tocThread != null) && (this.tocThread.isAlive()))
    {
      try
      {
        this.tocThread.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Continues only for request code 1, the MoreActivity launched by openMoreMenu, with result
    // code -1 (RESULT_OK).
    if ((paramInt1 != 1) || (paramInt2 == 0) || (paramInt2 != -1))
      return;
    if (paramIntent.hasExtra("GoToToPosition"))
    {
      int[] arrayOfInt = paramIntent.getIntArrayExtra("GoToToPosition");
      if (arrayOfInt != null)
      {
        // The first array element is used as a chapter index for urlResolver.getChapterUrl.
        loadChapter(arrayOfInt[0]);
        loadChapter(arrayOfInt[0]);
      }
    }
    if (paramIntent.hasExtra("GoToChapter"))
    {
      int j = paramIntent.getIntExtra("GoToChapter", -1);
      if (j >= 0)
      {
        // A chapter index refers to chapterNodes, so the list must be built first; index 0 is the
        // first top-level entry.
        if (this.chapterNodes == null)
          collectChapterTitles();
        String localObject;
        // A null entry falls back to the book's home page.
        if (this.chapterNodes.get(j) == null)
          localObject = this.urlResolver.homeUrl;
        else
          localObject = ((TocNode)this.chapterNodes.get(j)).url;
        this.webView.loadUrl("http://127.0.0.1:8099" + localObject);
      }
    }
  }

  public final void loadBookInfo()
  {
    this.bookInfo = getDataAccess().getBook(this.bookId);
  }

  static void setupWebView(HtmlReadActivity activity)
  {
    // Reads urlResolver and bookInfo.startPage, so it needs both the server and the book record
    // ready. JavaScript is enabled because the ChmPlugin bridge is driven by injected scripts.
    activity.webView.setWebChromeClient(new ReaderChromeClient(activity, activity));
    activity.webView.setWebViewClient(new ReaderWebClient(activity));
    activity.webView.setScrollBarStyle(0);
    activity.webView.requestFocusFromTouch();
    activity.webView.addJavascriptInterface(new ChmPlugin(activity), "ChmPlugin");
    activity.gestureDetector = new GestureDetector(new ReaderGestureListener(activity));
    activity.webView.setOnTouchListener(new ReaderTouchListener(activity));
    WebSettings localWebSettings = activity.webView.getSettings();
    localWebSettings.setJavaScriptEnabled(true);
    localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    // Pages that declare no charset are decoded as gb2312.
    localWebSettings.setDefaultTextEncodingName("gb2312");
    // Cleared before the first page load starts.
    activity.pageReady = false;
    String str = activity.urlResolver.getChapterUrl(activity.bookInfo.startPage);
    activity.webView.loadUrl("http://127.0.0.1:8099" + str);
  }

  public final void returnToMain()
  {
    finish();
    Intent localIntent = new Intent();
    localIntent.setClass(this, MainGroupActivity.class);
    startActivity(localIntent);
  }

  public final void reloadCurrentPage()
  {
    // Always loads the book's home URL, whatever page is currently showing.
    this.webView.loadUrl("http://127.0.0.1:8099" + this.urlResolver.homeUrl);
  }

  public final void goBackPage()
  {
    if (this.webView.canGoBack())
      this.webView.goBack();
  }

  static boolean initLocalServer(HtmlReadActivity activity)
  {
    return activity.createLocalServer();
  }

  // Serves the book's pages from a local HTTP server on port 8099.
  private boolean createLocalServer()
  {
    try
    {
      // The resolver is built from the book's file path and the app's book directory, and either
      // constructor may throw IOException, which lands in the catch below.
      this.urlResolver = new UrlResolver(this.bookInfo.filePath, this.application.getAppHelper().getBookDir());
      this.httpServer = new LocalHttpServer("8099", this.urlResolver);
      return true;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      // Failure is reported to the handler as message 5 and the method returns false.
      this.handler.sendEmptyMessage(5);
    }
    return false;
  }

  private void loadChapter(int paramInt)
  {
    String str = this.urlResolver.getChapterUrl(paramInt);
    this.webView.loadUrl("http://127.0.0.1:8099" + str);
  }

  public final void loadNextChapter()
  {
    if (this.chapterNodes == null)
      collectChapterTitles();
    String str = this.webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
    if (str.indexOf("?") >= 0)
      str = str.substring(0, str.indexOf("?"));
    for (int i = 0; i < this.chapterNodes.size(); i++)
    {
      // The last entry has no successor, so on the final chapter, or when no entry matches,
      // nothing is loaded.
      if ((((TocNode)this.chapterNodes.get(i)).url.equalsIgnoreCase(str)) && (i < -1 + this.chapterNodes.size()))
        this.webView.loadUrl("http://127.0.0.1:8099" + ((TocNode)this.chapterNodes.get(i + 1)).url);
    }
  }

  public final void openMoreMenu()
  {
    this.uiHelper.hideMenu();
    Intent localIntent = new Intent();
    localIntent.setClass(this, MoreActivity.class);
    // Request code 1 is the one onActivityResult accepts.
    startActivityForResult(localIntent, 1);
  }

  public final void toggleOrientation()
  {
    this.uiHelper.hideMenu();
    // Orientation 1 is portrait, so portrait requests landscape (0) and anything else requests
    // portrait (1).
    if (getResources().getConfiguration().orientation == 1)
      setRequestedOrientation(0);
    else
      setRequestedOrientation(1);
    this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
  }

  public final void requestAddBookmark()
  {
    // The script passes the page's scrollLeft and scrollTop to ChmPlugin.AddBookMark.
    this.webView.loadUrl("javascript:window.ChmPlugin.AddBookMark(document.body.scrollLeft,document.body.scrollTop);");
  }

  /**
   * Stores a bookmark for the chapter whose path matches the current URL, with the given position
   * and a progress fixed at 0.
   */
  public final void addBookmark(int paramInt)
  {
    String str = this.webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
    if (str.indexOf("?") >= 0)
      str = str.substring(0, str.indexOf("?"));
    int i = this.urlResolver.getChapterIndex(str);
    this.uiHelper.hideMenu();
    Bookmark localBookmark = new Bookmark();
    localBookmark.bookId = this.bookId;
    localBookmark.createTime = System.currentTimeMillis();
    localBookmark.title = this.webView.getTitle();
    localBookmark.chapterIndex = i;
    localBookmark.position = paramInt;
    localBookmark.progress = 0.0F;
    getDataAccess().insertBookmark(localBookmark);
    ToastHelper.show(this, "加入书签成功", 0);
  }

  private void savePosition()
  {
    this.webView.loadUrl("javascript:window.ChmPlugin.SavePosition(document.body.scrollLeft,document.body.scrollTop);");
  }

  /**
   * The chapter comes from the current URL's path, and the second argument is passed to
   * saveProgress ahead of the first.
   */
  public final void saveReadingProgress(int paramInt1, int paramInt2)
  {
    String str = this.webView.getUrl().replaceAll("http://127.0.0.1:8099", "");
    if (str.indexOf("?") >= 0)
      str = str.substring(0, str.indexOf("?"));
    int i = this.urlResolver.getChapterIndex(str);
    String j = this.bookInfo.bookUrl;
    getDataAccess().saveProgress(this.bookId, i, paramInt2, paramInt1, 0.0F, 0, j);
  }

  static String[] getChapterTitles(HtmlReadActivity activity)
  {
    return activity.collectChapterTitles();
  }

  private String[] collectChapterTitles()
  {
    // Built once; later calls only rebuild the title array from the cached nodes.
    if (this.chapterNodes == null)
    {
      this.chapterNodes = new ArrayList();
      TocNode localTocNode = this.urlResolver.getToc();
      // The root node itself is never added, only its descendants.
      if ((localTocNode.children != null) && (localTocNode.children.size() > 0))
      {
        Iterator localIterator = localTocNode.children.iterator();
        while (localIterator.hasNext())
        {
          TocNode localObject = (TocNode)localIterator.next();
          collectChapters(localObject, this.chapterNodes);
        }
      }
    }
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = this.chapterNodes.iterator();
    while (localIterator.hasNext())
      localArrayList.add(((TocNode)localIterator.next()).title);
    return (String[])localArrayList.toArray(new String[localArrayList.size()]);
  }

  /**
   * Adds the node before its children, so a root with children A (holding A1 and A2) and B yields
   * A, A1, A2, B.
   */
  private void collectChapters(TocNode paramTocNode, ArrayList paramArrayList)
  {
    paramArrayList.add(paramTocNode);
    if ((paramTocNode.children != null) && (paramTocNode.children.size() > 0))
    {
      Iterator localIterator = paramTocNode.children.iterator();
      while (true)
      {
        if (!localIterator.hasNext())
          return;
        TocNode localTocNode = (TocNode)localIterator.next();
        collectChapters(localTocNode, paramArrayList);
      }
    }
  }

  public final void loadChapterList()
  {
    this.uiHelper.hideMenu();
    this.progressDialog = ProgressDialog.show(this, null, "正在解析目录,请稍候...", true, true);
    // tocThread is the thread onDestroy waits on.
    this.tocThread = new Thread(new ParseTocTask(this));
    this.tocThread.start();
  }

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // Returning false keeps the system options menu from showing, while the reader's own menu is
    // built instead.
    this.uiHelper.buildMenu();
    return false;
  }
}
