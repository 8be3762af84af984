/*
 * Turns BookStoreRecommendView.bookItems into grouped rows that reuse the
 * bookstore_complete_view_item layout through a CategoryPageViews holder. Each bind stores its
 * RecommendItem in recommendView.selectedBook. It shows a group header when the group id differs
 * from the previous item's. At secondGroupIndex and thirdGroupIndex, while recommendTabActive
 * holds, it reveals an AdView and a grid bound to the view's foot or top grid adapter. The row is
 * then filled with shortened name, update time, author and cover. Position tags on four child
 * views let the view's shared click listeners find which row was tapped.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader_C6080.R;

final class RecommendBookListAdapter extends BaseAdapter {

	/**
	 * groupTitleText, shortName and timeText are scratch values overwritten on every bind.
	 */
	String groupTitleText;
	final BookStoreRecommendView recommendView;
	String shortName;
	String timeText;
	
	/**
	 * Read once in the constructor. Any case of "1" for "SettingHD" gives true, and a missing
	 * value gives "0".
	 */
	boolean hdEnabled;

	public RecommendBookListAdapter(BookStoreRecommendView view) {
		super();
		recommendView = view;
		hdEnabled = SettingsStore.getString(recommendView.activity.getDataAccess(),
				"SettingHD", "0").equalsIgnoreCase("1");
	}

	public final int getCount() {
		// A null bookItems shows an empty list.
		if (recommendView.bookItems != null)
			return recommendView.bookItems.size();
		else
			return 0;
	}

	/**
	 * Returns the boxed position, not the book. The book lives in bookItems at that index.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView,
			ViewGroup paramViewGroup) {

		long startTime = System.currentTimeMillis();
		// This is a field of the owning view, so it always holds the last row bound, which need
		// not be a row the user picked.
		recommendView.selectedBook = (RecommendItem) recommendView.bookItems
				.get(position);
		// Show a group header when this item starts a new group
		int isPreGroup = 1;
		// For group ids [5, 5, 7], the flag is 1, 0, 1. Position 0 always gets 1, so the first row
		// always has a header.
		if (position > 0 && recommendView.selectedBook != null)
			isPreGroup = ((RecommendItem) recommendView.bookItems
					.get(position - 1)).groupId == recommendView.selectedBook.groupId ? 0
					: 1;
		if (recommendView.selectedBook == null)
			convertView = null;
		else {
			CategoryPageViews viewholder = null;
			// A recycled view without a holder tag is replaced by a fresh inflate rather than
			// cast.
			if (convertView == null || convertView.getTag() == null) {
				convertView = recommendView.inflater.inflate(
						R.layout.bookstore_complete_view_item, null);
				viewholder = new CategoryPageViews();
				viewholder.bannerView = (ImageView) convertView
						.findViewById(R.id.bookstore_booklist_item_cover);
				viewholder.statusView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_name);
				viewholder.descView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_author);
				viewholder.titleView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_chapter);
				viewholder.emptyView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_extra);
				viewholder.timeView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_index);
				viewholder.countView = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_wordcount);
				viewholder.nameView = (TextView) convertView
						.findViewById(R.id.bookdirectory_qd_group);
				viewholder.headerLayout = (RelativeLayout) convertView
						.findViewById(R.id.bookstore_booklist_booklayout);
				viewholder.moreLayout = (RelativeLayout) convertView
						.findViewById(R.id.recommend_title);
				viewholder.hintView = (TextView) convertView
						.findViewById(R.id.group_title);
				viewholder.arrowView = (ImageView) convertView
						.findViewById(R.id.add_book);
				viewholder.moreView = (TextView) convertView
						.findViewById(R.id.more);
				viewholder.adView = (AdView) convertView
						.findViewById(R.id.recommend_ad);
				viewholder.categoryGrid = (GridView) convertView
						.findViewById(R.id.top_grid);
				// recommend_grid is kept through CategoryPageViews.setGridView and read back with
				// getGridView. top_grid is kept in categoryGrid.
				CategoryPageViews
						.setGridView(
								viewholder,
								(GridView) convertView
										.findViewById(R.id.recommend_grid));

				viewholder.arrowView.setVisibility(View.VISIBLE);
				convertView.setTag(viewholder);
			} else {
				viewholder = (CategoryPageViews) convertView.getTag();
			}
			try {
				String subTitle = recommendView.selectedBook.groupName;
				groupTitleText = subTitle;
				// The header must be hidden explicitly, since a recycled row may still show
				// another group's title.
				if (isPreGroup != 0) {
					viewholder.moreLayout.setVisibility(View.VISIBLE);
					viewholder.hintView.setText(groupTitleText);
				} else {
					viewholder.moreLayout.setVisibility(View.GONE);
				}
				// The "bookstore2" ad slot and the foot grid appear only at secondGroupIndex and
				// only while the recommend tab is active. loadAd runs on every bind of that row.
				if (position == recommendView.secondGroupIndex
						&& recommendView.recommendTabActive) {
					viewholder.adView.setVisibility(View.VISIBLE);
					viewholder.adView.setAdPosition("bookstore2");
					viewholder.adView.loadAd();
					CategoryPageViews.getGridView(viewholder).setVisibility(
							View.VISIBLE);
					// The adapter and click listener are attached only once the view has built its
					// foot grid adapter.
					if (BookStoreRecommendView.getFootGridAdapter(recommendView) != null) {
						CategoryPageViews
								.getGridView(viewholder)
								.setAdapter(
										BookStoreRecommendView
												.getFootGridAdapter(recommendView));
						CategoryPageViews
								.getGridView(viewholder)
								.setOnItemClickListener(
										recommendView.gridItemClickListener);
					}

				} else {
					CategoryPageViews.getGridView(viewholder).setVisibility(
							View.GONE);
					viewholder.adView.setVisibility(View.GONE);
				}
				// The "bookstore3" ad slot and the top grid belong to thirdGroupIndex. If both
				// indices are equal, this block runs after the one above and the ad slot ends as
				// "bookstore3".
				if (position == recommendView.thirdGroupIndex
						&& recommendView.recommendTabActive) {
					viewholder.adView.setVisibility(View.VISIBLE);
					viewholder.adView.setAdPosition("bookstore3");
					viewholder.adView.loadAd();
					viewholder.categoryGrid.setVisibility(View.VISIBLE);

					if (BookStoreRecommendView.getTopGridAdapter(recommendView) != null) {
						viewholder.categoryGrid
								.setAdapter(BookStoreRecommendView
										.getTopGridAdapter(recommendView));
						viewholder.categoryGrid.setOnItemClickListener(recommendView.listScrollListener);
					}
				} else {
					viewholder.categoryGrid.setVisibility(View.GONE);
					// The ad is not hidden at secondGroupIndex, because the block above has just
					// shown it for that row.
					if (position != recommendView.secondGroupIndex) {
						viewholder.adView.setVisibility(View.GONE);
					}
				}
				shortName = recommendView.selectedBook.bookName;

				// Names over 8 characters are cut. For example, a 12-character name keeps its
				// first 8 and gains "...".
				if (shortName.length() > 8) {
					String text = recommendView.selectedBook.bookName
							.substring(0, 8);
					shortName = text + "...";
				}

				timeText = TextHelper.formatTime(recommendView.selectedBook.updateTime);
				viewholder.titleView.setVisibility(View.VISIBLE);
				viewholder.titleView.setText(timeText);
				if (recommendView.selectedBook.categoryName != null) {
					viewholder.descView
							.setText(recommendView.selectedBook.authorName
									+ " 著");
				} else
					viewholder.descView
							.setText(recommendView.selectedBook.authorName
									+ " 著");
				// With noImageSetting on, the default cover is used and the data manager is not
				// asked to load the cover.
				if (recommendView.noImageSetting) {
					viewholder.bannerView
							.setImageResource(R.drawable.defaultcover);
				}
				else {
					BookStoreRecommendView.getDataManager(recommendView)
							.loadCover(recommendView.selectedBook.bookId,
									viewholder.bannerView);
				}
				// These three fields are hidden on every bind.
				viewholder.emptyView.setVisibility(View.GONE);
				viewholder.timeView.setVisibility(View.GONE);
				viewholder.countView.setVisibility(View.GONE);
				// The name line is written only for isShowCover 0 or 1. Any other value leaves the
				// text and visibility from the recycled row.
				if (recommendView.selectedBook.isShowCover == 0) {
					viewholder.bannerView.setVisibility(View.GONE);
					viewholder.descView.setVisibility(View.GONE);
					viewholder.statusView.setText("["
							+ recommendView.selectedBook.categoryName + "]"
							+ shortName);
				} else if (recommendView.selectedBook.isShowCover == 1) {
					viewholder.bannerView.setVisibility(View.VISIBLE);
					viewholder.descView.setVisibility(View.VISIBLE);
					viewholder.statusView.setText("["
							+ recommendView.selectedBook.categoryName + "]"
							+ shortName);
				}
				// Tags are reset on every bind because a recycled view may now sit at another
				// position. The listeners read them to index bookItems.
				viewholder.arrowView.setTag(Integer.valueOf(position));
				viewholder.arrowView
						.setOnClickListener(recommendView.coverClickListener);
				viewholder.moreView.setTag(Integer.valueOf(position));
				viewholder.moreView
						.setOnClickListener(recommendView.bannerClickListener);
				viewholder.moreLayout.setTag(Integer.valueOf(position));
				viewholder.moreLayout
						.setOnClickListener(recommendView.bannerClickListener);
				viewholder.headerLayout.setTag(Integer.valueOf(position));
				viewholder.headerLayout
						.setOnClickListener(recommendView.navClickListener);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}
}
