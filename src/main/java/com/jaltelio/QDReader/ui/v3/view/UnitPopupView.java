package com.jaltelio.QDReader.ui.v3.view;

import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;

/**
 * The question the purchase screen asks over itself when the book is sold by volume too: the
 * book's name, buy by volume (the unit page), buy by chapter (the chapter page), back, and "don't
 * ask again". BuyActivity.showUnitPopup wires the buttons and the box.
 */
public final class UnitPopupView extends LinearLayout {
    public final TextView priceText;
    public final Button buyAllButton;
    public final Button buyForwardButton;
    public final Button backButton;
    public final CheckBox autoBuyCheckBox;

    public UnitPopupView(BuyActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xB0000000);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        int pad = activity.dpToPx(16);
        box.setPadding(pad, pad, pad, pad);
        priceText = new TextView(activity);
        priceText.setTextSize(18);
        box.addView(priceText);
        TextView hint = new TextView(activity);
        hint.setText("本书支持按卷订阅，整卷订阅更优惠");
        box.addView(hint);
        buyAllButton = new Button(activity);
        buyAllButton.setText("按卷订阅");
        box.addView(buyAllButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        buyForwardButton = new Button(activity);
        buyForwardButton.setText("按章订阅");
        box.addView(buyForwardButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        backButton = new Button(activity);
        backButton.setText("返回");
        box.addView(backButton, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        autoBuyCheckBox = new CheckBox(activity);
        autoBuyCheckBox.setText("不再提示");
        box.addView(autoBuyCheckBox);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(pad, 0, pad, 0);
        addView(box, params);
    }
}
