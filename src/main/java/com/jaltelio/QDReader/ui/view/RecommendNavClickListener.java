/*
 * Click handler for the recommendation page's three navigation buttons; it maps each button id to
 * a tab index on the owner.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class RecommendNavClickListener implements View.OnClickListener {
    final BookStoreRecommendView owner;

    RecommendNavClickListener(BookStoreRecommendView bookstorerecommendview) {
        owner = bookstorerecommendview;
    }

    @Override
    public final void onClick(View view) {
        // The main, mm and wx buttons select tabs 0, 1 and 2; any other id does nothing.
        switch (view.getId()) {
            case R.id.bookstore_recommend_nav_main:
                owner.switchTab(0);
                break;

            case R.id.bookstore_recommend_nav_mm:
                owner.switchTab(1);
                break;
            case R.id.bookstore_recommend_nav_wx:
                owner.switchTab(2);
                break;
        }
        return;
    }
}
