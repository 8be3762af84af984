/*
 * Shows a chapter-purchase screen for the book held by the hosting BuyActivity. It inflates the
 * layout, connects the buttons and check boxes to listener objects, and fills a list with chapter
 * entries fetched through the activity's runTask. Each response reaches onChapterListLoaded, which
 * appends that page to one shared chapters array, switches the layout for whole-book sales and
 * recomputes the selected price. The package-level static methods are the hooks that the separate
 * listener, runnable and handler classes call to read state, open confirmation dialogs and submit
 * orders, so they all work on the same chapters array and price fields. loadChapterList must be
 * called after construction to start the first fetch.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BuyChapterView extends LinearLayout
{
    BuyActivity activity;
    private Handler handler = new BuyChapterHandler(this);
    Button buyChapterButton;
    Button buyAllButton;
    Button buyForwardButton;
    Button backButton;
    TextView priceTypeText;
    TextView priceText;
    
    TextView balanceText;
    TextView readCardText;
    TextView chargeText;
    TextView charge2Text;

    DownLoadAppView downLoadAppView;
    
    CheckBox autoBuyCheckBox;
    CheckBox updateNotifyCheckBox;
    
    TextView updateNotifyText;
    TextView autoBuyText;
    
    ChapterListAdapter chapterListAdapter;
    
    ListView chapterListView;
    ProgressBar chapterProgressBar;
    LayoutInflater inflater;
    LinearLayout contentView;
    LinearLayout footerView;
    TextView footerNameText;
    ProgressDialog progressDialog;
    LinearLayout headerView;   

    /**
     * Every page of chapter objects received so far, appended in arrival order; each entry is read
     * through its ChapterId, Price and IsChecked keys, and IsChecked is written back here when
     * chapters are selected.
     */
    JSONArray chapters;
    int pendingCount = 0;
    int loadingState = 0;
    /**
     * Set from the response's TotalPrice; it labels the buy-all button in whole-book mode and
     * feeds the buy-all confirmation text.
     */
    int totalPrice = 0;
    int localBalance = 0;
    
    boolean checkedFlag = false;
    /** The page of the chapter price list last asked for, its size and order (0 oldest first). */
    int pageIndex = 1;
    int pageSize = 20;
    int sortOrder = 0;
    /**
     * 1 when the last response reported a whole-book sale; it is private, so helper classes read
     * it through getWholeSale.
     */
    private int wholeSale = 0;
    
    View.OnClickListener clickListener = new BuyChapterClickListener(this);
    CompoundButton.OnCheckedChangeListener checkedListener = new AutoBuyCheckListener(this);  
    

    public BuyChapterView(Context context)
    {
        super(context);
        // The context must be a BuyActivity; any other context fails this cast with a
        // ClassCastException.
        activity = (BuyActivity) context;
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout)inflater.inflate(R.layout.buy_chapter_view, null);
        // Both -1 arguments are MATCH_PARENT, so the inflated content fills this layout.
        addView(contentView, -1, -1);
        
        buyChapterButton = (Button)contentView.findViewById(R.id.btnBuyChapter);
        buyAllButton = (Button)contentView.findViewById(R.id.btnBuyAllChapter);
        buyForwardButton = (Button)contentView.findViewById(R.id.btnBuyChapterForward);
        backButton = (Button)contentView.findViewById(R.id.btnBack);
        
        priceTypeText = (TextView)contentView.findViewById(R.id.price_type);
        priceText = (TextView)contentView.findViewById(R.id.txtPrice);
        balanceText = (TextView)contentView.findViewById(R.id.txtBalance);
        
        readCardText = (TextView)contentView.findViewById(R.id.readcard);
        chargeText = (TextView)contentView.findViewById(R.id.txtCharge);
        charge2Text = (TextView)contentView.findViewById(R.id.txtCharge2);

        downLoadAppView = (DownLoadAppView)contentView.findViewById(R.id.down_load_view);
        
        autoBuyCheckBox = (CheckBox)contentView.findViewById(R.id.buychapter_main_autobuy);
        updateNotifyCheckBox = (CheckBox)contentView.findViewById(R.id.buychapter_main_updatenotify);
        
        updateNotifyText = (TextView)contentView.findViewById(R.id.buychapter_main_updatenotify_txt);
        autoBuyText = (TextView)contentView.findViewById(R.id.buychapter_main_autobuy_txt);       
        
        chapterListView = (ListView)contentView.findViewById(R.id.lstBooklist);
        chapterProgressBar = (ProgressBar)contentView.findViewById(R.id.buychapter_chapterlist_progressbar);
        
        footerView = (LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
        // Header and footer are added here, before the adapter is set in onChapterListLoaded,
        // which older ListView versions require; item click positions therefore count the header
        // as position 0.
        chapterListView.addFooterView(footerView);
        footerView.setOnClickListener(new LoadingClickListener(this));
        footerNameText = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);

        headerView = (LinearLayout)inflater.inflate(R.layout.buychapter_list_header, null);
        chapterListView.addHeaderView(headerView);
        headerView.setOnClickListener(new PageMoreClickListener(this));
               
        buyAllButton.setOnClickListener(clickListener);
        buyChapterButton.setOnClickListener(clickListener);
        buyForwardButton.setOnClickListener(clickListener);
        chargeText.setOnClickListener(clickListener);
        charge2Text.setOnClickListener(clickListener);
        autoBuyText.setOnClickListener(clickListener);
        updateNotifyText.setOnClickListener(clickListener);
        
        // With no book unit, or with the -100 book id, neither check box is shown and both keep
        // their default state.
        if(activity.bookUnit == null || activity.bookUnit.bookId == -100)
    	{
        	updateNotifyCheckBox.setVisibility(View.GONE);
        	autoBuyCheckBox.setVisibility(View.GONE);
    	}
        else
        {
        	if(activity.bookUnit.updateNotify == 1)
            {
                updateNotifyCheckBox.setChecked(true);
            } else
            {
                updateNotifyCheckBox.setChecked(false);            
            }
        	// The auto-buy state comes from the data access layer keyed by activity.bookId, not
        	// from bookUnit as update-notify does.
        	if(activity.getDataAccess().getAutoBuyFlag(activity.bookId) == 1)
            {
                autoBuyCheckBox.setChecked(true);
            } else
            {
                autoBuyCheckBox.setChecked(false);            
            }
        }  
        
        // Listeners are attached only after the initial states are set, so restoring the saved
        // flags does not trigger checkedListener.
        updateNotifyCheckBox.setOnCheckedChangeListener(checkedListener);
        autoBuyCheckBox.setOnCheckedChangeListener(checkedListener);
        
        chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));        
    }
    
    /**
     * Static accessors like this give the helper classes access to private state without making it
     * public.
     */
    static int getWholeSale(BuyChapterView view)
    {
    	return view.wholeSale;
    }
    
    static Handler getHandler(BuyChapterView view)
    {
    	return view.handler;
    }

    public final void loadChapterList()
    {
        // Fetches only when nothing has loaded yet; once chapters holds entries, later calls do
        // nothing and further pages come through requestChapterList.
        if(chapters == null || chapters.length() == 0)
        {
            chapterProgressBar.setVisibility(View.VISIBLE);
            chapterListView.setVisibility(View.GONE);
            loadingState = 1;
            sendChapterRequest();
            downLoadAppView.bindCpaInfo("BuyChapter");
        }
    }
    
    static void requestChapterList(BuyChapterView view)
    {
    	view.sendChapterRequest();
    }
    
    private void sendChapterRequest()
    {
        activity.runTask(new ChapterListRunnable(this));
    }
    
    static void onChapterListLoaded(BuyChapterView view, JSONObject json)
    {       
    	view.chapterProgressBar.setVisibility(View.GONE);
    	view.chapterListView.setVisibility(View.VISIBLE);
        if(view.footerNameText != null)
        {
        	view.footerNameText.setText("点击加载更多");
        }

        try
        {
        	// The array is created once and then grows; pages are never cleared, so repeated loads
        	// accumulate entries.
        	if(view.chapters == null)
        	{
        		view.chapters = new JSONArray();
        	}       
            // optInt yields 0 when WholeSale is absent, whereas a missing TotalPrice makes getInt
            // throw and skips the rest of the parse into the catch below.
            view.wholeSale = json.optInt("WholeSale");
            view.totalPrice = json.getInt("TotalPrice");                     
            // Whole-book sale: only the buy-all option is offered and every chapter is pre-selected
            if(view.wholeSale == 1)
            {
                view.contentView.findViewById(R.id.buy_update_layout).setVisibility(View.GONE);
            	view.contentView.findViewById(R.id.txtCharge2Layout).setVisibility(View.VISIBLE);
            	view.buyChapterButton.setVisibility(View.GONE);
            	view.buyForwardButton.setVisibility(View.GONE);
            	view.priceText.setVisibility(View.GONE);
            	view.charge2Text.setVisibility(View.VISIBLE);
            	view.buyAllButton.setText("订阅" + " / "+ view.totalPrice + " 点");            	                
            }
            else
            {
            	view.contentView.findViewById(R.id.txtCharge2Layout).setVisibility(View.GONE);
            }
            
            JSONArray jsonarray = json.getJSONArray("Chapter");
            for(int i = 0; i < jsonarray.length(); i++)
            {
            	if(view.wholeSale == 1)
                {
            		// The flag is set on each incoming object before it is appended, so in
            		// whole-book mode every chapter counts toward the selected price.
            		jsonarray.getJSONObject(i).put("IsChecked",1);
                }
                view.chapters.put(jsonarray.getJSONObject(i));
            }                                  
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        // This runs even after a parse failure, so the list shows whatever entries were appended
        // before the exception.
        if(view.chapters != null)
        {
        	// The adapter is built only on the first response; later pages just notify it.
        	if(view.chapterListAdapter == null)
        	{
        		view.chapterListAdapter = new ChapterListAdapter(view);
        		view.chapterListView.setAdapter(view.chapterListAdapter);
        	}
        	view.updatePriceTexts();
        	view.chapterListAdapter.notifyDataSetChanged();
        }
        
    }
    
    static void showBuyAllDialog(BuyChapterView view)
    {
    	// Nothing is shown while the activity is finishing, because a dialog cannot attach to a
    	// window that is going away.
    	if(!view.activity.isFinishing())
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
            // The message uses localBalance only when unitBag exists and both localBalance and
            // totalPrice are positive; for example totalPrice 300 with localBalance 0 falls
            // through to the activity's balance, and totalPrice 0 shows a plain confirmation
            // without a total.
            if(view.activity.unitBag != null && view.localBalance > 0 && view.totalPrice > 0)
            {
                builder.setMessage("共计消费" + view.totalPrice + "点,目前账户余额" + view.localBalance + "点");
            } else if(view.totalPrice > 0)
            {
                builder.setMessage("共计消费" + view.totalPrice + "点,目前账户余额" + view.activity.balance + "点");            
            } else
            {
                builder.setMessage("您确定订阅全部章节吗？目前账户余额"+ view.activity.balance + "点");
            } 
            builder.setTitle("订阅全部");   
            builder.setPositiveButton("订阅", new DialogConfirmListener(view));
            builder.setNegativeButton("取消", null);
            builder.show();
    	}    	
    }
    
    static void showBuyForwardDialog(BuyChapterView view, int count)
    {
    	if(!view.activity.isFinishing())
    	{
    		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
    		builder.setMessage("向后订阅" + count + "章");
    		builder.setTitle("向后订阅");
    		builder.setPositiveButton("订阅", new DialogClickListener(view, count));
    		builder.setNegativeButton("取消", null);
    		builder.show();
    	}
    }
    
    static void showForwardChoiceDialog(BuyChapterView view)
    {
    	if(!view.activity.isFinishing())
    	{
    		AlertDialog.Builder builder1 = new AlertDialog.Builder(view.activity).setTitle("向后订阅").setIcon(android.R.drawable.ic_dialog_info);
    		// The listener receives the tapped position, so the order of these four entries must
    		// stay in step with how BatchCountDialogListener maps positions to counts.
    		String buychapterItem[] = {view.getResources().getString(R.string.xianghoudingyue10zhang), view.getResources().getString(R.string.xianghoudingyue20zhang), 
    				view.getResources().getString(R.string.xianghoudingyue50zhang), view.getResources().getString(R.string.xianghoudingyue100zhang)};
    		builder1.setItems(buychapterItem, new BatchCountDialogListener(view));
    		builder1.setNegativeButton("取消", null).show();
    	}
    }
    
    static void refreshPrices(BuyChapterView view)
    {
    	view.updatePriceTexts();
    }

    /**
     * Requires chapters to be non-null, since the loop bound reads it outside the try;
     * refreshPrices calls this without checking.
     */
    private void updatePriceTexts()
    {        
        int selectedPrice = 0;
        for(int i = 0; i < chapters.length(); i++)
        {
            try
            {
                JSONObject chapterObj = chapters.getJSONObject(i);
                // As a side effect the chapter matching activity.chapterId is always marked
                // checked, so the chapter the reader came from is part of every total.
                if(chapterObj.optInt("ChapterId", 0) == activity.chapterId)
                {
                	chapterObj.put("IsChecked", 1);
                }
                
                if(chapterObj.optInt("IsChecked",0) == 1)
                {
                    // Example: prices 10, 12 and 15 with the first and third checked give 25. An
                    // entry without Price throws, and the catch leaves it out of the sum.
                    selectedPrice += chapterObj.getInt("Price");
                }
                
            } catch(Exception e)
            {
            	e.printStackTrace();
            }
        }
        // The balance comes from the activity, not localBalance, so this label and the buy-all
        // dialog can show different figures.
        balanceText.setText(Html.fromHtml((new StringBuilder("余额：<font color='red'>")).append(activity.balance).append("</font> 点").toString()));
        priceText.setText(Html.fromHtml((new StringBuilder("所需：<font color='red'>")).append(selectedPrice).append("</font> 点").toString()));        
    }

    static void buySelectedChapters(BuyChapterView view)
    {
    	if(!view.activity.isFinishing() && view.chapters != null)
    	{
    		StringBuffer ids = new StringBuffer();
            int price = 0;
            int count = 0;
            for(int i = 0; i < view.chapters.length(); i++)
            {
                try
                {
                    JSONObject chapterObj = view.chapters.getJSONObject(i);
                    // The same forced selection of the current chapter as in updatePriceTexts is
                    // repeated here, so the order always includes it even if updatePriceTexts has
                    // not run.
                    if(chapterObj.optInt("ChapterId", 0) == view.activity.chapterId)
                    {
                        chapterObj.put("IsChecked", 1);
                    }
                    if(chapterObj.optInt("IsChecked",0) == 1)
                    {
                        ids.append((new StringBuilder(chapterObj.getString("ChapterId"))).append(",").toString());
                        price += chapterObj.getInt("Price");
                        count += 1;
                    }
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
             }

             // Returning here also keeps the trim below from running on an empty buffer, where
             // substring(0, -1) would throw.
             if(count == 0)
             {
                 // A duration argument of 0 is Toast.LENGTH_SHORT.
                 Toast.makeText(view.activity, "请选择章节", 0).show();
                 return;
             }
             // Drop the trailing comma
             String idlist = ids.toString().substring(0, ids.length() - 1);
             AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
             builder.setMessage((new StringBuilder("订阅")).append(count).append("个章节，共计消费").append(price).append("点").toString());
             builder.setTitle("批量订阅");
             builder.setPositiveButton("订阅", new BuySelectedListener(view, idlist));
             builder.setNegativeButton("取消", null);
             builder.show();
    	}    	
    	
    }
    
    static void toggleUpdateNotify(BuyChapterView view)
    {
    	// Same guard as the constructor: with no book unit or the -100 book id the toggle does
    	// nothing.
    	if(view.activity.bookUnit != null && view.activity.bookUnit.bookId != -100)
    	{
    		// Only 0 switches the flag on; any other stored value switches it off.
    		if(view.activity.bookUnit.updateNotify == 0)
            {
                view.activity.bookUnit.updateNotify = 1;
                view.activity.toastHelper.show(view.activity, "设置更新提醒成功，您可以在更多设置中取消", 1);
                view.activity.logEvent("BuyChapterView", String.valueOf(view.activity.bookUnit.bookId), "", "SetUpdateNotify", String.valueOf(view.activity.bookUnit.bookId), view.activity.pageInfo.pageId);
                // The new value is written to storage right after the in-memory change, so the two
                // stay in step.
                view.activity.getDataAccess().setUpdateNotify(view.activity.bookUnit.bookId, view.activity.bookUnit.updateNotify);
                // The listener is removed around setChecked because setChecked fires
                // OnCheckedChangeListener, which would otherwise call back into this toggle and
                // flip the flag again.
                view.updateNotifyCheckBox.setOnCheckedChangeListener(null);
                view.updateNotifyCheckBox.setChecked(true);
                view.updateNotifyCheckBox.setOnCheckedChangeListener(view.checkedListener);
            } else
            {
                view.activity.bookUnit.updateNotify = 0;
                view.activity.toastHelper.show(view.activity, "取消更新提醒成功", 1);
                view.activity.logEvent("BuyChapterView", String.valueOf(view.activity.bookUnit.bookId), "", "CancelUpdateNotify", String.valueOf(view.activity.bookUnit.bookId), view.activity.pageInfo.pageId);
                view.activity.getDataAccess().setUpdateNotify(view.activity.bookUnit.bookId, view.activity.bookUnit.updateNotify);
                view.updateNotifyCheckBox.setOnCheckedChangeListener(null);
                view.updateNotifyCheckBox.setChecked(false);
                view.updateNotifyCheckBox.setOnCheckedChangeListener(view.checkedListener);
            }
    	}        
    }
    
    
    static void submitOrder(BuyChapterView view, int type, int textId, String verifyCode)
    {
    	// The dialog is indeterminate and cancelable, and is kept in progressDialog on the view so
    	// the code holding this view can reach it later.
    	view.progressDialog = ProgressDialog.show(view.activity, null, "正在提交，请稍候...\n" + view.activity.getLoadingText(), true, true);
        // type, textId and verifyCode are passed to the task unchanged; this method does not check
        // them.
        view.activity.runTask(new ChapterDownloadTask(view, verifyCode, type, textId));
    }
    
    public final void postMessage(String s)
    {
        if(!activity.isFinishing())
        {
            // Posting to the handler queues the message dialog on the handler's looper instead of
            // showing it from the calling thread, and nothing is queued once the activity is
            // finishing.
            handler.post(new MessageDialogRunnable(this, s));
        }
    }

}
