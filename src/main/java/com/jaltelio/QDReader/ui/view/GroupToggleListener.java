/*
 * Toggles one row's action menu. The menu's current visibility decides whether selectedPosition is
 * cleared to -1 or set to this row, before the other menus are collapsed and this holder rebound.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;

final class GroupToggleListener implements View.OnClickListener {
    final BookListAdapter owner;
    private final ViewHolder holder;
    /**
     * Row position captured when the listener was created; it is written into selectedPosition
     * when the menu opens.
     */
    private final int position;

    GroupToggleListener(BookListAdapter adapter, ViewHolder holder, int position) {
        owner = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (holder.menuLayout.isShown()) {
            owner.selectedPosition = -1;
            ViewAnimationHelper.setMenuVisible(holder.menuLayout, true);
        } else {
            owner.selectedPosition = position;
            ViewAnimationHelper.setMenuVisible(holder.menuLayout, false);
        }
        BookListAdapter.collapseMenus(owner);
        BookListAdapter.bindMenuVisibility(owner, holder);
    }
}
