package com.jaltelio.QDReader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.widget.OnColorSelectedListener;

/**
 * A colour wheel in a dialog. Tapping the wheel's centre keeps the colour shown there; OK hands
 * that colour to the listener and closes, Cancel closes without a choice.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {
	final ColorPickerView picker;
	private final OnColorSelectedListener listener;
	private final Button okButton;

	public ColorPickerDialog(Context context, OnColorSelectedListener listener, int initialColor) {
		super(context);
		this.listener = listener;
		this.picker = new ColorPickerView(context, new ColorPickerListener(this), initialColor);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		// The wheel measures itself.
		root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(this);
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			listener.onColorSelected(picker.getColor());
		}
		dismiss();
	}
}
