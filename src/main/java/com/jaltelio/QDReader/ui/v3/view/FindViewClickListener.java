/*
 * Tiles 3 to 5 follow one pattern: they store a fixed TopId on the host with setCurrentPage, read
 * it back into the top-books URL and open HotBookActivity with a Title and a Source tag. Tile 6
 * opens the same activity on the latest-updates URL, and the other tiles open the game, filter,
 * main group or shake screen.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.GameTwo.QDGameActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * Handles taps on the find-view tiles. Each known id opens one activity and logs a FindView event
 * with the activity's pageInfo.pageId.
 */
final class FindViewClickListener implements View.OnClickListener {
	FindViewClickListener(FindViewLayout host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		// An id outside layout0 to layout7 matches no case, so the tap is ignored.
		switch (v.getId()) {
			case R.id.layout0:
				Intent intent = new Intent(this.host.activity, QDGameActivity.class);
				this.host.activity.startActivity(intent);
				this.host.activity.logEvent("FindView", "", "", "GameView", "", this.host.activity.pageInfo.pageId);
				break;
			case R.id.layout1:
				Intent filterIntent = new Intent(this.host.activity, FilterActivity.class);
				this.host.activity.startActivity(filterIntent);
				this.host.activity.logEvent("FindView", "", "", "FilterView", "", this.host.activity.pageInfo.pageId);
				break;
			case R.id.layout2:
				Intent mainIntent = new Intent();
				// MainGroupActivity receives MainScreen 1 and ScreenIndex 3 as int extras; this
				// code only passes them through.
				int MainScreen = 1;
				int ScreenIndex = 3;
				mainIntent.setClass(this.host.activity, MainGroupActivity.class);
				mainIntent.putExtra("MainScreen", MainScreen);
				mainIntent.putExtra("ScreenIndex", ScreenIndex);
				// Unlike the other tiles, this one logs before it starts the activity.
				this.host.activity.logEvent("FindView", "", "", "getFinishedBook", "", this.host.activity.pageInfo.pageId);
				this.host.activity.startActivity(mainIntent);
				break;
			case R.id.layout3:
				// The page is written to the host and then read back, so the host's currentPage
				// keeps the last chosen list; for example, tapping layout3 stores 24 and requests
				// TopId=24.
				FindViewLayout.setCurrentPage(this.host, 24);
				Intent hotIntent = new Intent(this.host.activity, HotBookActivity.class);
				int currentPage = FindViewLayout.getCurrentPage(this.host);
				hotIntent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + currentPage);
				hotIntent.putExtra("Title", "经典神作");
				// Source tags the opened list with this tile and matches the event name logged
				// below.
				hotIntent.putExtra("Source", "GodView");
				this.host.activity.startActivity(hotIntent);
				this.host.activity.logEvent("FindView", "", "", "GodView", "", this.host.activity.pageInfo.pageId);
				break;
			case R.id.layout4:
				// Same flow as layout3, with TopId 25.
				FindViewLayout.setCurrentPage(this.host, 25);
				Intent seriesIntent = new Intent(this.host.activity, HotBookActivity.class);
				int currentPage2 = FindViewLayout.getCurrentPage(this.host);
				seriesIntent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + currentPage2);
				seriesIntent.putExtra("Title", "大家都在看");
				seriesIntent.putExtra("Source", "HotView");
				this.host.activity.startActivity(seriesIntent);
				this.host.activity.logEvent("FindView", "", "", "HotView", "", this. host.activity.pageInfo.pageId);
				break;
			case R.id.layout5:
				// Same flow again, with TopId 26; these three tiles differ only in id, title and
				// Source.
				FindViewLayout.setCurrentPage(this.host, 26);
				Intent FreeIntent = new Intent(this.host.activity, HotBookActivity.class);
				int currentPage3 = FindViewLayout.getCurrentPage(this.host);
				FreeIntent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + currentPage3);
				FreeIntent.putExtra("Title", "免费作品");
				FreeIntent.putExtra("Source", "FreeView");
				this.host.activity.startActivity(FreeIntent);
				this.host.activity.logEvent("FindView", "", "", "FreeView", "", this.host.activity.pageInfo.pageId);
				break;
			case R.id.layout6:
				// This tile sends no TopId and leaves currentPage unchanged.
				Intent upDateIntent = new Intent(this.host.activity, HotBookActivity.class);
				upDateIntent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetNewUpdateBooks.ashx");
				upDateIntent.putExtra("Title", "最近更新");
				upDateIntent.putExtra("Source", "LatestView");
				this.host.activity.startActivity(upDateIntent);
				this.host.activity.logEvent("FindView", "", "", "LatestView", "", this.host.activity.pageInfo.pageId);
				break;
			case R.id.layout7:
				Intent shakeIntent = new Intent(this.host.activity, ShakeActivity.class);
				this.host.activity.startActivity(shakeIntent);
				this.host.activity.logEvent("FindView", "", "", "ShakeView", "", this.host.activity.pageInfo.pageId);
				break;
		}
	}

	final FindViewLayout host;
}
