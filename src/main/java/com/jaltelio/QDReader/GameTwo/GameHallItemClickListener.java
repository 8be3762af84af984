/*
 * Routes a tap on a hall list entry by its type string. "0" opens the browser with the entry's
 * URL, and "1" opens the game detail page, treating that same URL field as the game id. Both
 * branches log an "advertisement" event twice, once through each activity's logging method.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

final class GameHallItemClickListener implements AdapterView.OnItemClickListener {
    final GameHallViewManage manage;

    GameHallItemClickListener(GameHallViewManage manage) {
        this.manage = manage;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each access reads the item at position from the manager's list again; a type other than
        // "0" or "1" falls through with no navigation and no logging.
        if (GameHallViewManage.getItems(manage).get(position).getType().equals("0")) {
            manage.startActivityWithExtra(GameHallViewManage.getActivity(manage), BrowserActivity.class, GameHallViewManage.getItems(manage).get(position).getUrl(), "Url");
            ((GameBaseActivity) GameHallViewManage.getActivity(manage)).logEvent(GameHallViewManage.getItems(manage).get(position).getUrl(), "", "", "GameHallViewManage", "GameHallViewManage", "advertisement", "", "");
            ((BaseActivity) GameHallViewManage.getActivity(manage)).logEvent("GameHallViewManage", GameHallViewManage.getItems(manage).get(position).getUrl(), "", "advertisement", "", ((BaseActivity) GameHallViewManage.getActivity(manage)).pageInfo.pageId);
        } else if (GameHallViewManage.getItems(manage).get(position).getType().equals("1")) {
            // For type "1" the url field holds a game id, sent under the "gameId" extra; for
            // example, an entry whose url is "123" opens the detail page for game 123.
            manage.startActivityWithExtra(GameHallViewManage.getActivity(manage), GameDetailActivity.class, GameHallViewManage.getItems(manage).get(position).getUrl(), "gameId");
            ((GameBaseActivity) GameHallViewManage.getActivity(manage)).logEvent(GameHallViewManage.getItems(manage).get(position).getUrl(), "", "", "GameHallViewManage", "GameHallViewManage", "advertisement", "", "");
            ((BaseActivity) GameHallViewManage.getActivity(manage)).logEvent("GameHallViewManage", GameHallViewManage.getItems(manage).get(position).getUrl(), "", "advertisement", "", ((BaseActivity) GameHallViewManage.getActivity(manage)).pageInfo.pageId);
        }
    }
}
