/*
 * Click handler that opens the recommendation screen through RecommendAPI, using the TestActivity
 * it was built with as the launching context.
 */
package com.quararex.recommend.ui;

import android.view.View;

import com.quararex.recommend.api.RecommendAPI;

final class OpenRecommendListener implements View.OnClickListener {
    final TestActivity activity;

    OpenRecommendListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public final void onClick(View view) {
        RecommendAPI.openRecommendActivity(this.activity);
    }
}
