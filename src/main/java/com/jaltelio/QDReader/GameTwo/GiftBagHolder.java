/*
 * Holder for the views of one gift-bag row. Its public fields stay null until they are assigned,
 * and it also keeps the GameGiftBagViewManage it was created with.
 */
package com.jaltelio.QDReader.GameTwo;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class GiftBagHolder {
	public TextView titleText;
	public TextView nameText;
	public TextView codeText;
	public Button actionButton;
	public ImageView iconImage;
	final GameGiftBagViewManage manager;
	
	public GiftBagHolder(GameGiftBagViewManage gameGiftBagViewManage) {
		manager=gameGiftBagViewManage;
	}
}
