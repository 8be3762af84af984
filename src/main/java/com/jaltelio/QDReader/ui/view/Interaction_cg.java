/*
 * Builds the panel for spending update tickets. The constructor inflates the layout, fills a type
 * spinner and a count spinner, and attaches a ChargeClickListener to the link and the button. It
 * then shows the sina and qq share icons bright or dark, based on the stored token of each session
 * user. The int flags sinaSelected and qqSelected follow each icon's state, and the static
 * accessors let other classes in the package read the icons and flags or clear a flag.
 * updateCuiGengTexts redraws the ticket and balance lines from the shared ticket JSON, and the
 * bound callbacks brighten an icon once an account is linked.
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

public class Interaction_cg extends Interaction_base {
	LinearLayout rootView;
	JSONObject cuiGengInfo;
	BaseApplication app;
	Spinner spinner;
	Spinner countSpinner;
	TextView ticketText;
	TextView balanceText;
	TextView linkText;
	Button button;
	
	private TextView sinaIcon;
	private int sinaSelected;
	private TextView qqIcon;
	private int qqSelected;
	
	// accessors used by the click listeners
	static TextView getSinaIcon(Interaction_cg view) {
		return view.sinaIcon;
	}
	
	static TextView getQqIcon(Interaction_cg view) {
		return view.qqIcon;
	}
	
	/**
	 * Clears only the flag and leaves the icon's background and tag as they are, so after this
	 * call the shown image and the flag can disagree.
	 */
	static void disableSina(Interaction_cg view) {
		view.sinaSelected = 0;
	}
	
	static int getSinaShareFlag(Interaction_cg view) {
		return view.sinaSelected;
	}
	
	static int getQqShareFlag(Interaction_cg view) {
		return view.qqSelected;
	}
	
	static void disableQq(Interaction_cg view) {
		view.qqSelected = 0;
	}
	
	public Interaction_cg(Context context, InteractionData source) {
		super(context, source);
		
		app = (BaseApplication)activity.getApplication();
		
		// The layout is inflated without a parent, so the layoutParams passed to addView below set
		// its size inside this view.
		rootView = (LinearLayout)inflater.inflate(R.layout.interaction_cg, null);
		this.addView(rootView, layoutParams);
		
		spinner = (Spinner)rootView.findViewById(R.id.interaction_cg_spinner);
		spinner.setAdapter(createAdapter(R.array.interaction_cg));
		
		countSpinner = (Spinner)rootView.findViewById(R.id.interaction_cg_spinner_count);
		countSpinner.setAdapter(createAdapter(R.array.interaction_cg_count));
		
		ticketText = (TextView)rootView.findViewById(R.id.interaction_cg_count);
		balanceText = (TextView)rootView.findViewById(R.id.interaction_cg_balance);
		
		// One listener object handles clicks on both the link and the button.
		ChargeClickListener clickListener = new ChargeClickListener(this);
		
		linkText = (TextView)rootView.findViewById(R.id.interaction_cg_link);
		button = (Button)rootView.findViewById(R.id.interaction_cg_btn);
		
		linkText.setOnClickListener(clickListener);
		button.setOnClickListener(clickListener);
		
		//SinaWeibo
		sinaIcon = (TextView)this.findViewById(R.id.sina);

		// Both share icons are looked up in this view's own tree, which holds rootView only
		// because addView already ran. The defaults of a null token and an expiry of 0 make the
		// checks below pick the dark icon whenever no session user is found.
		String sinaAccessToken = null;
		long sinaExpireTime = 0;
		String qqAccessToken = null;
		long qqExpireTime = 0;
		
		// A record is fetched only for a session user with a positive id; a userId of 0 or less
		// keeps the defaults.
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

		// The icon is dark when the token is missing or empty, or when the expiry is not in the
		// future. For example, an expiry of 0, or one equal to System.currentTimeMillis(), gives
		// the dark icon and a flag of 0.
		if (sinaAccessToken == null || "".equals(sinaAccessToken) || sinaExpireTime <= System.currentTimeMillis()) {
			// The tag mirrors the drawable id, so the shown state can be read back from the view
			// as well as from the flag.
			sinaIcon.setTag(R.drawable.sina_small_icon_dark);
			sinaIcon.setBackgroundResource(R.drawable.sina_small_icon_dark);
			sinaSelected = 0;
		} else {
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
		
		sinaIcon.setOnClickListener(new SinaClickListener(this));
		qqIcon.setOnClickListener(new TencentClickListener(this));
	}
	
	/**
	 * Rebuilds both lines from the CuiGeng object of the interaction data's ticket JSON, and
	 * Html.fromHtml draws each number in red. For example, ticketAvailable 3 shows 3 in red
	 * between the fixed words.
	 */
	public final void updateCuiGengTexts() {
		try {
			JSONObject jo = interactionData.getTicketJson();
			cuiGengInfo = jo.getJSONObject("CuiGeng");

			Spanned sp = Html.fromHtml("您当前的剩余更新票 <font color='red'>" +
					cuiGengInfo.getInt("ticketAvailable") + "</font> 票");
					
			// The ticket line is set before the balance is read. A missing or non-integer balance
			// key therefore leaves the new ticket line shown and the old balance line in place.
			ticketText.setText(sp);
			
			sp = Html.fromHtml("您当前的剩余阅读币 <font color='red'>" +
					cuiGengInfo.getInt("balance") + "</font> 点");
					
			balanceText.setText(sp);
			
		} catch (JSONException e) {
			// A JSONException is only logged, and cuiGengInfo may already hold the new object even
			// though a later key read failed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the tag, background and flag together, exactly as the constructor does for a valid
	 * token; onSinaBound relies on this.
	 */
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
		// Only a true isLogin brightens the qq icon, and false changes nothing, whereas
		// onSinaBound brightens its icon with no condition.
		if (isLogin) {
			setQqBright();
		}
	}
}
