/*
 * Click handler built with a group's position and whether that group was expanded when bound. It
 * expands the group in the hall's list only if it was collapsed, and it never collapses one.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class GroupExpandClickListener implements View.OnClickListener {
    final GameHallAdapter adapter;
    private final boolean expanded;
    private final int groupPosition;

    GroupExpandClickListener(GameHallAdapter adapter, boolean expanded, int groupPosition) {
        this.adapter = adapter;
        this.expanded = expanded;
        this.groupPosition = groupPosition;
    }

    public final void onClick(View v) {
        if (!expanded) {
            GameHallViewManage.getGroupListView(GameHallAdapter.getManager(adapter)).expandGroup(groupPosition);
        }
    }
}
