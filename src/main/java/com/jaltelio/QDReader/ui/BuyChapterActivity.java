/*
 * Shows the price and balance for one locked chapter of a book, lists the book's chapters and lets
 * the user buy the current one, several, all, or a run of following chapters. onCreate reads the
 * book, chapter and chapter index from the Intent and, when both ids are nonzero, calls
 * loadBuyInfo, which sets the checkboxes from local data and posts a runnable to the handler. The
 * static helpers take the activity as a parameter so the package's listener, runnable and handler
 * classes can reach its fields. applyBuyInfo fills in the prices and starts the first chapter
 * page; later pages are fetched on new threads and appended to chapterArray by applyChapterList.
 * The selection, prices and balance are fields shared by the dialogs, and setResultAndFinish
 * returns the outcome to the caller.
 */
package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChapterActivity extends BaseActivity{
	Button btnBuyChapter;
	Button btnBuyAll;
	Button btnBuyForward;
	Button btnBack;
	TextView chapterNameText;
	TextView priceText;
	TextView balanceText;
	TextView balanceIapText;
	TextView chargeText;
	TextView charge2Text;
	TextView readCardText;
	private TextView priceTypeText;
	TextView updateNotifyTxt;
	TextView autoBuyTxt;
	CheckBox autoBuyCheck;
	CheckBox updateNotifyCheck;
	

	ListView bookListView;
	ProgressBar chapterProgress;
	
	LinearLayout loadingLayout;
	LinearLayout contentLayout;
	
	LinearLayout footerView;
	LinearLayout headerView;
	
	TextView footerNameText;
	DownLoadAppView downLoadView;
	
	BaseApplication app;
	LayoutInflater inflater;
	
	int bookId;
	int chapterId;
	/**
	 * Coin balance from the buy info; it is kept even when mobileCharge is the amount on screen.
	 */
	int balance = 0;
	/**
	 * Price of the chapter named by chapterId; showBatchBuyConfirm always adds it to the batch
	 * total.
	 */
	int price = 0;
	int buyCount = 0;
	int isAutoBuy = 0;
	int mobileCharge = 0;
	int chapterIndex = 0;
	/**
	 * Page of the chapter list; showChapterLoading resets it to 1.
	 */
	int pageIndex = 0;
	/**
	 * Cost of all chapters, replaced by each page applyChapterList receives; showBuyConfirm only
	 * quotes it when it is positive.
	 */
	int totalPrice = 0;
	int extraCount = 0;
	boolean hasChapterInfo = false;

	Thread chapterThread;
	Thread infoThread;
	Thread buyThread;
	JSONArray chapterArray;
	
	/**
	 * Holds Integer indexes into chapterArray, not chapter ids; loadBuyInfo replaces it with an
	 * empty list on every load.
	 */
	public ArrayList selectedIndexes;
	ChapterListAdapter chapterAdapter;
	BookItem chapterInfo;
	/**
	 * Tracks whether the last toggleSelectAll selected every chapter, so the next call clears the
	 * selection instead.
	 */
	boolean allSelected = false;
	boolean flag=false;
	boolean needCharge = false;

	private Handler handler = new BuyChapterHandler(this);

	CompoundButton.OnCheckedChangeListener checkChangeListener = new CheckChangeListener(this);
	
	/**
	 * Lets helper classes in the package post to this activity's private handler.
	 */
	static Handler getHandler(BuyChapterActivity activity)
	{
		return activity.handler;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must run before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
			  	      WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.buychapter_main);
        
        app = (BaseApplication)this.getApplication();
        
        inflater = LayoutInflater.from(this);
        
        btnBuyChapter = (Button)findViewById(R.id.btnBuyChapter);
        btnBuyAll = (Button)findViewById(R.id.btnBuyAllChapter);
        btnBuyForward = (Button)findViewById(R.id.btnBuyChapterForward);
        btnBack = (Button) findViewById(R.id.btnBack);

        priceTypeText = (TextView)findViewById(R.id.price_type);
        chapterNameText = (TextView)findViewById(R.id.txtChapterName);
        priceText = (TextView)findViewById(R.id.txtPrice);
        balanceText = (TextView)findViewById(R.id.txtBalance);
        balanceIapText = (TextView)findViewById(R.id.txtBalance_iap);
        readCardText = (TextView)findViewById(R.id.readcard);
        chargeText = (TextView)findViewById(R.id.txtCharge);
        charge2Text = (TextView)findViewById(R.id.txtCharge_iap);

        downLoadView=(DownLoadAppView)findViewById(R.id.down_load_view);
        autoBuyCheck = (CheckBox)findViewById(R.id.buychapter_main_autobuy);
        updateNotifyCheck = (CheckBox) findViewById(R.id.buychapter_main_updatenotify);
        updateNotifyTxt = (TextView)findViewById(R.id.buychapter_main_updatenotify_txt);
        autoBuyTxt = (TextView)findViewById(R.id.buychapter_main_autobuy_txt);
        

        bookListView = (ListView)findViewById(R.id.lstBooklist);
        loadingLayout = (LinearLayout)findViewById(R.id.buychapter_main_loading);
        contentLayout = (LinearLayout)findViewById(R.id.palContent);
        chapterProgress = (ProgressBar)findViewById(R.id.buychapter_chapterlist_progressbar);
        
        TextView debug = (TextView)findViewById(R.id.current_action);
        // Adds the loading text on a new line after the text the layout already holds.
        debug.setText(debug.getText() + "\n" + getLoadingText() );

        footerView = (LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
        // The footer and header are added before any adapter is set; the adapter is attached only
        // later, in applyChapterList. The header takes ListView position 0, so list positions are
        // one higher than the matching chapterArray indexes.
        bookListView.addFooterView(footerView);
        footerView.setOnClickListener(new LoadingClickListener(this));
        footerNameText = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
        
        headerView = (LinearLayout)inflater.inflate(R.layout.buychapter_list_header, null);
        bookListView.addHeaderView(headerView);
        headerView.setOnClickListener(new SelectAllClickListener(this));

        
    	Intent i = getIntent();
    	
        
        // One listener object is shared by every button and clickable text below.
        BuyClickListener buyListener = new BuyClickListener(this);
        
        btnBuyAll.setOnClickListener(buyListener);
        btnBuyChapter.setOnClickListener(buyListener);
        btnBuyForward.setOnClickListener(buyListener);
        chargeText.setOnClickListener(buyListener);
        charge2Text.setOnClickListener(buyListener);
        btnBack.setOnClickListener(buyListener);
        autoBuyTxt.setOnClickListener(buyListener);
        updateNotifyTxt.setOnClickListener(buyListener);
        
        // A missing extra gives 0, which the check below treats as invalid.
        bookId = i.getIntExtra("QDBookId", 0);
        chapterId = i.getIntExtra("ChapterId", 0);
        chapterIndex = i.getIntExtra("ChapterIndex", 0);
        
        if (bookId != 0 && chapterId != 0)
        {
            bookListView.setOnItemClickListener(new ChapterItemClickListener(this));
        	
	        loadBuyInfo();
	        // If the caller gave no "Source" extra, an empty string is logged.
	        logEvent((i.hasExtra("Source"))?i.getStringExtra("Source"):"", "", "", "BuyVipChapter", String.valueOf(bookId), application.deviceId);
        }else{
        	showToast("参数错误");
        }
        

    }
    
	static void reloadBuyInfo(BuyChapterActivity activity)
	{
		activity.loadBuyInfo();
	}
    
	/**
	 * Shows the loading panel and starts a new selection. It then sets both checkboxes from the
	 * locally stored book record and auto-buy flag, and posts the network work to the handler. The
	 * updateNotify listener is attached after setChecked, so the first load's own setChecked calls
	 * do not trigger it.
	 */
	private void loadBuyInfo()
	{
		loadingLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		
		selectedIndexes = new ArrayList();
		
		chapterInfo = getDataAccess().getBook(bookId, application.getLoginUserId());
		
		if (chapterInfo.updateNotify == 1)
		{
			updateNotifyCheck.setChecked(true);
		}else{
			updateNotifyCheck.setChecked(false);
		}
		
		if ( getDataAccess().getAutoBuyFlag(bookId) == 1 )
		{
			autoBuyCheck.setChecked(true);
		}else{
			autoBuyCheck.setChecked(false);
		}
		updateNotifyCheck.setOnCheckedChangeListener(checkChangeListener);
		
		handler.post(new LoadBuyInfoRunnable(this));
	}
	
	/**
	 * Reads the buy-info JSON. On the mobile-market channel with a positive MobileCharge, the
	 * mobile coin amount is shown. Otherwise the Balance field is shown. Either way, balance and
	 * price are both stored. Any missing key throws into the catch, so the later steps are
	 * skipped: for example, no AddPrice means isAutoBuy is not set and the chapter list is not
	 * loaded.
	 */
	static void applyBuyInfo(BuyChapterActivity activity, JSONObject object)
	{
		try {
			
        	activity.mobileCharge = object.getInt("MobileCharge"); 
        	if ( activity.app.isMmMarketChannel() && activity.mobileCharge > 0)
        	{
        		activity.balanceText.setText( Html.fromHtml("您目前拥有移动币：<font color='red'>" + activity.mobileCharge + "</font> 点") );
        		activity.priceText.setText( Html.fromHtml("所需移动币：<font color='red'>" + object.getInt("Price") + "</font> 点") );
        	}else{
	        	activity.balanceText.setText( Html.fromHtml("您目前拥有起点币：<font color='red'>" + object.getInt("Balance") + "</font> 点") );
	        	activity.priceText.setText( Html.fromHtml("所需起点币：<font color='red'>" + object.getInt("Price") + "</font> 点") );
        	}
        	
        	activity.chapterNameText.setText( object.getString("ChapterName") );
        	
        	activity.balance = object.getInt("Balance");
        	activity.price = object.getInt("Price");
        	
        	if ( object.getInt("AddPrice")==1 )
        	{
        		activity.priceTypeText.setVisibility(View.VISIBLE);
        		activity.priceTypeText.setText("作者自主定价");
        	}else{
        		activity.priceTypeText.setVisibility(View.GONE);
        	}
        	
        	activity.isAutoBuy = object.getInt("IsAutoBuy");
        	// The auto-buy listener is attached only once the server data has arrived.
        	activity.autoBuyCheck.setOnCheckedChangeListener(activity.checkChangeListener);
        	
        	activity.showChapterLoading();
        	activity.downLoadView.bindCpaInfo("BuyChapter");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	static void beginChapterLoading(BuyChapterActivity activity)
	{
		activity.showChapterLoading();
	}
	
	/**
	 * A full reload: it hides the list behind the progress bar, then fetches the first page on a
	 * worker thread.
	 */
	private void showChapterLoading()
	{
		chapterProgress.setVisibility(View.VISIBLE);
		bookListView.setVisibility(View.GONE);
		// A fresh load always restarts paging from the first page with an empty chapter list.
		pageIndex = 1;
		chapterArray = new JSONArray();
		requestChapters();
	}
	
	static void loadMoreChapters(BuyChapterActivity activity)
	{
		activity.requestChapters();
	}
	
	/**
	 * Each call starts a new thread and overwrites chapterThread, so the field only refers to the
	 * most recent fetch.
	 */
	private void requestChapters()
	{
		chapterThread = new Thread(new BuyChapterFetchTask(this));
		chapterThread.start();
	}
	
	/**
	 * Adds a page to the list instead of replacing it. If "Chapter" is missing, nothing is added
	 * and totalPrice keeps its old value, but the list is still shown again. The adapter is
	 * created and attached only once; after that, each page only notifies it of the change.
	 */
	static void applyChapterList(BuyChapterActivity activity, JSONObject object)
	{
		activity.chapterProgress.setVisibility(View.GONE);
        activity.bookListView.setVisibility(View.VISIBLE);
       	if (activity.footerNameText != null)
        activity.footerNameText.setText("点击加载更多");
        
		try {
			if ( activity.chapterArray == null )
			{
				activity.chapterArray = new JSONArray();
			}
			JSONArray moreArray = object.getJSONArray("Chapter");
			for(int i=0;i<moreArray.length();i++)
			{
				activity.chapterArray.put(moreArray.getJSONObject(i));
			}
			
			activity.totalPrice = object.getInt("TotalPrice");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if ( activity.chapterArray != null)
		{
			
			if (activity.chapterAdapter == null)
			{
				activity.chapterAdapter = new ChapterListAdapter(activity);
				activity.bookListView.setAdapter(activity.chapterAdapter);
			}
			
			activity.chapterAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reuses the Intent that started the activity as the result, so its original extras go back
	 * together with the purchase type, the forward count and the list of selected chapter ids.
	 */
	public final void setResultAndFinish(int regetSession, int forward, ArrayList selectedChapter)
	{
		Intent data = getIntent();
		data.putExtra("QDBookId", bookId);
		data.putExtra("ChapterId", chapterId);
		data.putExtra("ChapterIndex", chapterIndex);
		data.putExtra("Type", regetSession);
		data.putExtra("Forward", forward);
		data.putIntegerArrayListExtra("ChapterIdList", selectedChapter);
		setResult(RESULT_OK, data);
		this.finish();
	}
	    
	/**
	 * Runs the purchase off the main thread; type, count and cardId are passed through unchanged
	 * to the runnable.
	 */
	static void startBuyThread(BuyChapterActivity activity, int type, int count, String cardId)
	{
		activity.buyThread = new Thread(new BuyChapterRunnable(activity, type, count, cardId));
		activity.buyThread.start();
	}
	  
	/**
	 * Chooses one of three messages. For example, on the mobile-market channel with mobileCharge
	 * 500 and totalPrice 300, it quotes 300 against 500. If mobileCharge is 0, it quotes 300
	 * against balance instead. If totalPrice is 0, only the balance is shown. The isFinishing
	 * check stops a dialog being shown on an activity that is closing.
	 */
	static void showBuyConfirm(BuyChapterActivity activity)
	{
		if ( activity.isFinishing() ) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if ( activity.app.isMmMarketChannel() && activity.mobileCharge>0 && activity.totalPrice > 0)
		{
			builder.setMessage("您确定订阅全部章节吗？共需" + activity.totalPrice +"点,您目前拥有" +activity.mobileCharge+"点");
		}else if(activity.totalPrice>0){
			builder.setMessage("您确定订阅全部章节吗？共需" + activity.totalPrice +"点,您目前拥有" +activity.balance+"点");
		}else{
			builder.setMessage("您确定订阅全部章节吗？您目前拥有" + activity.balance + "点");
		}
		
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new BuyAllConfirmListener(activity));
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * Offers four fixed amounts from string resources; BuyAmountClickListener receives the
	 * position the user picked.
	 */
	static void showForwardChoices(BuyChapterActivity activity)
	{
		if ( activity.isFinishing() ) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle("向后订阅")
			   .setIcon(android.R.drawable.ic_dialog_info)
			   .setItems(new String[]{activity.getResources().getString(R.string.xianghoudingyue10zhang),
				   activity.getResources().getString(R.string.xianghoudingyue20zhang),
				   activity.getResources().getString(R.string.xianghoudingyue50zhang),
				   activity.getResources().getString(R.string.xianghoudingyue100zhang)}, new BuyAmountClickListener(activity))
			   .setNegativeButton("取消", null).show();
	}
	
	/**
	 * Adds the current chapter to the selected ones. For example, indexes 0 and 2 priced 10 and
	 * 12, with a current price of 15, give num 3, batchPrice 37 and ids "a,b,current". An entry
	 * that fails to parse is left out of both the count and the sum.
	 */
	static void showBatchBuyConfirm(BuyChapterActivity activity)
	{
		if ( activity.isFinishing() ) return;
		int num = 0;
		int batchPrice = 0;
		
		StringBuffer idLists = new StringBuffer();
		Iterator iter = activity.selectedIndexes.iterator();
		while(iter.hasNext()) {
			int key = ((Integer)iter.next()).intValue();
			try {
				JSONObject obj = activity.chapterArray.getJSONObject(key);
				
				idLists.append( obj.getString("ChapterId") + "," );
				batchPrice += obj.getInt("Price");
				num++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		idLists.append( activity.chapterId + "," );
		batchPrice += activity.price;
		num ++;
		
		//去掉最后一个逗号
		String idListsObject = idLists.toString().substring(0,idLists.length()-1);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("订阅"+num+"个章节，共计消费"+batchPrice+"点");
		
		builder.setTitle("批量订阅");
		builder.setPositiveButton("订阅", new BuyConfirmClickListener(activity, idListsObject));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	/**
	 * With 5 chapters and allSelected false, this selects indexes 0 to 4 and sets the flag. The
	 * next call clears the selection and resets the flag.
	 */
	static void toggleSelectAll(BuyChapterActivity activity)
	{
		activity.selectedIndexes.clear();
		if (!activity.allSelected)
		{
			for(int i=0;i<activity.chapterArray.length();i++)
			{
				activity.selectedIndexes.add(i);
			}
		}
		activity.allSelected = (!activity.allSelected)?true:false;
		
		activity.chapterAdapter.notifyDataSetChanged();
	}
	
	static void postToast(BuyChapterActivity activity, String msg)
	{
		activity.showToast(msg);
	}
	
	/**
	 * Goes through the handler instead of showing the toast directly, so worker threads can call
	 * it too.
	 */
	private void showToast(String msg)
	{
		handler.post(new ToastRunnable(this, msg));
	}
	
	/**
	 * Switches the book's update-notify flag, saves it through the data access layer and logs it.
	 * It does nothing when chapterInfo is null.
	 */
	static void toggleUpdateNotify(BuyChapterActivity activity)
	{
		if(activity.chapterInfo != null)
		{
			if ( activity.chapterInfo.updateNotify == 0 )
			{
				activity.chapterInfo.updateNotify = 1;
				activity.toastHelper.show(activity, "设置更新提醒成功，您可以在更多设置中取消", Toast.LENGTH_LONG);
				activity.logEvent("BuyChapterView", String.valueOf(activity.chapterInfo.bookId), "", "SetUpdateNotify", String.valueOf(activity.chapterInfo.bookId), activity.app.deviceId);

				activity.getDataAccess().setUpdateNotify(activity.chapterInfo.bookId, activity.chapterInfo.updateNotify);
				// The listener is removed around setChecked because setChecked fires it, which
				// would toggle the flag again.
				activity.updateNotifyCheck.setOnCheckedChangeListener(null);
				activity.updateNotifyCheck.setChecked(true);
				activity.updateNotifyCheck.setOnCheckedChangeListener(activity.checkChangeListener);
			}else{
				activity.chapterInfo.updateNotify = 0;
				activity.toastHelper.show(activity, "取消更新提醒成功",Toast.LENGTH_LONG);
				activity.logEvent("BuyChapterView", String.valueOf(activity.chapterInfo.bookId), "", "CancelUpdateNotify", String.valueOf(activity.chapterInfo.bookId), activity.app.deviceId);

				activity.getDataAccess().setUpdateNotify(activity.chapterInfo.bookId, activity.chapterInfo.updateNotify);
				activity.updateNotifyCheck.setOnCheckedChangeListener(null);
				activity.updateNotifyCheck.setChecked(false);
				activity.updateNotifyCheck.setOnCheckedChangeListener(activity.checkChangeListener);
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
	        // After the recharge screen returns, buy info is reloaded whatever the resultCode, so
	        // the balance shown is up to date; the duration 1 equals Toast.LENGTH_LONG.
	        case 103:
	        	toastHelper.show(this, "充值完成，如未到账，请退出软件后重试", 1);
	        	loadBuyInfo();
	        break;
        }
    }
}
