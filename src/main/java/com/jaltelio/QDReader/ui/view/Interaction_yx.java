/*
 * Builds a panel where the user picks labels and submits them with a vote button, with sina and qq
 * share icons lit from stored tokens. The constructor inflates the layout and wires the listeners.
 * loadLabels must then be called to fill two PredicateLayouts from the YinXiang object of the
 * ticket JSON: one with labels and their counts, one with plain default labels. All label texts
 * share one click listener, and the share flags reach the listener classes through the static
 * accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.ui.widget.LabelSpacingParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yx extends Interaction_base {
	LinearLayout rootView;
	EditText messageEdit;
	private TextView sinaView;
	private TextView qqView;
	private int sinaSelected;
	private int qqSelected;
	Button voteButton;
	PredicateLayout labelLayout;
	PredicateLayout defaultLabelLayout;
	/**
	 * Created during field initialisation, before the constructor body runs, and attached to each
	 * label's text view by createLabelItem.
	 */
	View.OnClickListener labelClickListener = new RewardAmountClickListener(this);
	JSONArray labelList;
	JSONArray defaultLabels;
	

	// Accessors used by the click listeners
	static TextView getSinaIcon(Interaction_yx view) {
		return view.sinaView;
	}

	static TextView getQqIcon(Interaction_yx view) {
		return view.qqView;
	}

	/**
	 * Clears only the flag; the icon's drawable and tag are left unchanged.
	 */
	static void disableSina(Interaction_yx view) {
		view.sinaSelected = 0;
	}

	static void disableQq(Interaction_yx view) {
		view.qqSelected = 0;
	}

	static int getSinaShareFlag(Interaction_yx view) {
		return view.sinaSelected;
	}

	static int getQqShareFlag(Interaction_yx view) {
		return view.qqSelected;
	}

	public Interaction_yx(Context context, InteractionData interactionData){
		super(context, interactionData);
		rootView = (LinearLayout) inflater.inflate(R.layout.interaction_yx, null);
		addView(rootView, layoutParams);
		messageEdit = (EditText)rootView.findViewById(R.id.interaction_yx_edittext);
		voteButton = (Button)rootView.findViewById(R.id.interaction_yx_btn);
		labelLayout = (PredicateLayout)rootView.findViewById(R.id.interaction_yx_gv);
		defaultLabelLayout = (PredicateLayout)rootView.findViewById(R.id.interaction_yx_gv2);
		
		RewardSubmitClickListener clickListener = new RewardSubmitClickListener(this);
		voteButton.setOnClickListener(clickListener);
        sinaView = (TextView) findViewById(R.id.sina);
        long expireTime = 0L;
        String sinaToken = null;
        // Token and expiry stay null and 0 unless the session has a user id above 0, so the icon
        // starts dark.
        if(sinaSession.userInfo != null && sinaSession.userInfo.userId > 0L){
        	ReadingRecord rd = activity.getDataAccess().getReadingRecord(sinaSession.userInfo.userId);
        	sinaToken = rd.sinaToken;
    		expireTime = rd.sinaExpireTime;
    	}
        
        long expireTime1 = 0L;
        String qqToken = null;
        if(qqSession.userInfo != null && qqSession.userInfo.userId > 0L){
        	ReadingRecord rd = activity.getDataAccess().getReadingRecord(qqSession.userInfo.userId);
        	qqToken = rd.tencentToken;
    		expireTime1 = rd.tencentExpireTime;
    	}
        
        // The icon is bright only when the token is non-empty and its millisecond expiry is later
        // than the current time; the drawable id goes into the tag to record the state.
        if((sinaToken != null && !"".equals(sinaToken)) && expireTime > System.currentTimeMillis()){
            sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
            sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
            sinaSelected = 1;
        }else{
            sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
            sinaView.setBackgroundResource(R.drawable.sina_small_icon_dark);
            sinaSelected = 0;
        }
        qqView = (TextView) findViewById(R.id.qq);
        if((qqToken != null && !"".equals(qqToken)) && expireTime1 > System.currentTimeMillis()){
            qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
            qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
            qqSelected = 1;
        }else{
            qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
            qqView.setBackgroundResource(R.drawable.tencent_small_icon_dark);
            qqSelected = 0;
        }
        
        sinaView.setOnClickListener(new RewardSinaClickListener(this));
        qqView.setOnClickListener(new LabelQqClickListener(this));
	}
	
	public final void setSinaActive(){
        sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
        sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
        sinaSelected = 1;
	}
	
	public final void setQqActive(){
        qqView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
        qqView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
        qqSelected = 1;
	}
	
	@Override
	public final void onSinaBound(){
    	setSinaActive();
    }
	
	@Override
	public final void onQqBound(boolean isOpenThrid) {
    	// Only a true result activates qq; false leaves the current icon and flag.
    	if(isOpenThrid)
    		setQqActive();
    }

	public final void loadLabels(){
		// If either array is missing, the error is printed and both layouts keep their previous
		// children.
		try{
			labelList = interactionData.getTicketJson().getJSONObject("YinXiang").getJSONArray("LabelList");
			defaultLabels = interactionData.getTicketJson().getJSONObject("YinXiang").getJSONArray("DefaultLabel");
		}catch(JSONException e){
			e.printStackTrace();
			return;
		}
		// Children are removed first, so repeated calls replace the labels rather than add to
		// them; each item gets LabelSpacingParams(10, 5).
		labelLayout.removeAllViews();
		for(int lList = 0;lList<labelList.length();lList++){
			View v = createLabelItem(lList, true);
			labelLayout.addView(v, new LabelSpacingParams(10, 5));
		}
		
		defaultLabelLayout.removeAllViews();
		for(int lList = 0;lList<defaultLabels.length();lList++){
			View v = createLabelItem(lList, false);
			defaultLabelLayout.addView(v, new LabelSpacingParams(10, 5));
		}
	}
	
	/**
	 * isRecomend picks the source. True reads the object at index from labelList and shows its
	 * Name with a count suffix, e.g. Count 12 shows (12). False reads a plain string from
	 * defaultLabels and hides the count view. Errors are printed, leaving the item with its layout
	 * text.
	 */
	private View createLabelItem(int index, boolean isRecomend){
		View view = inflater.inflate(R.layout.interaction_yx_item, null);
		TextView labelTxt = (TextView)view.findViewById(R.id.interaction_yx_item_txt);
		TextView labelTxt2 = (TextView)view.findViewById(R.id.interaction_yx_item_count);
		labelTxt.setOnClickListener(labelClickListener);
		if(isRecomend){
			try {
				JSONObject label = labelList.getJSONObject(index);
				labelTxt.setText(label.getString("Name"));
				labelTxt2.setText("("+label.getInt("Count")+")");
				labelTxt2.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				String label = defaultLabels.getString(index);
				labelTxt.setText(label);
				labelTxt2.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
