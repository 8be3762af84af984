/*
 * Inflates the praise dialog layout to fill this view, finds its notification text, checkbox and
 * cancel, OK and help buttons, and wires them up. The three buttons share one click listener, and
 * the checkbox has its own change listener. Both listeners are built with this view, whose
 * package-visible fields hold the activity and the callback set by setCallback, which stays null
 * until then.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

public final class PraiseDialogView extends LinearLayout
{
  TextReadActivity activity;
  PraiseDialogCallback callback;
  private View.OnClickListener clickListener = new PraiseClickListener(this);
  TextView cancelButton;
  CheckBox checkBox;
  LinearLayout.LayoutParams layoutParams;
  LayoutInflater inflater;

  public LinearLayout rootView;
  TextView notificationText;

  LinearLayout okButton;
  ImageView helpButton;

  public PraiseDialogView(Context paramContext) {
      super(paramContext);
      // The context must be a TextReadActivity, or this cast throws ClassCastException.
      activity = ((TextReadActivity)paramContext);
      inflater = LayoutInflater.from(activity);
      rootView = ((LinearLayout)inflater.inflate(R.layout.praise_dialog_layout, null));
      // -1 is MATCH_PARENT on both sides; the layout was inflated without a parent, so these
      // params size it.
      layoutParams = new LayoutParams(-1, -1);
      addView(rootView, layoutParams);
      notificationText = ((TextView)rootView.findViewById(R.id.notification_praise));
      checkBox = ((CheckBox)rootView.findViewById(R.id.praise_dialog_checkbox));

      cancelButton = ((TextView)rootView.findViewById(R.id.praise_dialog_cancel_btn));
      helpButton = (ImageView)rootView.findViewById(R.id.praise_dialog_help_btn);
      okButton = ((LinearLayout)rootView.findViewById(R.id.praise_dialog_ok_btn));
      checkBox.setOnCheckedChangeListener(new PraiseCheckListener(this));
      cancelButton.setOnClickListener(clickListener);
      okButton.setOnClickListener(clickListener);
      helpButton.setOnClickListener(clickListener);
  }

  public final void setCallback(PraiseDialogCallback paramPraiseDialogCallback)
  {
    this.callback = paramPraiseDialogCallback;
  }
}
