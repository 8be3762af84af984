/*
 * Hosts an InteractionView for the book id passed as "qdbookid", labelled with the "requestPage"
 * extra. The activity forwards results from launched activities to the view and joins the view's
 * worker threads on destroy.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.view.InteractionView;
import com.jaltelio.QDReader_C6080.R;

public class InteractionActivity extends BaseActivity
{
  InteractionView interactionView;
  String requestPage;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    setContentView(R.layout.interaction_activity);
    Intent localIntent = getIntent();
    // Defaults to 0 when the extra is missing.
    int i = localIntent.getIntExtra("qdbookid", 0);
    this.requestPage = localIntent.getStringExtra("requestPage");
    LinearLayout localLinearLayout = (LinearLayout)findViewById(R.id.interaction_container);
    TextView localTextView = (TextView)findViewById(R.id.bookstore_back);
    localTextView.setOnClickListener(new InteractionBackListener(this));
    this.interactionView = new InteractionView(this, i);
    this.interactionView.subtitle = this.requestPage;
    // -1, -1 make the view match the container's width and height.
    localLinearLayout.addView(this.interactionView, -1, -1);
    // Book ids above 50000000 get a long toast and finish, after the view has already been created
    // and added.
    if (i > 50000000)
    {
      Toast.makeText(this, "该书暂不支持互动", 1).show();
      finish();
    }
  }

  protected void onDestroy()
  {
    // Joins the view's workers before the activity is torn down, blocking until they end.
    this.interactionView.joinWorkerThreads();
    super.onDestroy();
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Result code 2 goes to a separate route whatever the request code; otherwise only RESULT_OK
    // (-1) is forwarded.
    if (paramInt2 == 2)
    {
      this.interactionView.routeSecondaryResult(paramInt1, paramInt2, paramIntent);
      return;
    }
    if (paramInt2 != -1)
      return;
    this.interactionView.routeActivityResult(paramInt1, paramInt2, paramIntent);
  }
}
