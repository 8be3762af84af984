package com.jaltelio.QDReader.cpa;

import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.quararex.recommend.api.RecommendAPI;

/**
 * "Install apps, earn reading coins": opens the app-recommend list of the recommend SDK and
 * closes itself. The screen that sent the reader names itself in extra "Source", which is logged
 * with the visit.
 */
public class CPAActivity extends BaseActivity {
	static final String RECOMMEND_APP_ID = "YOUR_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String source = getIntent().getStringExtra("Source");
		logEvent(source == null ? "" : source, "", "", "CPAOpen", "", pageInfo.pageId);
		String channel = application == null || application.channel == null ? "" : application.channel;
		if (RecommendAPI.init(this, RECOMMEND_APP_ID, channel)) {
			RecommendAPI.openRecommendActivity(this);
		}
		finish();
	}
}
