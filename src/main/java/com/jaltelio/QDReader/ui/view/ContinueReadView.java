/*
 * Shows a white "continue reading" strip with the name of the last book read. The constructor
 * leaves it hidden and empty; buildLayout must be called to read the last-read book from the
 * activity and add the cover icon, title and arrow, and some other code must make it visible.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public class ContinueReadView extends RelativeLayout {

	BaseActivity activity;

	BookItem readProgress;

	TextView titleText;
	ImageView arrowIcon;
	ImageView coverIcon;

	private View.OnClickListener clickListener = new ContinueReadClickListener(this);
	
	public ContinueReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a BaseActivity, since the last-read book comes from it.
		activity=(BaseActivity)context;
		this.setBackgroundColor(0xFFFFFFFF);
		this.setVisibility(GONE);
	}

	public final void buildLayout(){
		// getLastReadBook must return a book here, because its name is read below without a null
		// check.
		readProgress=activity.getLastReadBook();
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		coverIcon = new ImageView(activity);
		coverIcon.setImageResource(R.drawable.continue_read_icon);
		params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
		coverIcon.setPadding(10,10,10,10);
		coverIcon.setBackgroundColor(0x11e6e6e6);
		// The id 999 is the anchor the title uses to sit to the right of the cover, so both values
		// must stay the same.
		coverIcon.setId(999);
		addView(coverIcon, params);

		titleText=new TextView(activity);
		params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 999);
		params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		titleText.setBackgroundColor(0x11e6e6e6);
		titleText.setText("继续阅读:  "+readProgress.name);
		titleText.setOnClickListener(clickListener);
		addView(titleText,params);

		arrowIcon = new ImageView(activity);
		arrowIcon.setId(1000);
		arrowIcon.setImageResource(R.drawable.v4_right_arrow);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		arrowIcon.setPadding(10,10,10,10);
		arrowIcon.setBackgroundColor(0x11e6e6e6);
		addView(arrowIcon, params);
		arrowIcon.setOnClickListener(clickListener);

		// The title, the arrow and the whole strip share one click listener; the cover has no
		// listener of its own, so taps on it also reach the strip. Each call adds another set of
		// children.
		this.setOnClickListener(clickListener);
	}

}
