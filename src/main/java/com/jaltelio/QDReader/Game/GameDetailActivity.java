package com.jaltelio.QDReader.Game;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.GameTwo.GameDetailViewManage;
import com.jaltelio.QDReader.GameTwo.GameGiftBagViewManage;
import com.jaltelio.QDReader.GameTwo.GamePagerAdapter;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One game, opened with the extra "gameId": its detail page (info, screenshots, comments, the
 * download button) and its gift bag, as two pages under two tabs.
 */
public class GameDetailActivity extends GameBaseActivity {
	/** Text colour of the gift list's "copy" and exhausted buttons, whose background is light. */
	public int buttonTextColor = Color.rgb(0x8b, 0x4b, 0x1e);
	private GameDetailViewManage detailView;
	private GameGiftBagViewManage giftBagView;
	private ViewPager viewPager;
	private View[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail_activity_layout);
		String gameId = getIntent().getStringExtra("gameId");
		if (gameId == null) {
			gameId = "";
		}
		TextView titleText = (TextView) findViewById(R.id.titleText);
		LinearLayout loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		Button actionButton = (Button) findViewById(R.id.actionBtn);
		actionButton.setVisibility(View.GONE);
		this.viewPager = new ViewPager(this);
		((FrameLayout) findViewById(R.id.gamePagerLayout)).addView(viewPager);
		this.detailView = new GameDetailViewManage(this, getLayoutInflater(), viewPager, imageLoader, gameId,
				new ChannelDataLoader(this), titleText, loadingLayout, actionButton);
		this.giftBagView = new GameGiftBagViewManage(this, getLayoutInflater(), gameId);
		List<View> pages = new ArrayList<View>();
		pages.add(detailView);
		pages.add(giftBagView);
		this.viewPager.setAdapter(new GamePagerAdapter(pages));
		this.tabs = new View[] { findViewById(R.id.detailTab), findViewById(R.id.giftTab) };
		this.tabs[0].setOnClickListener(new PageTabListener(0));
		this.tabs[1].setOnClickListener(new PageTabListener(1));
		this.tabs[0].setSelected(true);
		this.viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setSelected(i == position);
				}
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The game's info has been shown: the gift rows can now fall back to its icon. */
	public final void onGameInfoLoaded() {
		giftBagView.refresh();
	}

	/** The game's own icon, for gifts that come without one; "" until the info has loaded. */
	public final String getDefaultIconUrl() {
		return detailView == null || detailView.imageUrl == null ? "" : detailView.imageUrl;
	}

	/** A tab: shows its page and marks itself. */
	private final class PageTabListener implements View.OnClickListener {
		private final int page;

		PageTabListener(int page) {
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(page, true);
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setSelected(i == page);
			}
		}
	}
}
