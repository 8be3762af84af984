/*
 * Runs a purchase screen for one book: each resume clears response and calls loadBuyInfo, which
 * hides the pages and tab buttons behind a loading panel and runs BuyFetchTask. handleBuyResult
 * then reads the JSON held in response and, by its Result code, builds the pager pages, shows a
 * message, asks for a login or downloads chapters. The pages sit in dragableSpace, and
 * updateBuyState sets the three tab buttons to match the page at a given index. Flags, balance and
 * bag data from the response are kept in public fields on the activity, and each page view is
 * constructed with that activity. loadChapterList and startDownload hand chapters to
 * DownloadService and close the screen, while openReader and openReaderAt open the reader only
 * when the launch intent carries isRead as true.
 */
package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.StatsData;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.OrderHelper;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.v3.view.UnitPopupView;
import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.view.OnTabChangeListener;
import com.jaltelio.QDReader.ui.vipdialog.VipDialogView;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyActivity extends BaseActivity
{

    public JSONArray chapterArray;
    public int bookId;
    public int chapterId;
    DragableSpace dragableSpace;

    TextView backButton;
    TextView unitRentButton;
    TextView unitBuyButton;
    TextView buyChapterButton;
    private Handler handler = new BuyHandler(this);
    /**
     * Balance, IsAutoBuy, UnitId and the two Enable flags below are copied from the response in
     * handleBuyResult when Result is 0; each defaults to 0 when its key is missing.
     */
    public int balance;
    public int enableUnitBuy;
    public int enableUnitLease;
    public int isAutoBuy;
    public long unitId;
    LayoutInflater inflater;
    LinearLayout rootLayout;
    BuyChapterView chapterBuyView;
    public JSONObject response;
    int defaultScreenIndex;
    RentUnitView autoBuyView;
    OrderHelper unitBuyView;
    String source = "";
    /**
     * True when at least one unit page (lease or unit buy) was added to the pager. updateBuyState
     * uses it to decide whether the chapter tab button is hidden or shown as a selectable tab.
     */
    boolean leaseShown = false;
    VipDialogView buyDialogView;
    public StatsData unitBag;
    /**
     * Set to 1 when the response has a non-null UserUnitBag object and to 0 when that key holds
     * null; it is left unchanged when the key is absent.
     */
    public int hasUserBag = 0;
    public boolean bagEmpty = false;
    /**
     * Guards the login prompt so a Result of -2 on a later reload does not open the login screen a
     * second time for this activity instance.
     */
    public boolean loginPrompted = false;
    public LinearLayout loadingLayout;
    public HashMap cacheMap = new HashMap();
    PopupWindow unitPopup;

    /**
     * Static bridge that lets other classes reach the private handler.
     */
    static Handler getActivityHandler(BuyActivity paramBuyActivity)
    {
        return paramBuyActivity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before any setContentView call, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.buy);
        inflater = LayoutInflater.from(this);
        // The inflated root is kept in rootLayout because showUnitPopup anchors its PopupWindow to
        // it.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.buy, null);
        setContentView(rootLayout);
        backButton = (TextView) findViewById(R.id.buy_back);
        unitRentButton = (TextView) findViewById(R.id.buy_unit_rent);
        unitBuyButton = (TextView) findViewById(R.id.buy_unit_buy);
        buyChapterButton = (TextView) findViewById(R.id.buy_chapter_buy);
        dragableSpace = (DragableSpace) findViewById(R.id.dragableSpace);
        loadingLayout = (LinearLayout) findViewById(R.id.buy_loading);

        TextView loadingText = (TextView) loadingLayout.findViewById(R.id.current_action);
        // Appends the text from getLoadingText on a new line below the loading label's existing
        // text.
        loadingText.setText(loadingText.getText() + "\n" + getLoadingText());

        backButton.setOnClickListener(clickListener);
        unitRentButton.setOnClickListener(clickListener);
        unitBuyButton.setOnClickListener(clickListener);
        buyChapterButton.setOnClickListener(clickListener);

        Intent intent = getIntent();
        bookId = intent.getIntExtra("QDBookId", 0);
        chapterId = intent.getIntExtra("ChapterId", 0);
        defaultScreenIndex = intent.getIntExtra("DefaultScreenIndex", 0);
        // With no book id, only an error message is shown. bookUnit stays null, so startDownload,
        // openReader and openReaderAt all do nothing.
        if (bookId == 0)
            showMessage("参数错误", false);
        else
        {
            // bookUnit has to be loaded here, before the first handleBuyResult, because that
            // method reads bookUnit.categoryId without a null check.
            bookUnit = getDataAccess().getBook(bookId, application.getLoginUserId());
            if (intent.hasExtra("Source"))
                source = intent.getStringExtra("Source");
        }
    }

    public final void loadBuyInfo()
    {
        // Clearing response while the fetch runs means any code that reads it in the meantime sees
        // null rather than the previous result.
        this.response = null;
        this.dragableSpace.setVisibility(View.GONE);
        this.unitRentButton.setVisibility(View.GONE);
        this.unitBuyButton.setVisibility(View.GONE);
        this.buyChapterButton.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.runTask(new BuyFetchTask(this));
    }

    /**
     * Selects the tab for the page at index. The selected tab's button is disabled with white text
     * and the other two are enabled with black text. An index at or past the child count changes
     * nothing. For the chapter page, the chapter button is simply hidden when leaseShown is false,
     * because no other tabs exist then.
     */
    private void updateBuyState(int index, boolean leaseShown)
    {
        if (index < dragableSpace.getChildCount())
        {
            View child = dragableSpace.getChildAt(index);
            if ((child instanceof BuyChapterView))
            {
                loadingLayout.setVisibility(View.GONE);
                ((BuyChapterView) child).loadChapterList();
                if (!leaseShown)
                    buyChapterButton.setVisibility(View.GONE);
                else
                {
                    buyChapterButton.setEnabled(false);
                    unitRentButton.setEnabled(true);
                    unitBuyButton.setEnabled(true);
                    buyChapterButton.setTextColor(Color.WHITE);
                    unitRentButton.setTextColor(Color.BLACK);
                    unitBuyButton.setTextColor(Color.BLACK);
                }
            }
            if ((child instanceof OrderHelper))
            {
                loadingLayout.setVisibility(View.GONE);
                ((OrderHelper) child).loadInfo();
                buyChapterButton.setEnabled(true);
                unitRentButton.setEnabled(true);
                unitBuyButton.setEnabled(false);
                buyChapterButton.setTextColor(Color.BLACK);
                unitRentButton.setTextColor(Color.BLACK);
                unitBuyButton.setTextColor(Color.WHITE);
            }
            if ((child instanceof RentUnitView))
            {
                loadingLayout.setVisibility(View.GONE);
                ((RentUnitView) child).loadUnitList();
                buyChapterButton.setEnabled(true);
                unitRentButton.setEnabled(false);
                unitBuyButton.setEnabled(true);
                buyChapterButton.setTextColor(Color.BLACK);
                unitRentButton.setTextColor(Color.WHITE);
                unitBuyButton.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Static bridge to the private updateBuyState, for callers outside this class.
     */
    static void applyBuyState(BuyActivity paramBuyActivity, int paramInt, boolean paramBoolean)
    {
        paramBuyActivity.updateBuyState(paramInt, paramBoolean);
    }

    static void handleBuyResult(BuyActivity buyActivity)
    {
        int Result;
        String Message;
        try
        {
            Result = buyActivity.response.getInt("Result");
            Message = buyActivity.response.getString("Message");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            buyActivity.showMessage("获取信息出错", false);
            return;
        }
        // Books in category -100 are reported and put on the shelf for any Result except -2,
        // including the error codes.
        if ((Result != -2) && (buyActivity.bookUnit.categoryId == -100))
        {
            buyActivity.reportBuyResult(buyActivity.bookUnit.bookId, buyActivity.bookUnit.bookUnitId, false, "buy");
            BookShelfHelper.addBookToShelf(buyActivity.bookUnit, buyActivity);
        }
        if (Result == 0)
        {
            buyActivity.dragableSpace.setVisibility(View.VISIBLE);
            buyActivity.buyChapterButton.setVisibility(View.VISIBLE);
            // The pages are rebuilt from scratch on every successful load, so page order follows
            // the current flags. The order is lease page (if EnableBookUnitLease is 1), unit buy
            // page (if EnableBookUnitBuy is 1), then the chapter page, which is always last.
            buyActivity.dragableSpace.removeAllViews();
            buyActivity.balance = buyActivity.response.optInt("Balance", 0);
            buyActivity.isAutoBuy = buyActivity.response.optInt("IsAutoBuy", 0);
            buyActivity.unitId = buyActivity.response.optLong("UnitId", 0L);
            buyActivity.enableUnitBuy = buyActivity.response.optInt("EnableBookUnitBuy", 0);
            buyActivity.enableUnitLease = buyActivity.response.optInt("EnableBookUnitLease", 0);

            if (buyActivity.response.has("UserUnitBag"))
            {
                JSONObject unitBag = buyActivity.response.optJSONObject("UserUnitBag");
                if (unitBag == null)
                    buyActivity.hasUserBag = 0;
                else
                    buyActivity.hasUserBag = 1;
                // A bag is recorded only when CurrBagCnt is above 0. bagEmpty then says whether
                // AvailableBag is 0. For example, CurrBagCnt 3 with AvailableBag 0 gives bagEmpty
                // true.
                if ((unitBag != null) && (unitBag.optInt("CurrBagCnt", 0) > 0))
                {
                    buyActivity.unitBag = new StatsData();
                    buyActivity.unitBag.availableBag = unitBag.optInt("AvailableBag", 0);
                    buyActivity.unitBag.startTime = unitBag.optLong("CreateTime", 0L);
                    buyActivity.unitBag.expiredCount = unitBag.optInt("ExpiredCnt", 0);
                    buyActivity.unitBag.endTime = unitBag.optLong("ExpiredTime", 0L);
                    buyActivity.unitBag.lastUpdateTime = unitBag.optLong("LastUpdateTime", 0L);
                    buyActivity.unitBag.count = unitBag.optInt("CurrBagCnt", 0);
                    if (buyActivity.unitBag.availableBag == 0)
                        buyActivity.bagEmpty = true;
                    else
                        buyActivity.bagEmpty = false;
                }
            }
            if (buyActivity.enableUnitLease == 1)
            {
                buyActivity.autoBuyView = new RentUnitView(buyActivity);
                buyActivity.dragableSpace.addView(buyActivity.autoBuyView);
                buyActivity.unitRentButton.setVisibility(View.VISIBLE);
                buyActivity.leaseShown = true;
            }
            else
            {
                buyActivity.unitRentButton.setVisibility(View.GONE);
                buyActivity.leaseShown = false;
            }
            if (buyActivity.enableUnitBuy == 1)
            {
                buyActivity.unitBuyView = new OrderHelper(buyActivity);
                buyActivity.dragableSpace.addView(buyActivity.unitBuyView);
                buyActivity.unitBuyButton.setVisibility(View.VISIBLE);
                buyActivity.leaseShown = true;
            }
            else
            {
                buyActivity.unitBuyButton.setVisibility(View.GONE);
                // After both branches, leaseShown is true when either unit flag is 1. For example,
                // lease 0 and buy 0 leaves false, so page 0 is the chapter page and its button
                // gets hidden.
                buyActivity.leaseShown = (buyActivity.enableUnitLease == 1);
            }
            buyActivity.chapterBuyView = new BuyChapterView(buyActivity);
            buyActivity.dragableSpace.addView(buyActivity.chapterBuyView);
            buyActivity.buyChapterButton.setVisibility(View.VISIBLE);
            buyActivity.dragableSpace.setSpaceCallback(buyActivity.spaceCallback);
            // Always opens on page 0, which is the first unit page when one exists. A non-zero
            // DefaultScreenIndex schedules DelayedShowRunnable 100 ms later, after the pages have
            // been added.
            buyActivity.updateBuyState(0, buyActivity.leaseShown);
            buyActivity.logEvent(buyActivity.source, "", String.valueOf(buyActivity.enableUnitBuy), "BuyVipChapter", String.valueOf(buyActivity.bookId), buyActivity.pageInfo.pageName);
            if (buyActivity.defaultScreenIndex != 0)
                buyActivity.handler.postDelayed(new DelayedShowRunnable(buyActivity), 100L);
        }
        else if (Result == -1)
        {
            buyActivity.showMessage(Message, false);
        }
        else if (Result == -2)
        {
            // session expired: ask the user to log in again, only once
            buyActivity.toastHelper.show(buyActivity, "登录已失效，请重新登录", 0);
            // The callback is replaced on every -2 result, even when no new prompt is shown.
            buyActivity.loginCallback = new BuyActivityCallback(buyActivity);
            if (!buyActivity.loginPrompted)
            {
                buyActivity.loginPrompted = true;
                buyActivity.promptLogin();
            }
        }
        else if (Result == -3)
        {
            buyActivity.showMessage(Message, false);
        }
        else if (Result == 1)
        {
            // already purchased: download the chapters right away
            ArrayList downloadList = new ArrayList();
            // With a positive UnitId, the ChapterIds array supplies the chapters to fetch.
            // Otherwise only the chapter this screen was opened for is downloaded.
            if (buyActivity.response != null && buyActivity.response.optLong("UnitId", 0) > 0)
            {
                JSONArray chapterIds = buyActivity.response.optJSONArray("ChapterIds");
                for (int i = 0; i < chapterIds.length(); i++)
                {
                    int chapterId = chapterIds.optInt(i, 0);
                    downloadList.add(chapterId);
                }

                long lease = buyActivity.response.optLong("BookUnitLeaseExpiredTime");
                // The lease expiry is written to the stored book only when it is non-zero and
                // differs from the stored value. This avoids a database update when nothing
                // changed.
                if (buyActivity.bookUnit != null && buyActivity.bookUnit.leaseExpiredTime != lease && lease != 0)
                {
                    buyActivity.bookUnit.leaseExpiredTime = lease;
                    buyActivity.getDataAccess().updateBook(buyActivity.bookUnit);
                }
            }
            else
                downloadList.add(buyActivity.chapterId);
            // Mode 3 matches neither list-building branch in loadChapterList, so only the ids
            // collected here are downloaded. The screen then closes.
            buyActivity.loadChapterList(3, 0, downloadList);
        }
        else
        {
            buyActivity.showMessage("获取章节信息出错", false);
        }
    }

    /**
     * Handed to dragableSpace in handleBuyResult when the pages are built.
     */
    OnTabChangeListener spaceCallback = new SpaceCallback(this);
    public BookItem bookUnit;
    /**
     * Shared by the back button and the three tab buttons.
     */
    View.OnClickListener clickListener = new BuyActivityClickListener(this);

    /**
     * The alert is posted through the handler rather than shown directly. The request is dropped
     * when the message is null or the activity is already finishing.
     */
    public final void showMessage(String paramString, boolean paramBoolean)
    {
        if ((isFinishing()) || (paramString == null))
            return;
        handler.post(new BuyAlertRunnable(this, paramString, paramBoolean));
    }

    // mode 2: up to paramInt2 chapters starting at the current one;
    // mode 1: all VIP chapters not bought yet; extra chapter ids are appended
    public final void loadChapterList(int paramInt1, int paramInt2, ArrayList paramArrayList)
    {
        ArrayList localArrayList = new ArrayList();
        if (paramInt1 == 2)
        {
            ArrayList localArrayList2 = ChapterDao.get(this.application, this.bookId, this.application.getLoginUserId()).getChapterList();
            localArrayList = new ArrayList();
            // j becomes 1 at the current chapter, so collection starts there in list order and
            // stops at paramInt2 items. For example, ids [10,11,12,13] with chapterId 11 and
            // paramInt2 2 give [11,12]. If the current chapter is not in the list, nothing is
            // collected.
            int j = 0;
            for (int k = 0; k < localArrayList2.size(); k++)
            {
                ChapterItem localChapterItem2 = (ChapterItem) localArrayList2.get(k);
                if (localChapterItem2.chapterId == this.chapterId)
                    j = 1;
                if ((j != 0) && (localArrayList.size() < paramInt2))
                    localArrayList.add(localChapterItem2);
            }
        }
        if (paramInt1 == 1)
        {
            ArrayList localArrayList1 = ChapterDao.get(this.application, this.bookId, this.application.getLoginUserId()).getChapterList();
            localArrayList = new ArrayList();
            for (int m = 0; m < localArrayList1.size(); m++)
            {
                ChapterItem localChapterItem1 = (ChapterItem) localArrayList1.get(m);
                if ((localChapterItem1.vipFlag == 1) && (localChapterItem1.isBought == 0))
                    localArrayList.add(localChapterItem1);
            }
        }
        // Each extra id becomes a bare ChapterItem with only chapterId, bookId and vipFlag 1 set.
        // These items are added after any chapters from the modes above.
        if (paramArrayList != null)
        {
            Iterator localIterator = paramArrayList.iterator();
            while (localIterator.hasNext())
            {
                int i = ((Integer) localIterator.next()).intValue();
                ChapterItem localChapterItem3 = new ChapterItem();
                localChapterItem3.chapterId = i;
                localChapterItem3.vipFlag = 1;
                localChapterItem3.bookId = this.bookId;
                localArrayList.add(localChapterItem3);
            }
        }
        startDownload(localArrayList);
        // The activity closes even when startDownload returned early without sending anything.
        finish();
    }

    public final void startDownload(ArrayList paramArrayList)
    {
        // Nothing is sent when there is no list or no loaded book, because the user id comes from
        // bookUnit.
        if ((paramArrayList == null) || (this.bookUnit == null))
            return;
        // A single chapter goes to the service as one item, which downloads it at once.
        if (paramArrayList.size() == 1)
        {
            Intent singleIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE");
            singleIntent.setClass(this, DownloadService.class);
            singleIntent.putExtra("QDBookId", this.bookId);
            singleIntent.putExtra("Chapter", (ChapterItem) paramArrayList.get(0));
            singleIntent.putExtra("QDUserId", this.bookUnit.userId);
            startService(singleIntent);
            return;
        }
        // Every size other than one, including an empty list, takes the batch action with the
        // whole list under ChapterList.
        Intent localIntent = new Intent("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS");
        localIntent.setClass(this, DownloadService.class);
        localIntent.putExtra("QDBookId", this.bookId);
        localIntent.putParcelableArrayListExtra("ChapterList", paramArrayList);
        localIntent.putExtra("QDUserId", this.bookUnit.userId);
        startService(localIntent);
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
    {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Request 103 reloads the purchase info. Requests 107 to 110 are forwarded to the lease
        // page only when they finished with RESULT_OK; other results are ignored.
        if (paramInt1 == 103)
            loadBuyInfo();
        else if ((paramInt1 == 110) || (paramInt1 == 109) || (paramInt1 == 108) || (paramInt1 == 107))
            if (paramInt2 == RESULT_OK)
                this.autoBuyView.handleEvent(paramInt1);
    }

    @Override
    protected void onResume()
    {
        // Reloading on every resume means the screen reflects purchases made on other screens,
        // such as after returning from login or recharge.
        super.onResume();
        this.response = null;
        loadBuyInfo();
    }


    public final void showVipDialog()
    {
        Dialog localDialog = new Dialog(this, R.style.QDDialog);
        // The dialog view gets a DismissDialogCallback holding the dialog, so the view can close
        // the dialog it is shown in.
        this.buyDialogView = new VipDialogView(this);
        this.buyDialogView.setDismissCallback(new DismissDialogCallback(this, localDialog));
        localDialog.setContentView(this.buyDialogView);
        localDialog.show();
    }

    public final void showUnitPopup()
    {
        // A stored SettingShowUnitPop other than 0 suppresses the popup. The value is parsed with
        // Integer.valueOf, so it has to be numeric text, and the default "0" lets the popup show.
        if (Integer.valueOf(SettingsStore.getString(getDataAccess(), "SettingShowUnitPop", "0")).intValue() != 0)
            return;
        // The popup is shown only when unit buy or unit lease is enabled and the activity is not
        // finishing. It reads BookName from response, so it needs a completed load.
        if (((enableUnitBuy != 1) && (enableUnitLease != 1)) || (isFinishing()))
            return;
        UnitPopupView unitPopupView = new UnitPopupView(this);
        unitPopup = new PopupWindow(unitPopupView);
        unitPopup.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        unitPopup.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        unitPopup.setFocusable(true);
        unitPopup.setBackgroundDrawable(new BitmapDrawable());
        unitPopup.setOutsideTouchable(false);
        unitPopup.setAnimationStyle(R.style.PopupAnimationAlpha);
        unitPopup.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        unitPopup.update();
        // One listener serves the buy-all, buy-forward and back buttons of the popup.
        PopupClickListener listener = new PopupClickListener(this);
        unitPopupView.buyAllButton.setOnClickListener(listener);
        unitPopupView.buyForwardButton.setOnClickListener(listener);
        unitPopupView.backButton.setOnClickListener(listener);
        unitPopupView.priceText.setText(response.optString("BookName"));
        unitPopupView.autoBuyCheckBox.setOnCheckedChangeListener(new AutoBuyCheckListener(this));
    }

    public final void dismissUnitPopup()
    {
        try
        {
            // Safe to call when no popup was ever shown; any exception thrown by dismiss is
            // ignored.
            if (unitPopup != null)
                unitPopup.dismiss();
            return;
        }
        catch (Exception e)
        {

        }

    }

    public final void openReader()
    {
        // Only screens launched with isRead set to true move on to the reader and close. Otherwise
        // this call leaves the screen as it is.
        if ((bookUnit != null) && (getIntent().getBooleanExtra("isRead", false)))
        {
            Intent intent = new Intent();
            intent.putExtra("QDBookId", bookUnit.bookId);
            intent.setClass(this, TextReadActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public final void openReaderAt(int chapterIndex)
    {
        if ((bookUnit != null) && (getIntent().getBooleanExtra("isRead", false)))
        {
            Intent intent = new Intent();
            intent.putExtra("QDBookId", bookUnit.bookId);
            // Same as openReader, but also passes ChapterIndex so the reader opens at that
            // chapter.
            intent.putExtra("ChapterIndex", chapterIndex);
            intent.setClass(this, TextReadActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
