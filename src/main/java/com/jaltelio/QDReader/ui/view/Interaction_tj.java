/*
 * A panel for casting recommendation votes: it inflates a layout with a choice spinner, a count
 * line, three ticket-count views, a link and a submit button, plus Sina and QQ share icons. The
 * link and the button share one RecommendClickListener, and each share icon gets its own listener.
 * At construction each icon starts bright with share state 1 if the stored token for its session
 * is non-empty and unexpired, and dark with state 0 otherwise. The static helpers let those
 * listeners read the icons and read or clear the states, and the bound callbacks brighten an icon
 * later. updateTicketCounts fills the count views from the ticket JSON once the interaction data
 * holds it.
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
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_tj extends Interaction_base
{
	JSONObject jsonobj;
	LinearLayout root;
	Spinner spinner;
	TextView tv;
	TextView link;
	Button commit;
	private TextView ticketAvailableMain;
	private TextView ticketAvallableMM;
	private TextView ticketAvallableWX;
	/**
	 * Share state is 1 when the icon is bright and 0 when dark; the constructor and setSinaActive
	 * set it, and disableSina clears it.
	 */
	private int sinaShareState;
	private TextView sina;
	private int qqShareState;
	private TextView qq;

	// Accessors used by the click listeners
	static TextView getSinaIcon(Interaction_tj interaction)
	{
		return interaction.sina;
	}

	static TextView getQqIcon(Interaction_tj interaction)
	{
		return interaction.qq;
	}

	/**
	 * Clears only the flag; the icon's background and tag are left as they are.
	 */
	static void disableSina(Interaction_tj interaction)
	{
		interaction.sinaShareState = 0;
	}

	static int getSinaShareFlag(Interaction_tj interaction)
	{
		return interaction.sinaShareState;
	}

	static int getQqShareFlag(Interaction_tj interaction)
	{
		return interaction.qqShareState;
	}

	static void disableQq(Interaction_tj interaction)
	{
		interaction.qqShareState = 0;
	}

	/**
	 * Brightens the Sina icon without any condition, unlike onQqBound.
	 */
	@Override
	public final void onSinaBound()
	{
		setSinaActive();
	}

	/**
	 * The layout must be added to this view before the sina and qq lookups, because those are
	 * found through this view rather than through root.
	 */
	public Interaction_tj(Context paramContext, InteractionData paramInteractionData)
	{
		super(paramContext, paramInteractionData);
		String str = null;
		long l2 = 0L;
		this.root = ((LinearLayout)inflater.inflate(R.layout.interaction_tj, null));
		addView(this.root, this.layoutParams);
		RecommendClickListener localRecommendClickListener = new RecommendClickListener(this);
		this.spinner = ((Spinner)this.root.findViewById(R.id.interaction_tj_spinner));
		this.spinner.setAdapter(createAdapter(R.array.interaction_tj));
		this.tv = ((TextView)this.root.findViewById(R.id.interaction_tj_value2));
		this.link = ((TextView)this.root.findViewById(R.id.interaction_tj_link));
		this.commit = ((Button)this.root.findViewById(R.id.interaction_tj_btn));
		this.ticketAvailableMain = ((TextView)this.root.findViewById(R.id.ticketAvailableMain));
		this.ticketAvallableMM = ((TextView)this.root.findViewById(R.id.ticketAvallableMM));
		this.ticketAvallableWX = ((TextView)this.root.findViewById(R.id.ticketAvallableWX));
		this.link.setOnClickListener(localRecommendClickListener);
		this.commit.setOnClickListener(localRecommendClickListener);
		this.sina = ((TextView)findViewById(R.id.sina));
		String str1;
		long l1;
		// A session counts only when its user info exists and its userId is positive; otherwise
		// the token stays null and the expiry 0, so the icon starts dark.
		if ((sinaSession.userInfo != null) && (sinaSession.userInfo.userId > 0L))
		{
			ReadingRecord localReadingRecord1 = activity.getDataAccess().getReadingRecord(sinaSession.userInfo.userId);
			str1 = localReadingRecord1.sinaToken;
			l1 = localReadingRecord1.sinaExpireTime;
		}
		else
		{
			l1 = 0L;
			str1 = null;
		}
		if ((qqSession.userInfo != null) && (qqSession.userInfo.userId > 0L))
		{
			ReadingRecord localReadingRecord2 = activity.getDataAccess().getReadingRecord(qqSession.userInfo.userId);
			str = localReadingRecord2.tencentToken;
			l2 = localReadingRecord2.tencentExpireTime;
		}
		// The expiry is compared with System.currentTimeMillis, so it is read as epoch
		// milliseconds: a token "abc" expiring an hour from now gives state 1, while an empty or
		// past-expiry token gives state 0.
		if ((str1 != null) && (!"".equals(str1)) && (l1 > System.currentTimeMillis()))
		{
			// The tag holds the same drawable id as the background, so the icon's current look can
			// be read back from the view.
			this.sina.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
			this.sina.setBackgroundResource(R.drawable.sina_small_icon_bright);
			this.sinaShareState = 1;
		}
		else
		{
			this.sina.setTag(Integer.valueOf(R.drawable.sina_small_icon_dark));
			this.sina.setBackgroundResource(R.drawable.sina_small_icon_dark);
			this.sinaShareState = 0;
		}
		this.qq = ((TextView)findViewById(R.id.qq));
		if ((str != null) && (!"".equals(str)) && (l2 > System.currentTimeMillis()))
		{
			this.qq.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
			this.qq.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			this.qqShareState = 1;
		}
		else
		{
			this.qq.setTag(Integer.valueOf(R.drawable.tencent_small_icon_dark));
			this.qq.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			this.qqShareState = 0;
		}
		this.sina.setOnClickListener(new RecommendSinaClickListener(this));
		this.qq.setOnClickListener(new RecommendTencentClickListener(this));
	}

	/**
	 * Reads the "TuiJian" object. A missing key throws JSONException, which is caught and printed;
	 * views set before the failing key keep their new text, and the rest keep their old text.
	 */
	public final void updateTicketCounts()
	{
		try
		{
			jsonobj = interactionData.getTicketJson().getJSONObject("TuiJian");
			Spanned localSpanned = Html.fromHtml("您当前的剩余起点推荐票 <font color='red'>" + jsonobj.getInt("ticketAvailableMain") + "</font> 张，女生推荐票 <font color='red'>" + jsonobj.getInt("ticketAvallableMM") + "</font> 张，文学推荐票 <font color='red'>" + jsonobj.getInt("ticketAvallableWX") + "</font> 张");
			Spanned localSpanned2 = Html.fromHtml("您已投当前作品 <font color='red'>" + jsonobj.getInt("CommendedCount") + "</font> 张推荐票");
			// Shows how many votes were already cast for this work, with the number in red HTML
			// font.
			this.tv.setText(localSpanned2);
			// getString gives the stored value as text, so a numeric count is shown without
			// formatting.
			this.ticketAvailableMain.setText(jsonobj.getString("ticketAvailableMain"));
			this.ticketAvallableMM.setText(jsonobj.getString("ticketAvallableMM"));
			this.ticketAvallableWX.setText(jsonobj.getString("ticketAvallableWX"));
			return;
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}

	public final void setSinaActive()
	{
		this.sina.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
		this.sina.setBackgroundResource(R.drawable.sina_small_icon_bright);
		this.sinaShareState = 1;
	}

	public final void setQqActive()
	{
		this.qq.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
		this.qq.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		this.qqShareState = 1;
	}

	@Override
	public final void onQqBound(boolean selected)
	{
		if (selected)
			setQqActive();
	}
}
