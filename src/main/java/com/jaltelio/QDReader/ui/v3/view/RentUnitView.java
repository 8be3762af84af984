/*
 * Builds the unit-rental screen inside BuyActivity: it inflates the layout, hooks buttons and the
 * list to helper listeners, and reads unit rows (UnitId, IsChecked, PriceLease) from
 * activity.chapterArray. loadUnitList either runs a background loader or draws the cached rows,
 * and RentUnitHandler later stores results and calls showUnitList, which recounts the selection
 * through updateSummary. submitRent shows a progress dialog that the handler's code 3 dismisses.
 * The rented and unrented counts the handler reports are those last set by buildBuyableUnitIds.
 * Static accessors expose private members to other classes in this package.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.GroupExpandableListView;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

public final class RentUnitView extends RelativeLayout {
    BuyActivity activity;
    ImageView bagImage;
    TextView bagExpiredTimeText;
    View.OnClickListener clickListener;
    UnitListAdapter adapter;
    AdView adView;
    LinearLayout contentView;
    /**
     * Rows whose IsChecked is 1, as last counted by updateSummary.
     */
    int checkedCount;
    ImageView checkImage;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Lets showUnitList scroll to selectedPosition only the first time it draws rows.
     */
    boolean firstLoad = true;
    LayoutInflater inflater;
    LinearLayout monthRentInfoLayout;
    ProgressBar progressBar;
    TextView monthBagCountText;
    ProgressDialog progressDialog;
    private int animDuration;
    GroupExpandableListView unitListView;
    int purchasedCount;
    TextView rentButton;
    /**
     * Index in chapterArray of the row whose UnitId equals activity.unitId.
     */
    int selectedPosition;
    TextView addMonthPackageButton;
    TextView extendBagButton;
    int totalPrice;
    TextView unitCountText;
    TextView unitCountLabel;
    RelativeLayout unitCountLayout;
    TextView unitInfoText;
    /**
     * Checked units beyond what the month bag covers; negative when the bag has room to spare.
     */
    int unpurchasedCount;
    private Handler handler;
    {
        // Runs before the constructor body, so the handler and listeners exist by the time the
        // constructor attaches them to views.
        handler = new RentUnitHandler(this);
        clickListener = new RentClickListener(this);
        checkedChangeListener = new UnitCheckListener(this);
        animDuration = 500;
    }

    public RentUnitView(Context context) {
        super(context);
        // The context must be a BuyActivity, or this cast throws ClassCastException.
        activity = (BuyActivity) context;
        inflater = LayoutInflater.from(activity);
        contentView = (LinearLayout) inflater.inflate(R.layout.rent_unit_view, null);
        // -1 is MATCH_PARENT for both width and height.
        addView(contentView, -1, -1);

        progressBar = (ProgressBar) findViewById(R.id.buyunit_unitlist_progressbar);
        unitListView = (GroupExpandableListView) findViewById(R.id.lstBooklist);
        unitInfoText = (TextView) findViewById(R.id.txtUnitInfo);
        unitCountText = (TextView) findViewById(R.id.txtUnitCount);
        unitCountLabel = (TextView) findViewById(R.id.unitCount);
        bagImage = (ImageView) findViewById(R.id.bag);
        unitCountLayout = (RelativeLayout) findViewById(R.id.unitCountLay);
        monthRentInfoLayout = (LinearLayout) findViewById(R.id.month_rent_info_layout);
        monthBagCountText = (TextView) findViewById(R.id.rent_month_bag_count);
        addMonthPackageButton = (TextView) findViewById(R.id.btnAddMonthPackage);
        rentButton = (TextView) findViewById(R.id.rent_btn);
        bagExpiredTimeText = (TextView) findViewById(R.id.rent_bag_expired_time);
        extendBagButton = (TextView) findViewById(R.id.rent_month_extend_bag_btn);
        adView = (AdView) findViewById(R.id.rent_ad);
        
        // Null removes the default expand/collapse arrow drawn on each group.
        unitListView.setGroupIndicator(null);
        addMonthPackageButton.setOnClickListener(clickListener);
        rentButton.setOnClickListener(clickListener);
        extendBagButton.setOnClickListener(clickListener);
        unitListView.setOnGroupClickListener(new GroupClickListener(this));
    }

    // Checked unit ids, cut down to as many as the month bag still covers
    private StringBuffer buildBuyableUnitIds() {
        int i = 0;
        StringBuffer buffer2;
        StringBuffer buffer = new StringBuffer();
        buffer2 = new StringBuffer();

        // A comma follows each checked id unless it is the final array element; split drops a
        // trailing comma, so A and B checked with C unchecked gives "A,B," and then two ids.
        for (int i1 = 0; i1 < activity.chapterArray.length(); i1++) {
            try {
                JSONObject jobj = activity.chapterArray.getJSONObject(i1);
                if (jobj.optInt("IsChecked", 0) == 1) {
                    if (i1 == (activity.chapterArray.length() - 1)) {
                        buffer.append(jobj.getString("UnitId"));
                    } else {
                        buffer.append(jobj.getString("UnitId") + ",");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        String[] unitSplit = buffer.toString().split(",");
        // With fewer bag units than checked ids only the first count ids are kept, e.g. a bag of 2
        // and ids A,B,C gives "A,B"; otherwise the unsplit buffer is returned as it is.
        if (activity.unitBag.count < unitSplit.length) {
            for (i = 0; i < activity.unitBag.count; i++) {
                if (i == (activity.unitBag.count - 1)) {
                    buffer2.append(unitSplit[i]);
                } else {
                    buffer2.append(unitSplit[i] + ",");
                }
            }
        } else {
            buffer2 = buffer;
        }

        // checkedCount comes from the last updateSummary, not from this loop, and purchasedCount
        // is taken as the bag count.
        unpurchasedCount = checkedCount - activity.unitBag.count;
        purchasedCount = activity.unitBag.count;
        String info2 = "购买册数:" + purchasedCount;
        String info3 = "未购买的册数:" + unpurchasedCount;
        String info4 = "勾选的unit:" + buffer.toString();
        String info5 = "实际能购买的unit:" + buffer2.toString();
        return buffer2;
    }

    private StringBuffer buildCheckedUnitIds() {
        StringBuffer unitIds = new StringBuffer();
        int jsonArrayLength = activity.chapterArray.length();
        // Every id, the last included, is followed by a comma; a row that fails to parse is logged
        // and skipped.
        for (int i = 0; i < jsonArrayLength; i++) {
            try {
                JSONObject jobj = activity.chapterArray.getJSONObject(i);
                if (jobj.optInt("IsChecked", 0) == 1) {
                    unitIds.append(jobj.getString("UnitId") + ",");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return unitIds;
    }

    public final void handleEvent(int event) {
        // Events 107 and 108 both reload the buy info; any other code is ignored.
        if (event == 108) {
            activity.loadBuyInfo();
        } else if (event == 107) {
            activity.loadBuyInfo();
        }
    }

    public final void loadUnitList() {
        // Fetches only when no unit rows are held; otherwise the existing array is drawn at once.
        if (activity.chapterArray == null || activity.chapterArray.length() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            unitListView.setVisibility(View.GONE);
            activity.runTask(new UnitListLoader(this));
        } else {
            showUnitList();
        }
    }

    static void submitRent(RentUnitView rentView, String bagPayJson) {
        // The dialog is indeterminate and cancelable; it stays up until the handler's code 3
        // dismisses it.
        rentView.progressDialog = ProgressDialog.show(rentView.activity,
                null,
                "正在提交，请稍候...\n" + rentView.activity.getLoadingText(), true, true);
        rentView.activity.runTask(new RentSubmitTask(rentView, bagPayJson));
    }

    public final void showMessage(String mesg, int flag) {
        // Posting runs the message on the handler's thread, so callers on other threads may use
        // this; nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            handler.post(new MessageRunnable(this, mesg, flag));
        }
    }

    public final void showUnitList() {
        progressBar.setVisibility(View.GONE);
        unitListView.setVisibility(View.VISIBLE);
        // The ad is reloaded on every call.
        adView.setAdPosition("unitrent");
        adView.loadAd();
        if (activity.chapterArray != null && activity.chapterArray.length() > 0) {
            if (adapter == null) {
                // The adapter is made once and reused; later calls only refresh it.
                adapter = new UnitListAdapter(this, (byte) 0);
                unitListView.setAdapter(adapter);
            }
            // Counts, price and selectedPosition are refreshed before the adapter redraws.
            updateSummary();
            adapter.notifyDataSetChanged();

            if (firstLoad) {
                firstLoad = false;
                unitListView.setSelection(selectedPosition);
            }
        }
    }

    private void updateSummary() {
        checkedCount = 0;
        totalPrice = 0;
        for (int i = 0; i < activity.chapterArray.length(); i++) {
            try {
                JSONObject unitIdObj = activity.chapterArray.getJSONObject(i);
                // If several rows share this UnitId, the last one wins.
                if (unitIdObj.optLong("UnitId", 0L) == activity.unitId) {
                    selectedPosition = i;
                }
                if (unitIdObj.optInt("IsChecked", 0) == 1) {
                    checkedCount++;
                    // A missing PriceLease adds 0; e.g. two checked units priced 30 and 50 give a
                    // totalPrice of 80.
                    totalPrice += unitIdObj.optInt("PriceLease", 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unitCountText.setText(Html.fromHtml("已选：<font color='red'>" + checkedCount + "</font> 册"));

        final String s1 = "NewUser===" + activity.hasUserBag;
        String s2 = "isNoBag===" + activity.bagEmpty;

        // Without a user bag only the rent button shows; with one, the bag's expiry and remaining
        // count replace it. Any other value, or a null unitBag, leaves visibility as it was.
        if (activity.hasUserBag == 0) {
            monthRentInfoLayout.setVisibility(View.GONE);
            addMonthPackageButton.setVisibility(View.GONE);
            rentButton.setVisibility(View.VISIBLE);
        } else if (activity.hasUserBag == 1 && activity.unitBag != null) {
            monthRentInfoLayout.setVisibility(View.VISIBLE);
            addMonthPackageButton.setVisibility(View.VISIBLE);
            rentButton.setVisibility(View.GONE);
            bagExpiredTimeText.setText("到期时间:" + TextHelper.formatDate(activity.unitBag.endTime));
            monthBagCountText.setText(Html.fromHtml("可用的月租包:<font color='red'>" + activity.unitBag.count + "</font>册"));
        }
    }

    static void updateSummary(RentUnitView rentView) {
        // Static accessors like this one let other classes in this package reach private members.
        rentView.updateSummary();
    }

    static int getAnimDuration(RentUnitView rentView) {
        return rentView.animDuration;
    }

    static StringBuffer getCheckedUnitIds(RentUnitView rentView) {
        return rentView.buildCheckedUnitIds();
    }

    static StringBuffer getBuyableUnitIds(RentUnitView rentView) {
        return rentView.buildBuyableUnitIds();
    }

    static Handler getMessageHandler(RentUnitView rentView) {
        return rentView.handler;
    }

    // Flies a check mark from the tapped view towards the bag icon
    static void flyToBagAnimation(RentUnitView rentView, View startView) {
        // The check image is created once, wrap-content sized, and kept hidden until its first
        // flight.
        if (rentView.checkImage == null) {
            rentView.checkImage = new ImageView(rentView.activity);
            rentView.checkImage.setImageResource(R.drawable.ischeck);
            LayoutParams params = new LayoutParams(-2, -2);
            rentView.addView(rentView.checkImage, params);
            rentView.checkImage.setVisibility(View.GONE);
        }
        rentView.checkImage.setVisibility(View.VISIBLE);
        // Shrinks from twice to a fifth of its size, pivoting on a point 10% in from its left and
        // top edges (type 1 is RELATIVE_TO_SELF).
        Animation scale = new ScaleAnimation(2,0.2f,2,0.2f,1,0.1f,1,0.1f);
        scale.setDuration(rentView.animDuration);
        scale.setFillAfter(true);
        int[] startArr = new int[2];
        startView.getLocationInWindow(startArr);
        int[] endArr = new int[2];
        rentView.bagImage.getLocationInWindow(endArr);
        // The deltas come from window coordinates of the tapped view and the bag icon, with fixed
        // offsets added to each.
        Animation translate = new TranslateAnimation(
                startArr[0] - 20, endArr[0] + 20, startArr[1] - 100, endArr[1] - 100);
        translate.setDuration(rentView.animDuration);
        // False lets each child animation keep its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        rentView.checkImage.startAnimation(animationSet);
        // FlyAnimationListener gets the translate's callbacks, which run on the same duration as
        // the scale.
        translate.setAnimationListener(new FlyAnimationListener(rentView));
    }
}
