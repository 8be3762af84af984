/*
 * Builds the bookstore's ranking page: a fixed-height header with a title and a toggle button sits
 * above a foldable panel that holds a category view and a top-list view, and both child views get
 * this object as owner. Selecting a category or refreshing looks up its entry in categoryItems,
 * shows that list in topListView, refreshes the category view and logs a GetTopList event with the
 * index. currentIndex and currentTitle hold the shared selection state. refresh also posts one
 * delayed RefreshRunnable, guarded by refreshScheduled.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.bookstore.BookStoreView;
import com.jaltelio.QDReader.config.CpaHelper;
import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.FoldableTopView;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public final class BookStore_TopList extends LinearLayout implements BookStoreView {
    BaseActivity activity;
    FoldableTopView expandView;
    BookListCategoryView adapter;
    String currentTitle;
    public int currentIndex;
    TopListView topListView;
    TextView titleText;
    TextView toggleButton;
    LinearLayout headerView;
    LayoutInflater inflater;
    ArrayList categoryItems;

    public BookStore_TopList(Context context) {
        super(context);
        this.refreshScheduled = false;
        this.activity = (BaseActivity) context;
        // No field initializer sets categoryItems, so each construction loads the categories from
        // CpaHelper here.
        if (this.categoryItems == null) {
            this.categoryItems = new CpaHelper(this.activity).getCategories();
        }

        // set properties of self
        setOrientation(LinearLayout.VERTICAL);

        // add header view
        inflater = LayoutInflater.from(activity);
        headerView = (LinearLayout) inflater.inflate(R.layout.bookstore_top, null);
        // The header spans the full width and is 35 dp tall, converted to pixels by the activity.
        LayoutParams headerParams = new LayoutParams(LayoutParams.FILL_PARENT, activity.dpToPx(35.0F));
        this.addView(headerView, headerParams);

        // create container: expandable  category and top lists

        LayoutParams containerParams = new LayoutParams(LayoutParams.FILL_PARENT, 0);
        // Zero height with weight 1 makes the container fill whatever vertical space the header
        // leaves.
        containerParams.weight = 1;
        RelativeLayout containerView = new RelativeLayout(activity);
        this.addView(containerView, containerParams);

        // create expandable containers and add it to main view

        expandView = new FoldableTopView(activity);
        expandView.setMaxHeight(120);
        containerView.addView(expandView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        // create category adapter and top list adapter
        adapter = new BookListCategoryView(activity, this);
        topListView = new TopListView(activity, this);

        // set those 2 views in FoldableTopView
        expandView.setAdapter(adapter);
        expandView.setTopView(topListView);
        expandView.setMaxHeight(110);

        // listen for touches on the top list
        topListView.setOnTouchListener(new ToggleTouchListener(this));

        // set buttons
        titleText = (TextView) headerView.findViewById(R.id.bookstore_toplist_text);
        toggleButton = (TextView) headerView.findViewById(R.id.bookstore_toplist_btn);
        ToggleClickListener toggleListener = new ToggleClickListener(this);
        toggleButton.setOnClickListener(toggleListener);
        // The title text and the toggle button share one listener, so tapping either one has the
        // same effect.
        titleText.setOnClickListener(toggleListener);

    }

    public final void collapse() {
        toggleButton.setText("\u6536\u8d77");
        expandView.collapse();
    }

    public final boolean isExpanded() {
        return expandView.isExpanded();
    }


    public final void selectItem(String key) {
        if (expandView.isExpanded()) {
            expand();
        }
        if (categoryItems == null) {
            categoryItems = new CpaHelper(activity).getCategories();
        }
        // Scans every item. If several keys match, the last one wins; if none matches,
        // currentIndex and currentTitle keep their previous values. For example, keys a, b, c with
        // key "b" give currentIndex 1.
        for (int i = 0; i < categoryItems.size(); i++) {
            CategoryItem item = (CategoryItem) categoryItems.get(i);
            String key1 = item.key;
            String title = item.title;
            if (!key1.equals(key))
                continue;
            this.currentIndex = i;
            this.currentTitle = title;
        }
        // The requested key is shown even when no item matched, paired with whatever title was
        // stored before.
        topListView.showTopList(key, currentTitle);
        adapter.refresh();
        activity.logEvent("", "", "", "GetTopList", String.valueOf(currentIndex),
                activity.pageInfo.pageId);
    }

    public final void expand() {
        toggleButton.setText("\u5c55\u5f00");
        expandView.expand();
    }

    boolean refreshScheduled;

    /** Shows the list of the current category (the first one at start). */
    @Override
    public final void loadData() {
        refresh();
    }

    @Override
    public final void refresh() {

        if (expandView.isExpanded())
            expand();

        // Skips an index past the end of the list, as with an empty category list; nothing is
        // shown then, but the event is still logged.
        if (this.currentIndex < this.categoryItems.size()) {
            CategoryItem item = (CategoryItem) categoryItems.get(this.currentIndex);
            topListView.showTopList(item.key, item.title);
            adapter.refresh();
        }
        activity.logEvent("", "", "", "GetTopList", String.valueOf(this.currentIndex),
                activity.pageInfo.pageId);

        // Once the flag is set, later calls post nothing more unless other code clears it, so at
        // most one delayed run is queued from here.
        if (!refreshScheduled) {
            refreshScheduled = true;
            postDelayed(new RefreshRunnable(this), 1000);
        }

    }

}
