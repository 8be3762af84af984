/*
 * Click listener that switches a game's description between a shortened form and the full text,
 * and swaps the arrow image to match. The manager flag read by isCommentsLoading records which
 * form is showing: true means the full text with an up arrow. Each click flips it.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class GameDetailToggleListener implements View.OnClickListener {
   final GameDetailViewManage manager;

    GameDetailToggleListener(GameDetailViewManage gameDetailViewManage) {
       manager=gameDetailViewManage;
    }

    @Override
    public final void onClick(View view) {	
    	// The flag being set means the full text is showing, so this branch collapses it.
    	if (GameDetailViewManage.isCommentsLoading(manager)) {
    		GameDetailViewManage.infoTextOf(manager).setText(GameDetailViewManage.shortenDescriptionOf(manager, GameDetailViewManage.descriptionOf(manager)));
    		GameDetailViewManage.moreImageOf(manager).setBackgroundResource(R.drawable.v3_book_review_down_arrow);
    		GameDetailViewManage.setCommentsLoading(manager, false);
    	} else {
    		GameDetailViewManage.infoTextOf(manager).setText(GameDetailViewManage.descriptionOf(manager));
    		GameDetailViewManage.moreImageOf(manager).setBackgroundResource(R.drawable.v3_book_review_up_arrow);
    		GameDetailViewManage.setCommentsLoading(manager, true);
    	}
    }
}
