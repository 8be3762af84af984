/*
 * Full-screen panel that builds a tab strip of interaction features and loads their data on worker
 * threads. The constructor inflates the layout and starts initTask on a new thread. buildTabs adds
 * a forum tab at index 0, followed by optional tabs that are each gated by an Enable flag in
 * featureConfig. loadInteractionData swaps the tabs for the loading view, stores its arguments in
 * fields and starts dataTask on a second thread. refreshPanels updates whichever panels exist and
 * posts a DismissRunnable. Activity results go to the current tab: the forum on tab 0, otherwise
 * an Interaction_base panel.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.DragableTabCenter;
import com.jaltelio.QDReader.ui.view.ForumView;
import com.jaltelio.QDReader.ui.view.Interaction_base;
import com.jaltelio.QDReader.ui.view.Interaction_cg;
import com.jaltelio.QDReader.ui.view.Interaction_ds;
import com.jaltelio.QDReader.ui.view.Interaction_pj;
import com.jaltelio.QDReader.ui.view.Interaction_tj;
import com.jaltelio.QDReader.ui.view.Interaction_yp;
import com.jaltelio.QDReader.ui.view.Interaction_yx;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

public final class InteractionView extends LinearLayout
{
  int tagCount;
  int rewardTabIndex;
  Thread initThread;
  public String subtitle;
  BaseActivity activity;
  int styleFlag;
  int panelType;
  Thread dataThread;
  public Interaction_pj commentPanel;
  Interaction_base activePanel;
  LinearLayout loadingLayout;
  public ForumView forumView;
  public Interaction_cg urgePanel;
  public int ticketAmount;
  public Interaction_yp ticketPanel;
  String itemTitle;
  public Interaction_tj recommendPanel;
  LayoutInflater inflater;
  private GestureDetector gestureDetector;
  DragableTabCenter tabCenter;
  String cardText;
  /**
   * Created during field initialization, so it is bound to the looper of the thread that
   * constructs the view.
   */
  Handler uiHandler = new ResultHandler(this);
  public int ticketType;
  public Interaction_yx impressionPanel;
  int itemId;
  int shareTabIndex;
  public JSONObject featureConfig;
  public Interaction_ds rewardPanel;
  int ticketTabCount;
  String extraText;

  /**
   * Both tasks are created before the constructor body runs, so initTask already exists when
   * startInitThread is called at its end.
   */
  Runnable dataTask = new InteractionSubmitTask(this);
  Runnable initTask = new ContentLoadTask(this);

  public InteractionView(Context context, int type)
  {
    super(context);
    // The context must be a BaseActivity, or this cast throws ClassCastException.
    this.activity = ((BaseActivity)context);
    this.panelType = type;
    this.activePanel = null;
    setBackgroundColor(0xFFEEEEEE);
    setClickable(true);
    this.inflater = LayoutInflater.from(this.activity);
    RelativeLayout layout = (RelativeLayout)this.inflater.inflate(R.layout.interaction, null);
    // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
    addView(layout, -1, -1);
    TextView actionView = (TextView)layout.findViewById(R.id.current_action);
    // The activity's loading text is appended on a new line below the label's own text.
    actionView.setText(actionView.getText() + "\n" + this.activity.getLoadingText());
    this.loadingLayout = ((LinearLayout)layout.findViewById(R.id.interaction_loading));
    this.tabCenter = ((DragableTabCenter)layout.findViewById(R.id.interaction_main));
    this.tabCenter.setOnTabChangeListener(new TabSwitchListener(this));
    this.gestureDetector = new GestureDetector(new GestureListener(this));
    startInitThread();
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    // on the first tab a recognized gesture cancels the touch for the children
    if ((this.tabCenter.getCurrentTab() == 0) && (this.gestureDetector.onTouchEvent(event)))
      event.setAction(3);
    return super.dispatchTouchEvent(event);
  }

  public final void startInitThread()
  {
    // Each call creates a new thread and replaces the reference, so joinWorkerThreads waits only
    // for the most recent one.
    this.initThread = new Thread(this.initTask);
    this.initThread.start();
  }

  /**
   * Blocks with no timeout until a live thread ends. A null or finished thread returns at once,
   * and an exception from join is printed, not rethrown.
   */
  private static void joinThread(Thread thread)
  {
    if ((thread != null) && (thread.isAlive()))
    {
      try
      {
        thread.join();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public final void joinWorkerThreads()
  {
    // Waits for the init thread first and then the data thread; if called on the UI thread, that
    // thread blocks until both end.
    joinThread(this.initThread);
    joinThread(this.dataThread);
  }

  public final void loadInteractionData(String title, int id, String extra, int shareIndex, int style, int tags, String card, int type, int amount)
  {
    if (this.tabCenter != null)
      this.tabCenter.setVisibility(View.GONE);
    if (this.loadingLayout != null)
      this.loadingLayout.setVisibility(View.VISIBLE);
    // These fields are overwritten on every call, even while a data thread from an earlier call
    // may still be running.
    this.itemTitle = title;
    this.itemId = id;
    this.extraText = extra;
    this.shareTabIndex = shareIndex;
    this.styleFlag = style;
    this.tagCount = tags;
    this.cardText = card;
    this.ticketType = type;
    this.ticketAmount = amount;
    this.dataThread = new Thread(this.dataTask);
    this.dataThread.start();
  }

  /**
   * forumView is used without a null check, so this must only run after buildTabs has created it.
   * The other panels exist only if their tab was enabled.
   */
  static void refreshPanels(InteractionView view)
  {
    view.forumView.loadSettings();
    if (view.recommendPanel != null)
      view.recommendPanel.updateTicketCounts();
    if (view.ticketPanel != null)
      view.ticketPanel.updateTicketUi();
    if (view.rewardPanel != null)
      view.rewardPanel.updateDaShangInfo();
    if (view.commentPanel != null)
      view.commentPanel.updatePingJiaInfo();
    if (view.urgePanel != null)
      view.urgePanel.updateCuiGengTexts();
    if (view.impressionPanel != null)
      view.impressionPanel.loadLabels();
    // DismissRunnable runs on uiHandler's looper 100 ms after the panel updates are issued.
    view.uiHandler.postDelayed(new DismissRunnable(view), 100L);
  }

  public final void buildTabs()
  {
    try
    {
      this.forumView = new ForumView(this.activity, this.panelType);
      this.tabCenter.addTab("书 评", this.forumView);
      ActionResult actionResult = new ActionResult(this);
      // i counts the optional tabs added so far, which equals a tab's index because the forum
      // holds index 0. For example, with TuiJian, YuePiao and DaShang enabled and FenHongPiao off,
      // ticketTabCount becomes 2 and rewardTabIndex becomes 3, matching their tab positions.
      int i = 0;
      // featureConfig must be set and must hold every key read here. A missing key or a null
      // config throws, is printed at the catch, and leaves only the tabs added before that point.
      if (this.featureConfig.getJSONObject("TuiJian").getInt("Enable") == 1)
      {
        this.recommendPanel = new Interaction_tj(this.activity, actionResult);
        this.tabCenter.addTab("推 荐", this.recommendPanel);
        i = 1;
      }
      if (this.featureConfig.getJSONObject("YuePiao").getInt("Enable") == 1)
      {
        this.ticketPanel = new Interaction_yp(this.activity, actionResult);
        this.ticketPanel.setTicketType(1);
        this.tabCenter.addTab("月 票", this.ticketPanel);
        i++;
        this.ticketTabCount = i;
      }
      if (this.featureConfig.getJSONObject("FenHongPiao").getInt("Enable") == 1)
      {
        // When both ticket flags are on, both tabs are added but ticketPanel refers only to this
        // second panel, which is the one refreshPanels updates.
        this.ticketPanel = new Interaction_yp(this.activity, actionResult);
        this.ticketPanel.setTicketType(0);
        this.tabCenter.addTab("粉红票", this.ticketPanel);
        i++;
        this.ticketTabCount = i;
      }
      if (this.featureConfig.getJSONObject("DaShang").getInt("Enable") == 1)
      {
        this.rewardPanel = new Interaction_ds(this.activity, actionResult);
        this.tabCenter.addTab("打 赏", this.rewardPanel);
        i++;
        this.rewardTabIndex = i;
      }
      // The last three tabs do not advance i, so no index is recorded for them.
      if (this.featureConfig.getJSONObject("PingJia").getInt("Enable") == 1)
      {
        this.commentPanel = new Interaction_pj(this.activity, actionResult);
        this.tabCenter.addTab("评 价", this.commentPanel);
      }
      if (this.featureConfig.getJSONObject("CuiGeng").getInt("Enable") == 1)
      {
        this.urgePanel = new Interaction_cg(this.activity, actionResult);
        this.tabCenter.addTab("催 更", this.urgePanel);
      }
      if (this.featureConfig.getJSONObject("YinXiang").getInt("Enable") == 1)
      {
        this.impressionPanel = new Interaction_yx(this.activity, actionResult);
        this.tabCenter.addTab("印 象", this.impressionPanel);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void routeActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (this.tabCenter != null)
    {
      // Tab 0 holds the forum, the first tab buildTabs adds, and it receives these results through
      // its Sina handler.
      int tab = this.tabCenter.getCurrentTab();
      if (tab == 0)
      {
        if (this.forumView != null)
          this.forumView.onSinaActivityResult(requestCode, resultCode, data);
        return;
      }
      // Any other tab gets the result only if its view is an Interaction_base panel; any other
      // view drops it.
      View tabView = this.tabCenter.getTabView(tab);
      if ((tabView instanceof Interaction_base))
      {
        Interaction_base panel = (Interaction_base)tabView;
        if (panel != null)
          panel.routeActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Routes like routeActivityResult, except that the forum receives the result through its Tencent
   * handler and panels through routeSecondaryResult.
   */
  public final void routeSecondaryResult(int requestCode, int resultCode, Intent data)
  {
    if (this.tabCenter != null)
    {
      int tab = this.tabCenter.getCurrentTab();
      if (tab == 0)
      {
        if (this.forumView != null)
          this.forumView.onTencentActivityResult(requestCode, resultCode, data);
        return;
      }
      View tabView = this.tabCenter.getTabView(tab);
      if ((tabView instanceof Interaction_base))
      {
        Interaction_base panel = (Interaction_base)tabView;
        if (panel != null)
          panel.routeSecondaryResult(requestCode, resultCode, data);
      }
    }
  }

  public final void confirmMonthTicket(int id, String message, String checkLabel)
  {
    // with automatic month tickets enabled the ticket is sent without asking
    if (SettingsStore.getString(this.activity.getDataAccess(), "SettingAutoMonthTicket", "0").equalsIgnoreCase("1"))
    {
      // The setting is read with default "0", so the dialog below appears unless the value is
      // stored as 1.
      String str = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？";
      // For a signed-in user, every 同学 in the thanks text is prefixed with the user id, so id 42
      // yields 42同学.
      if (this.activity.application.user != null)
        str = "世界上最快乐的事情，莫过于写书有订阅，天天有打赏，时时有月票，猫吃鱼，狗吃肉，奥特曼打小怪兽。在此鞠躬感谢同学的支持，谢谢您的月票，弱弱的再问一句，还有么？".replaceAll("同学", new StringBuilder(String.valueOf(this.activity.application.user.id)).append("同学").toString());
      // Submits at once with title yp, a zero share index, style and tag count, an empty card, and
      // the current ticket type and amount.
      loadInteractionData("yp", id, str, 0, 0, 0, "", this.ticketType, this.ticketAmount);
      return;
    }
    LinearLayout layout = new LinearLayout(this.activity);
    // 1 is VERTICAL, stacking the message above the check box; the padding is in pixels.
    layout.setOrientation(1);
    layout.setPadding(10, 10, 10, 10);
    TextView messageView = new TextView(this.activity);
    messageView.setText(message);
    messageView.setTextSize(18.0F);
    layout.addView(messageView);
    CheckBox checkBox = new CheckBox(this.activity);
    checkBox.setText(checkLabel);
    layout.addView(checkBox);
    checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle("提示");
    builder.setIcon(android.R.drawable.ic_dialog_info);
    ConfirmClickListener confirmListener = new ConfirmClickListener(this, id);
    DialogDismissListener dismissListener = new DialogDismissListener(this);
    builder.setView(layout);
    builder.setPositiveButton("确认", confirmListener);
    builder.setNegativeButton("取消", dismissListener);
    builder.show();
  }
}
