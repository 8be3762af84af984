/*
 * Bottom-aligned panel that wraps an inflated layout holding a seek bar, a percent text field, a
 * confirm text and two buttons, each wired to its own listener class. setFontSize maps a size onto
 * the seek bar and mirrors it in the text field, while SeekDebounceRunnable reads lastSeekTime and
 * the seek bar progress to push a text size to the activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

public final class FontSettingPanel extends LinearLayout {
    TextReadActivity activity;
    Handler handler = new Handler();
    long lastSeekTime;
    Button nextButton;
    EditText percentEdit;
    Button prevButton;
    SeekBar seekBar;
    TextView confirmText;
    /**
     * Built once per panel; when run it reads lastSeekTime and the current progress.
     */
    Runnable seekRunnable = new SeekDebounceRunnable(this);

    public FontSettingPanel(Context context) {
        super(context);
        // The context must be a TextReadActivity, otherwise this cast throws ClassCastException.
        activity = (TextReadActivity) context;
        setGravity(Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout inner = (LinearLayout) inflater.inflate(R.layout.percentdialog, null);
        seekBar = (SeekBar) inner.findViewById(R.id.seekBar1);
        // Progress runs 0 to 1000, so with setFontSize's scaling sizes up to 100.0 fit in tenths.
        seekBar.setMax(1000);
        percentEdit = (EditText) inner.findViewById(R.id.percent);
        confirmText = (TextView) inner.findViewById(R.id.queding);
        prevButton = (Button) inner.findViewById(R.id.btnPrev);
        nextButton = (Button) inner.findViewById(R.id.btnNext);
        prevButton.setText(activity.getResources().getString(R.string.shangyizhangjie));
        nextButton.setText(activity.getResources().getString(R.string.xiayizhangjie));
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        confirmText.setOnClickListener(new PercentConfirmListener(this));
        prevButton.setOnClickListener(new DialogButtonClickListener(this));
        nextButton.setOnClickListener(new ViewClickListener(this));
        String progress = String.valueOf(seekBar.getProgress());
        percentEdit.setText(progress);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        inner.setBackgroundResource(R.drawable.box);
        inner.getBackground().setAlpha(0xf0);
        inner.setGravity(Gravity.CENTER);
        lp.setMargins(10, 10, 10, 10);
        addView(inner, lp);
    }

    public final void setFontSize(float size) {
        // Sizes are scaled by 10 and truncated, e.g. 12.37 becomes progress 123; the text field
        // then shows 0.1 times that progress.
        seekBar.setProgress((int) (size * 10));
        percentEdit.setText(new StringBuilder(String.valueOf(0.1f * (float) seekBar.getProgress())).toString());
    }
}
