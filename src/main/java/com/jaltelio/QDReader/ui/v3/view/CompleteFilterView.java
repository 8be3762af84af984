/*
 * Builds a pop-up filter panel for finished books. loadFilterGroups reads name and value arrays
 * from resources into per-group item lists and picks the second group from the activity's
 * showUnitType and showWordRange flags. buildFilterTabs renders each group as a titled,
 * collapsible block of tags. Tag and title listeners call back into highlightSelection and
 * toggleExpand, while resetFilter writes defaults into the shared BookFilterView and repaints
 * every group.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.widget.LabelSpacingParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

public final class CompleteFilterView extends LinearLayout {
	String[] countNames;
	String[] countValues;
	LinearLayout filterContainer;
	/**
	 * Holds one list of InfoHolder items per filter group, in display order; buildFilterTabs uses
	 * element i for tab i.
	 */
	List filterGroups = new ArrayList();
	public String selectedValue;
	/**
	 * Only the first two titles are rendered, because buildFilterTabs stops one short of the array
	 * length; loadFilterGroups rewrites the second title.
	 */
	String[] tabTitles = { "分类", "册数", "字数" };
	String[] unitTypeNames;
	String[] unitTypeValues;
	LinearLayout.LayoutParams layoutParams;
	String[] categoryNames;
	String[] categoryValues;

	LayoutInflater inflater;
	AllFinishedBookActivity activity;
	LinearLayout contentView;
	BookFilterView callback;
	TextView cancelButton;
	TextView okButton;
	public boolean pendingReset = false;
	TextView resetButton;

	private OnClickListener clickListener = new FilterButtonClickListener(this);

	public CompleteFilterView(Context context, BookFilterView callback) {
		super(context);
		this.activity = (AllFinishedBookActivity) context;
		this.callback = callback;
		this.inflater = LayoutInflater.from(activity);

		this.contentView = (LinearLayout) inflater.inflate(
				R.layout.complete_filter_pop, null);
		this.layoutParams = new LinearLayout.LayoutParams(-2, -1);
		addView(this.contentView, this.layoutParams);

		this.filterContainer = (LinearLayout) contentView
				.findViewById(R.id.fifterContainer);
		this.okButton = (TextView) contentView
				.findViewById(R.id.filterview_ok_btn);
		this.resetButton = (TextView) contentView
				.findViewById(R.id.filterview_reset_btn);
		this.cancelButton = (TextView) contentView
				.findViewById(R.id.filterview_cancel_btn);
		this.okButton.setOnClickListener(clickListener);
		this.resetButton.setOnClickListener(clickListener);
		this.cancelButton.setOnClickListener(clickListener);
		buildFilterTabs();
	}

	/**
	 * Clears filterContainer and adds one vertical block per rendered group, with the title at
	 * child 0 and its PredicateLayout of tags at child 1; resetFilter depends on that order. Each
	 * title keeps its PredicateLayout as its tag, and toggleExpand reads it from there.
	 */
	public final void buildFilterTabs() {
		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
				-1, -2);
		filterGroups = loadFilterGroups();
		filterContainer.removeAllViews();
		// With three titles the loop runs for i = 0 and 1: the category group and whichever second
		// group loadFilterGroups chose.
		for (int i = 0; i < tabTitles.length - 1; i++) {
			LinearLayout layout = new LinearLayout(activity);
			filterContainer.addView(layout, cellParams);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.filter_view_item_split));
			TextView tabTitle = (TextView) activity.getLayoutInflater().inflate(
					R.layout.filter_view_pop_text_item, null);
			tabTitle.setTextColor(Color.BLACK);
			tabTitle.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.recomend_title_left),
					null,
					null,
					getResources().getDrawable(
							R.drawable.v3_bookstore_usercenter_splitline));
			layout.addView(tabTitle, cellParams);
			tabTitle.setText(tabTitles[i]);
			tabTitle.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.recomend_title_bg));
			tabTitle.setOnClickListener(new TextViewClickListener(this));

			PredicateLayout tagLayout = new PredicateLayout(activity);
			tagLayout.removeAllViews();
			List groupData = (List) filterGroups.get(i);
			for (int j = 0; j < groupData.size(); j++) {
				InfoHolder data = (InfoHolder) groupData.get(j);
				String name = data.extra;
				String itemText = data.value;
				String groupLabel = data.label;

				LinearLayout itemLayout = (LinearLayout) inflater.inflate(
						R.layout.filter_view_pop_item, null);
				TextView itemTextView = ((TextView) itemLayout
						.findViewById(R.id.text_item));
				ImageView downLineView = ((ImageView) itemLayout
						.findViewById(R.id.down_line));
				itemTextView.setText(itemText);
				itemTextView.setTextSize(15.0F);
				downLineView.setVisibility(View.INVISIBLE);

				// The holder keeps the display text in label, the filter value in authorName and
				// the group code in updateTime; highlightSelection compares authorName with
				// selectedValue.
				ItemHolder viewHolder = new ItemHolder(this);
				viewHolder.label = itemText;
				viewHolder.authorName = name;
				viewHolder.updateTime = groupLabel;
				viewHolder.tagLayout = tagLayout;
				viewHolder.iconView = downLineView;
				itemTextView.setTag(viewHolder);
				itemTextView
						.setOnClickListener(new FilterTagClickListener(this));
				tagLayout
						.addView(itemLayout, new LabelSpacingParams(10, 6));
			}
			layout.addView(tagLayout, cellParams);
			// The title must carry its tag layout before the toggleExpand call below, because
			// toggleExpand reads the layout back from the tag.
			tabTitle.setTag(tagLayout);
			tagLayout.setVisibility(View.GONE); // 隐藏
			tabTitle.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.recomend_title_left), null,
					getResources()
							.getDrawable(
									R.drawable.v3_book_review_down_arrow), null);
			// For the two rendered indices this test always holds, so each group, hidden just
			// above, is flipped to VISIBLE and starts expanded with an up arrow.
			if ((i == 0) || (i == 1) || (i == 2) || (i == 3)) {
				toggleExpand(tabTitle);
			}
		}
	}

	/**
	 * Repaints one tag group. The tag whose value equals selectedValue, ignoring case, is
	 * disabled, drawn red and shows its underline image; every other tag is enabled, grey and
	 * hides the image. A null or empty layout is skipped.
	 */
	public final void highlightSelection(PredicateLayout tagLayout) {
		if ((tagLayout != null) && (tagLayout.getChildCount() > 0)) {
			for (int j = 0; j < tagLayout.getChildCount(); j++) {
				LinearLayout linearLayout = (LinearLayout) tagLayout
						.getChildAt(j);
				TextView itemText = (TextView) linearLayout.findViewById(R.id.text_item);
				ItemHolder viewHolder = (ItemHolder) itemText.getTag();
				if (viewHolder.authorName
						.equalsIgnoreCase(selectedValue)) {
					itemText.setEnabled(false);
					itemText.setTextColor(Color.RED);
					viewHolder.iconView.setVisibility(View.VISIBLE);
				} else {
					itemText.setEnabled(true);
					itemText.setTextColor(Color.GRAY);
					viewHolder.iconView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Marks a reset as pending, writes the "-1" and empty defaults into the shared BookFilterView,
	 * clears selectedValue and repaints every group so the highlight follows the cleared
	 * selection.
	 */
	public final void resetFilter() {
		this.pendingReset = true;
		this.callback.categoryId = "-1";
		this.callback.wordRange = "-1";
		this.callback.unitType = "-1";
		this.callback.categoryName = "";
		this.callback.sortType = "";
		this.callback.status = "";
		this.selectedValue = "";

		int i = this.filterContainer.getChildCount();
		for (int j = 0; j < i; j++) {
			LinearLayout layout = (LinearLayout) this.filterContainer.getChildAt(j);
			PredicateLayout tagLayout = (PredicateLayout) layout.getChildAt(1);
			highlightSelection(tagLayout);
		}
	}

	/**
	 * Shows or hides the PredicateLayout stored as the title's tag and swaps the right-hand arrow
	 * to match: up when open, down when closed. A title with no tag makes getVisibility throw.
	 */
	public final void toggleExpand(TextView textView) {
		PredicateLayout tagLayout = (PredicateLayout) textView.getTag();
		if (tagLayout.getVisibility() == View.GONE) {
			tagLayout.setVisibility(View.VISIBLE);
			textView.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.recomend_title_left), null,
					getResources().getDrawable(R.drawable.v3_book_review_up_arrow), null);
		} else {
			tagLayout.setVisibility(View.GONE);
			textView.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.recomend_title_left), null,
					getResources().getDrawable(R.drawable.v3_book_review_down_arrow), null);
		}
	}

	/**
	 * Fills InfoHolder lists from parallel resource arrays, with names for display and values for
	 * filtering, and tags them with group codes "2" for category, "1" for unit type and "3" for
	 * word count. The category list is appended first. showUnitType then resets filterGroups to
	 * category plus unit type, and showWordRange resets it to category plus word count. The
	 * word-count check runs last, so if both flags are set, word count wins, including the second
	 * title.
	 */
	private List loadFilterGroups() {
		// 分类
		categoryNames = getResources().getStringArray(
				R.array.filter_complete_pop_category_name);
		categoryValues = getResources().getStringArray(
				R.array.filter_complete_pop_category_value);
		List catagroyList = new ArrayList();
		// Each value array is read at every index of its name array, so it needs at least as many
		// entries as the names.
		for (int i = 0; i < categoryNames.length; i++) {
			InfoHolder item = new InfoHolder(this);
			item.value = categoryNames[i];
			item.extra = categoryValues[i];
			item.label = "2";
			catagroyList.add(item);
		}
		filterGroups.add(catagroyList);
		// 册数-单位分类
		unitTypeNames = getResources().getStringArray(
				R.array.filter_complete_pop_unit_type);
		unitTypeValues = getResources().getStringArray(
				R.array.filter_complete_pop_unit_value);
		List unityList = new ArrayList();
		for (int i = 0; i < unitTypeNames.length; i++) {
			InfoHolder item = new InfoHolder(this);
			item.value = unitTypeNames[i];
			item.extra = unitTypeValues[i];
			item.label = "1";
			unityList.add(item);
		}
		if (activity.showUnitType) {
			tabTitles[1] = "册数";
			filterGroups.clear();
			filterGroups.add(catagroyList);
			filterGroups.add(unityList);
		}

		// 字数
		countNames = getResources().getStringArray(
				R.array.filter_complete_pop_count_name);
		countValues = getResources().getStringArray(
				R.array.filter_complete_pop_count_value);
		List countList = new ArrayList();
		for (int i = 0; i < countNames.length; i++) {
			InfoHolder item = new InfoHolder(this);
			item.value = countNames[i];
			item.extra = countValues[i];
			item.label = "3";
			countList.add(item);
		}
		if (activity.showWordRange) {
			tabTitles[1] = "字数";
			filterGroups.clear();
			filterGroups.add(catagroyList);
			filterGroups.add(countList);
		}

		return filterGroups;
	}

}
