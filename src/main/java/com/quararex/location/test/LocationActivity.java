/*
 * Test screen that inflates one layout and wires seven buttons, each to its own listener holding
 * this activity. Start, stop and upload reach LocationService through intents, while register,
 * accurate, fuzzy and show-address call LocationCollector directly and report through toasts.
 */
package com.quararex.location.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.jaltelio.QDReader_C6080.R;

public class LocationActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each findViewById below returns null for an id absent from this layout, and the
		// following setOnClickListener would then throw.
		setContentView(R.layout.about);
		Button btn_start = (Button) findViewById(R.id.btnStart);
		btn_start.setOnClickListener(new StartServiceClickListener(this));
		
		Button btn_def = (Button) findViewById(R.id.btnRegisterCallback);
		btn_def.setOnClickListener(new RegisterCallbackClickListener(this));

		Button btn_stop = (Button) findViewById(R.id.btnStop);
		btn_stop.setOnClickListener(new StopServiceClickListener(this));

		Button btn_upload = (Button) findViewById(R.id.btnUpload);
		btn_upload.setOnClickListener(new UploadLogClickListener(this));

		Button btn_accurate = (Button) findViewById(R.id.btnAccurateLocation);
		btn_accurate
				.setOnClickListener(new AccurateLocationClickListener(this));

		Button btn_fuzzy = (Button) findViewById(R.id.btnFuzzyLocation);
		btn_fuzzy.setOnClickListener(new FuzzyLocationClickListener(this));

		Button btn_getAddr = (Button) findViewById(R.id.btnShowAddr);
		btn_getAddr.setOnClickListener(new ShowAddressClickListener(this));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
