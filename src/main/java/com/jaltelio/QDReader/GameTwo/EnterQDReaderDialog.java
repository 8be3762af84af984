/*
 * Activity with a title-less window showing two text views, one to go to reading and one to exit
 * the game, each given its own click listener in onCreate.
 */
package com.jaltelio.QDReader.GameTwo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

public class EnterQDReaderDialog extends Activity {

	private TextView goToReadText;
	private TextView exitGameText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestFeature has to come before setContentView below, because Android rejects window
		// features once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Adjust-pan moves the window up instead of resizing it when a soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.enter_qidianapp_layout);
	
		goToReadText = (TextView)findViewById(R.id.goToReadText);
		exitGameText = (TextView)findViewById(R.id.exitGameText);
		
		goToReadText.setOnClickListener(new GoToReadClickListener(this));
		exitGameText.setOnClickListener(new ExitGameClickListener(this));
		
	}
	
}
