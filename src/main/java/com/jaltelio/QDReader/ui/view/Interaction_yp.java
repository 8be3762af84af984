/*
 * Builds a voting panel for either monthly or pink tickets. The constructor inflates the layout,
 * wires the spinner and click listeners, and lights the sina and qq share icons from stored
 * tokens. Callers set the type with setTicketType and then call updateTicketUi. That method reads
 * the user type and ticket count from the interaction data's ticket JSON and shows either the
 * no-ticket layout or the main layout with a spinner of counts. The sinaSelected and qqSelected
 * flags reach the listener classes through the static accessors, and onSinaBound and onQqBound
 * turn them on after a binding completes.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Interaction_yp extends Interaction_base {
    private TextView sinaView;
    private TextView qqView;
    /**
     * Share flags are 1 when sharing is on and 0 when off; the constructor, the setXxxActive
     * methods and the disable accessors write them.
     */
    private int sinaSelected;
    private int qqSelected;

    LinearLayout rootView;
    EditText messageEdit;
    Spinner ticketSpinner;
    TextView countText;
    Button voteButton;
    TextView linkText;
    TextView titleText;
    /**
     * Raw list of count strings "1" to n that updateTicketUi appends to and binds to the spinner
     * adapter.
     */
    List ticketNumbers = new ArrayList();
    int pendingTicketCount;
    int ticketAvailable;
    JSONObject ticketInfo;
    private LinearLayout mainLayout;
    private LinearLayout noTicketLayout;
    TextView upgradeLink;
    private TextView upgradeText;
    private LinearLayout hasTicketLayout;
    /**
     * Read by updateTicketUi; it defaults to 1, so the monthly branch runs unless setTicketType(0)
     * is called first.
     */
    int ticketType = 1;


	// Accessors used by the click listeners
	static TextView getSinaIcon(Interaction_yp view) {
		return view.sinaView;
	}

	static TextView getQqIcon(Interaction_yp view) {
		return view.qqView;
	}

	/**
	 * Clears only the flag; the icon's drawable and tag stay as they are.
	 */
	static void disableSina(Interaction_yp view) {
		view.sinaSelected = 0;
	}

	static void disableQq(Interaction_yp view) {
		view.qqSelected = 0;
	}

	static int getSinaShareFlag(Interaction_yp view) {
		return view.sinaSelected;
	}

	static int getQqShareFlag(Interaction_yp view) {
		return view.qqSelected;
	}

    public Interaction_yp(Context context, InteractionData interactionData) {
        super(context, interactionData);
        // Inflated with a null parent and then added with the base class's layoutParams, so those
        // params decide its size.
        rootView = (LinearLayout) inflater.inflate(R.layout.interaction_yp, null);
        addView(rootView, layoutParams);
        ticketSpinner = (Spinner) rootView.findViewById(R.id.interaction_yp_spinner);
        countText = (TextView) rootView.findViewById(R.id.interaction_yp_count1);
        linkText = (TextView) rootView.findViewById(R.id.interaction_yp_link);
        messageEdit = (EditText) rootView.findViewById(R.id.interaction_yp_edittext);
        // When a user name is known, it is inserted before each 同学 in the layout's default
        // message, e.g. 同学你好 with name abc becomes abc同学你好; an empty name leaves the text as is.
        if(activity.getUserName().length() > 0){
        	String message = messageEdit.getText().toString();
        	message = message.replace("同学", activity.getUserName() + "同学");
        	messageEdit.setText(message);
        }
        voteButton = (Button) rootView.findViewById(R.id.interaction_yp_btn);
        titleText = (TextView) rootView.findViewById(R.id.interaction_yp_title);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        noTicketLayout = (LinearLayout) rootView.findViewById(R.id.no_ticket_layout);
        upgradeText = (TextView) rootView.findViewById(R.id.upgrade);
        upgradeLink = (TextView) rootView.findViewById(R.id.interaction_yp_link1);
        hasTicketLayout = (LinearLayout) rootView.findViewById(R.id.has_ticket_layout);

        ticketSpinner.setOnItemSelectedListener(new MonthlyTicketSpinnerListener(this));

        // One listener serves the help link, vote button, upgrade text and upgrade link, and it
        // receives this view to reach its fields.
        MonthlyTicketClickListener clickListener = new MonthlyTicketClickListener(this);
        linkText.setOnClickListener(clickListener);
        voteButton.setOnClickListener(clickListener);
        upgradeText.setOnClickListener(clickListener);
        upgradeLink.setOnClickListener(clickListener);

        sinaView = (TextView) findViewById(R.id.sina);
        // Token and expiry stay null and 0 unless the session has a user id above 0, which leads
        // to the dark icon below.
        long expireTime = 0L;
        String sinaToken = null;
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
        
        // The icon is bright only for a non-empty token whose expiry, in milliseconds like
        // System.currentTimeMillis, is still ahead; an expiry one second ago gives the dark icon
        // and flag 0. The drawable id is also stored as the tag to record which icon is showing.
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
        
        sinaView.setOnClickListener(new MonthlyTicketSinaClickListener(this));
        qqView.setOnClickListener(new MonthlyTicketTencentClickListener(this));
	}

    /**
     * 设置票型(1为月票,0为粉红票)
     * 
     * @param type 票型
     */
    public final void setTicketType(final int type) {
        ticketType = type;
    }

    /**
     * JSON errors are printed and caught, which can leave the panel partly updated, e.g. visible
     * layouts switched but the spinner not yet bound.
     */
    public final void updateTicketUi() {
        int i;
        int j;

        if (ticketType == 1) {
            // 显示月票UI
            try {
                i = interactionData.getTicketJson().getInt("UserType");
                String userTypeMessage = "互动信息用户类型userType===" + i;
                // User types 0 and 3 get the no-ticket layout with a help link and return before
                // any ticket object or count is read.
                if (i == 0 || i == 3) {
                    mainLayout.setVisibility(View.GONE);
                    noTicketLayout.setVisibility(View.VISIBLE);
                    upgradeLink.setText("如何获得月票");
                    titleText.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
                    return;
                }

                mainLayout.setVisibility(View.VISIBLE);
                noTicketLayout.setVisibility(View.GONE);

                if (ticketType == 0) {
                    ticketInfo = interactionData.getTicketJson().getJSONObject("FenHongPiao");
                } else {
                    ticketInfo = interactionData.getTicketJson().getJSONObject("YuePiao");
                }

                ticketAvailable = ticketInfo.getInt("ticketAvailable");
                // Appends "1" through ticketAvailable, then on the first j past the count binds
                // the adapter and selects the first entry; e.g. ticketAvailable 3 adds 1, 2 and 3.
                // With 0 or less, the loop exits at once and adds nothing.
                for (j = 1;;) {
                    if (j > ticketAvailable) {
                        ArrayAdapter arrayadapter = new ArrayAdapter(activity, 
                                android.R.layout.simple_spinner_item, ticketNumbers);
                        ticketSpinner.setAdapter(arrayadapter);
                        arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        ticketSpinner.setSelection(0);
                        linkText.setText("如何获得更多月票");
                        Spanned spanned = Html.fromHtml("您当前的剩余月票数: <font color='red'>"
                                + ticketInfo.getInt("ticketAvailable") + "</font> 张");
                        countText.setText(spanned);

                        // Without tickets, the spinner is hidden and the vote button is made
                        // unclickable, with its reason kept as the button's tag.
                        if (ticketAvailable > 0) {
                            hasTicketLayout.setVisibility(View.VISIBLE);
                            titleText.setText(Html.fromHtml("这书写的实在是太好了"));
                        } else {
                            ticketSpinner.setVisibility(View.GONE);
                            titleText.setText("这书写的实在是太好了\n可惜我没有月票投给作者");
                            voteButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
                            voteButton.setTag("月票没了,不能投了");
                            voteButton.setClickable(false);
                        }

                        break;
                    }
                    ticketNumbers.add(String.valueOf(j));
                    j++;
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        } else if (ticketType == 0) {
            // 显示粉红票UI
            try {
                // Same flow as the monthly branch, with pink ticket texts for the help link, count
                // label and no-ticket title.
                i = interactionData.getTicketJson().getInt("UserType");
                if (i == 0 || i == 3) {
                    mainLayout.setVisibility(View.GONE);
                    noTicketLayout.setVisibility(View.VISIBLE);
                    upgradeLink.setText("如何获得粉红票");
                    titleText.setText("这书写的实在是太好了\n可惜我没有粉红票投给作者");
                    return;
                }

                mainLayout.setVisibility(View.VISIBLE);
                noTicketLayout.setVisibility(View.GONE);

                if (ticketType == 0) {
                    ticketInfo = interactionData.getTicketJson().getJSONObject("FenHongPiao");
                } else {
                    ticketInfo = interactionData.getTicketJson().getJSONObject("YuePiao");
                }

                ticketAvailable = ticketInfo.getInt("ticketAvailable");
                for (j = 1;;) {
                    if (j > ticketAvailable) {
                        ArrayAdapter arrayadapter = new ArrayAdapter(activity, 
                                android.R.layout.simple_spinner_item, ticketNumbers);
                        ticketSpinner.setAdapter(arrayadapter);
                        arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        ticketSpinner.setSelection(0);
                        linkText.setText("如何获得更多粉红票");
                        Spanned spanned = Html.fromHtml("您当前的剩余粉红票数: <font color='red'>"
                                + ticketInfo.getInt("ticketAvailable") + "</font> 张");
                        countText.setText(spanned);

                        if (ticketAvailable > 0) {
                            hasTicketLayout.setVisibility(View.VISIBLE);
                            titleText.setText(Html.fromHtml("这书写的实在是太好了"));
                        } else {
                            ticketSpinner.setVisibility(View.GONE);
                            titleText.setText("这书写的实在是太好了\n可惜我没有粉红票投给作者");
                            voteButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
                            voteButton.setTag("粉红票没了,不能投了");
                            voteButton.setClickable(false);
                        }
                        break;
                    }
                    ticketNumbers.add(String.valueOf(j));
                    j++;
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }
    }

    /**
     * Sets the same bright drawable, tag and flag as the constructor's logged-in case; also
     * reached through onSinaBound.
     */
    public final void setSinaActive() {
        sinaView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
        sinaView.setBackgroundResource(R.drawable.sina_small_icon_bright);
        sinaSelected = 1;
    }

    public final void setQqActive() {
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
    	// qq becomes active only when the binding reports true; false leaves the icon and flag
    	// unchanged.
    	if(isOpenThrid)
    		setQqActive();
    }
}
