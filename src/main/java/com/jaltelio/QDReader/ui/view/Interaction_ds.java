/*
 * Builds the panel for giving reading coins to a work. The constructor inflates the layout,
 * presets the amount spinner, and attaches one BuyClickListener to the button and the link. It
 * then sets the sina and qq share icons bright or dark from the stored token state of each session
 * user. The flags sinaSelected and qqSelected follow those icons and are exposed through the
 * static accessors. updateDaShangInfo fills the balance and fans-level line from the DaShang part
 * of the shared ticket JSON, and the bound callbacks switch an icon to bright after an account
 * link.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_ds extends Interaction_base {

	LinearLayout rootView;
	
	Spinner spinner;
	TextView countText;
	TextView linkText;
	EditText inputEdit;
	Button button;
	BaseApplication app;
	
	JSONObject daShangInfo;
	
	private TextView sinaIcon;
	private int sinaSelected;
	private TextView qqIcon;
	private int qqSelected;
	
	// accessors used by the click listeners
	static TextView getSinaIcon(Interaction_ds view) {
		return view.sinaIcon;
	}
	
	static TextView getQqIcon(Interaction_ds view) {
		return view.qqIcon;
	}
	
	/**
	 * Resets only the flag; the icon keeps whatever background and tag it had.
	 */
	static void disableSina(Interaction_ds view) {
		view.sinaSelected = 0;
	}
	
	static int getSinaShareFlag(Interaction_ds view) {
		return view.sinaSelected;
	}
	
	static int getQqShareFlag(Interaction_ds view) {
		return view.qqSelected;
	}
	
	static void disableQq(Interaction_ds view) {
		view.qqSelected = 0;
	}
	
	public Interaction_ds(Context context, InteractionData source) {
		super(context, source);
		// 打赏
		rootView = (LinearLayout)inflater.inflate(R.layout.interaction_ds, null);
		
		// Unlike the other panels, the application is fetched between inflating and adding the
		// layout, which makes no difference because neither step uses it.
		app = (BaseApplication)activity.getApplication();
		this.addView(rootView, layoutParams);

		spinner = (Spinner)rootView.findViewById(R.id.interaction_ds_spinner);
		spinner.setAdapter(createAdapter(R.array.interaction_ds));
		// Starts the spinner on index 5, the sixth entry of the interaction_ds array.
		spinner.setSelection(5);
		
		countText = (TextView)rootView.findViewById(R.id.interaction_ds_count);
		linkText = (TextView)rootView.findViewById(R.id.interaction_ds_link);
		inputEdit = (EditText)rootView.findViewById(R.id.interaction_ds_edittext);
		button = (Button)rootView.findViewById(R.id.interaction_ds_btn);

		// The button and the link share this single listener object.
		BuyClickListener clickListener = new BuyClickListener(this);

		button.setOnClickListener(clickListener);
		linkText.setOnClickListener(clickListener);
		
		//SinaWeibo
		sinaIcon = (TextView)this.findViewById(R.id.sina);

		// The share icons are found through this view, whose tree contains rootView since addView
		// ran above. A null token and an expiry of 0 stay in place when no session user qualifies,
		// which leads to the dark icon.
		String sinaAccessToken = null;
		long sinaExpireTime = 0;
		String qqAccessToken = null;
		long qqExpireTime = 0;
		
		// The record is loaded only when the session has a user with an id above 0.
		if (sinaSession.userInfo != null && sinaSession.userInfo.userId > 0) {
			ReadingRecord record = activity.getDataAccess().getReadingRecord(sinaSession.userInfo.userId);
			sinaAccessToken = record.sinaToken;
			sinaExpireTime = record.sinaExpireTime;
		}
		if (qqSession.userInfo != null && qqSession.userInfo.userId > 0) {
			ReadingRecord record = activity.getDataAccess().getReadingRecord(qqSession.userInfo.userId);
			qqAccessToken = record.tencentToken;
			qqExpireTime = record.tencentExpireTime;
		}

		// The test for dark is a null or empty token, or an expiry at or before the current time
		// in milliseconds. For example, a record with an expiry one second in the past gives the
		// dark icon and a flag of 0.
		if (sinaAccessToken == null || "".equals(sinaAccessToken) || sinaExpireTime <= System.currentTimeMillis()) {
			sinaIcon.setTag(R.drawable.sina_small_icon_dark);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaSelected = 0;
		} else {
			// The tag stores the same drawable id as the background, so the state can be read back
			// from the view.
			sinaIcon.setTag(R.drawable.sina_small_icon_bright);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
			sinaSelected = 1;
		}
		
		//Tencent QQ
		qqIcon = (TextView) this.findViewById(R.id.qq);
		if (qqAccessToken == null || "".equals(qqAccessToken) || qqExpireTime <= System.currentTimeMillis()) {
			qqIcon.setTag(R.drawable.tencent_small_icon_dark);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqSelected = 0;
		} else {
			qqIcon.setTag(R.drawable.tencent_small_icon_bright);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			qqSelected = 1;
		}
		
		sinaIcon.setOnClickListener(new DaShangSinaClickListener(this));
		qqIcon.setOnClickListener(new DaShangTencentClickListener(this));
	}
	
	public final void setSinaBright() {
		sinaIcon.setTag(R.drawable.sina_small_icon_bright);
		sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
		sinaSelected = 1;
	}
	
	public final void setQqBright() {
		qqIcon.setTag(R.drawable.tencent_small_icon_bright);
		qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		qqSelected = 1;
	}

	/**
	 * Reads the DaShang object from the ticket JSON and shows one line with the balance in red,
	 * followed by the fans level as plain text.
	 */
	public final void updateDaShangInfo() {
		try {
			JSONObject jo = interactionData.getTicketJson();
			daShangInfo = jo.getJSONObject("DaShang");	
			
			// getInt for the balance runs before getString for fansLevel, and either failing
			// throws before countText is touched, so the line keeps its old text.
			String text = "您当前的剩余<font color='red'>" + daShangInfo.getInt("balance") +
       		"</font> 阅读币，您当前的粉丝等级为：" + daShangInfo.getString("fansLevel");
			Spanned sp = Html.fromHtml(text);
			countText.setText(sp);
		} catch (JSONException e) {
			// The error is only printed, but daShangInfo may already point at the new object.
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onSinaBound() {
		setSinaBright();
	}
	
	@Override
	public final void onQqBound( boolean isLogin ) {
		// A false isLogin leaves both the icon and the flag unchanged.
		if (isLogin) {
			setQqBright();
		}
	}
}
