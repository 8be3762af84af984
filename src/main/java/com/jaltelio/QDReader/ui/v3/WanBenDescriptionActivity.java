package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * The description of a finished-books (完本) list: the extras "Title" and "Description" (simple
 * HTML) in a closable panel.
 */
public class WanBenDescriptionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_wanben_description);
		String title = getIntent().getStringExtra("Title");
		String description = getIntent().getStringExtra("Description");
		((TextView) findViewById(R.id.wanben_title)).setText(title != null ? title : "完本");
		((TextView) findViewById(R.id.wanben_description)).setText(Html.fromHtml(description != null ? description : ""));
		findViewById(R.id.wanben_close).setOnClickListener(new CloseOnClickListener(this));
	}
}
