/*
 * Routes list gestures to the bookshelf. Pull-down shows a toast naming the category. Refresh asks
 * bookSource to refresh, shows a toast and logs a SyncBookCase event with the category id and page
 * id. Load-more asks bookSource to reload its list.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

final class ThumbRefreshListener implements OnRefreshListener {
    final BookcaseThumbView owner;

    ThumbRefreshListener(final BookcaseThumbView owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDown() {
        this.owner.activity.toastHelper.show(this.owner.activity,
                "开始更新" + this.owner.category.name, 0);
    }

    @Override
    public void onRefresh() {
        this.owner.bookSource.refreshActivity();
        this.owner.activity.toastHelper.show(
                this.owner.activity, "【"
                        + this.owner.category.name
                        + "】作品更新信息获取完毕", 0);

        this.owner.activity.logEvent("", "", "", "SyncBookCase",
                String.valueOf(this.owner.category.categoryId),
                this.owner.activity.pageInfo.pageId);
    }

    @Override
    public void onLoadMore() {
        this.owner.bookSource.reloadBookList();
    }
}
