/*
 * Holder for the views of one list row. Its public view fields stay null until they are assigned,
 * and it also keeps the MyGameViewManage it was made with.
 */
package com.jaltelio.QDReader.GameTwo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class GameItemHolder {
	public TextView gameNameText;
	public TextView markText;
	public TextView gameTypeText;
	public TextView gameTypeNameText;
	public TextView gameSizeText;
	public Button downloadButton;
	public ImageView gameImage;
	public ImageView arrowImage;
	public TextView descText;
	public TextView titleText;
	public TextView moreGameText;
	public LinearLayout moreLayout;
	public RelativeLayout triangleLayout;
	final MyGameViewManage manager;
	
	public GameItemHolder(MyGameViewManage myGameViewManage) {
		manager=myGameViewManage;
	}
}
