/*
 * A dialog preference whose dialog holds a seek bar, a label showing dialogMessage plus the
 * current value, and an optional check box. The constructor reads its settings from XML attributes
 * in the android namespace. onSetInitialValue restores the int value, onBindDialogView pushes it
 * into the views, and each accepted progress change stores and persists it. When checkBoxEnabled
 * is set, checking the box stores -1 and hides the bar and label, and a negative value reopens the
 * dialog with the box checked.
 */
package com.jaltelio.QDReader.ui.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

public class SeekBarPreference extends DialogPreference implements
		SeekBar.OnSeekBarChangeListener {
	private final String androidns = "http://schemas.android.com/apk/res/android";

	private SeekBar seekBar;
	private TextView splashText;
	private CheckBox checkBox;
	private Context context;

	private String dialogMessage;
	private String text;
	private int max;
	/**
	 * -1 marks the checked box; otherwise it holds the seek bar progress, 0..max.
	 */
	private int value = 0;
	private int defaultValue;

	public boolean checkBoxEnabled = false;

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;

		dialogMessage = attrs.getAttributeValue(androidns, "dialogMessage");
		text = attrs.getAttributeValue(androidns, "text");
		// Missing attributes give defaultValue 0 and max 100.
		defaultValue = attrs.getAttributeIntValue(androidns, "defaultValue", 0);
		max = attrs.getAttributeIntValue(androidns, "max", 100);
	}

	@Override
	protected View onCreateDialogView()
	{
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.preference_seekbar, null);

		splashText = (TextView) layout.findViewById(R.id.mSplashText);

		seekBar = (SeekBar) layout.findViewById(R.id.mSeekBar);
		seekBar.setOnSeekBarChangeListener(this);

		seekBar.setMax(max);
		// The listener is attached first, so this setProgress can run onProgressChanged, which
		// updates the label and may persist the value again.
		seekBar.setProgress(value);

		checkBox = (CheckBox) layout.findViewById(R.id.mCheckBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checking stores -1 and unchecking stores the current progress, for example 40.
				// Both happen only if the change listener accepts, while visibility follows the
				// box either way.
				int newValue = isChecked ? -1 : seekBar.getProgress();
				if (dispatchChange(SeekBarPreference.this, newValue))
				{
					SeekBarPreference.this.value = newValue;
					if (shouldPersist())
						persistInt(newValue);
				}
				if (isChecked)
				{
					seekBar.setVisibility(View.GONE);
					splashText.setVisibility(View.GONE);
				}
				else
				{
					seekBar.setVisibility(View.VISIBLE);
					splashText.setVisibility(View.VISIBLE);
				}
			}
		});

		return layout;
	}

	@Override
	protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		seekBar.setMax(max);
		if (checkBoxEnabled == true)
		{
			checkBox.setVisibility(View.VISIBLE);
			// setChecked can fire the listener above, dispatching the same value again.
			if (value < 0)
			{
				seekBar.setVisibility(View.GONE);
				splashText.setVisibility(View.GONE);
				checkBox.setChecked(true);
				
			}
			else
			{
				checkBox.setChecked(false);
				seekBar.setVisibility(View.VISIBLE);
				splashText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			checkBox.setVisibility(View.GONE);
		}
		
		// A stored -1 leaves the bar at 0, because SeekBar clamps progress to 0..max.
		seekBar.setProgress(value);
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		// Restoring uses the XML defaultValue field, not the parameter; without persistence the
		// value is 0. Otherwise the parameter must be an Integer.
		if (restore)
			value = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
		else
			value = (Integer) defaultValue;
	}

	@Override
	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch)
	{
		String t = String.valueOf(value);
		// The label updates even if the change listener rejects the value; for example progress 12
		// shows dialogMessage followed by "12".
		splashText.setText(dialogMessage + t);
		if (callChangeListener(new Integer(value)))
		{
			this.value = value;
			if (shouldPersist())
				persistInt(value);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seek)
	{
	}

	/**
	 * Static forwards to an instance; the view getters return null until onCreateDialogView has
	 * run.
	 */
	static boolean dispatchChange(SeekBarPreference sp, Object value)
	{
		return sp.callChangeListener(value);
	}
	
	static SeekBar getSeekBar(SeekBarPreference sp)
	{
		return sp.seekBar;
	}
	
	static TextView getSplashText(SeekBarPreference sp)
	{
		return sp.splashText;
	}
}
