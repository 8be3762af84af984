/*
 * Builds the panel for casting rating tickets. The constructor inflates the layout, fills and
 * presets the rating spinner and the count spinner, and attaches one PingJiaClickListener to the
 * button and the link. It then shows the sina and qq share icons bright or dark, based on whether
 * the session user's stored token is present and not expired. The flags sinaSelected and
 * qqSelected track those icons, and the static accessors give read access and a way to clear them.
 * updatePingJiaInfo writes the ticket and balance counts from the PingJia part of the shared
 * ticket JSON, and the bound callbacks brighten an icon after a link.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 *
 */
public class Interaction_pj extends Interaction_base {

	LinearLayout rootView;
	
	Spinner spinner;
	Spinner countSpinner; //评价数量 spinner
	TextView ticketText; //票的情况
	TextView linkText;
	Button button;
	
	BaseApplication app;
	
	JSONObject pingJiaInfo; //pingjia object
	
	private TextView sinaIcon;
	private int sinaSelected;
	private TextView qqIcon;
	private int qqSelected;	
	
	// accessors used by the click listeners
	static TextView getSinaIcon(Interaction_pj view) {
		return view.sinaIcon;
	}
	
	static TextView getQqIcon(Interaction_pj view) {
		return view.qqIcon;
	}
	
	/**
	 * Only the flag drops to 0; the icon's image and tag are not changed here.
	 */
	static void disableSina(Interaction_pj view) {
		view.sinaSelected = 0;
	}
	
	static int getSinaShareFlag(Interaction_pj view) {
		return view.sinaSelected;
	}
	
	static int getQqShareFlag(Interaction_pj view) {
		return view.qqSelected;
	}
	
	static void disableQq(Interaction_pj view) {
		view.qqSelected = 0;
	}
	
	public Interaction_pj(Context context, InteractionData source) {
		super(context, source);
		
		// The layout is inflated with no parent, so the layoutParams given to addView decide how
		// it fits in this view.
		rootView = (LinearLayout)inflater.inflate(R.layout.interaction_pj, null);
		
		app = (BaseApplication)activity.getApplication();
		
		this.addView(rootView, layoutParams);
		
		//spinner
		spinner = (Spinner)rootView.findViewById(R.id.interaction_pj_spinner);
		spinner.setAdapter(createAdapter(R.array.interaction_pj));
		// Preselects index 4, the fifth entry of the interaction_pj array.
		spinner.setSelection(4);
		
		//count spinner 
		countSpinner = (Spinner)rootView.findViewById(R.id.interaction_pj_spinner_count);
		countSpinner.setAdapter(createAdapter(R.array.interaction_pj_count));
		
		//counttext
		ticketText = (TextView)rootView.findViewById(R.id.interaction_pj_count);
		
		//link
		linkText = (TextView)rootView.findViewById(R.id.interaction_pj_link);
		button = (Button)rootView.findViewById(R.id.interaction_pj_btn);
		
		//pingjia listener, 评价
		PingJiaClickListener clickListener = new PingJiaClickListener(this);
		
		// The button and the link both route to the same listener object.
		button.setOnClickListener(clickListener);
		linkText.setOnClickListener(clickListener);
		
		//SinaWeibo
		sinaIcon = (TextView)this.findViewById(R.id.sina);

		// The share icons are looked up on this view rather than rootView, which works because
		// rootView was added above. The defaults of a null token and an expiry of 0 always fall
		// into the dark branch when no session user is found.
		String sinaAccessToken = null;
		long sinaExpireTime = 0;
		String qqAccessToken = null;
		long qqExpireTime = 0;
		
		// A userId of 0 or less, or no userInfo at all, skips the lookup and keeps the defaults.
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

		// The icon is dark for a null or empty token, or for an expiry not after the current time.
		// For example, an expiry equal to the current millisecond counts as expired, giving the
		// dark icon and a flag of 0.
		if (sinaAccessToken == null || "".equals(sinaAccessToken) || sinaExpireTime <= System.currentTimeMillis()) {
			sinaIcon.setTag(R.drawable.sina_small_icon_dark);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaSelected = 0;
		} else {
			// Keeping the drawable id in the tag lets the shown state be read back from the view
			// itself.
			sinaIcon.setTag(R.drawable.sina_small_icon_bright);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_bright);
			sinaSelected = 1;
		}
		
		//Tencent QQ
		qqIcon = (TextView) this.findViewById(R.id.qq);
		// This is the same rule as for sina, but uses the tencent token and expiry from a separate
		// record lookup.
		if (qqAccessToken == null || "".equals(qqAccessToken) || qqExpireTime <= System.currentTimeMillis()) {
			qqIcon.setTag(R.drawable.tencent_small_icon_dark);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			qqSelected = 0;
		} else {
			qqIcon.setTag(R.drawable.tencent_small_icon_bright);
			qqIcon.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			qqSelected = 1;
		}
		
		sinaIcon.setOnClickListener(new ShareSinaClickListener(this));
		qqIcon.setOnClickListener(new ShareTencentClickListener(this));
	}
	
	/**
	 * Fills the single ticket line from the PingJia object of the ticket JSON.
	 */
	public final void updatePingJiaInfo() {
		try {
			JSONObject jo = interactionData.getTicketJson();
			pingJiaInfo = jo.getJSONObject("PingJia");
			
			// Both numbers go into one string, so if either key is missing or not an integer, no
			// text is set and the line keeps its previous content.
			Spanned sp = Html.fromHtml("您有 <font color='red'>" + 
					pingJiaInfo.getInt("ticketAvailable") + "</font> 张评价票，" +
					"您有 <font color='red'>" + pingJiaInfo.getInt("balance") + 
					"</font> 阅读币");
			
			ticketText.setText(sp);			
		} catch (JSONException e) {
			// The exception is only printed, and pingJiaInfo can already hold the new object at
			// this point.
			e.printStackTrace();
		}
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

	@Override
	public final void onSinaBound() {
		setSinaBright();
	}
	
	@Override
	public final void onQqBound( boolean isLogin ) {
		// Only a successful login brightens the qq icon; onSinaBound has no such condition.
		if (isLogin) {
			setQqBright();
		}
	}
}
