/*
 * Expandable-list adapter for the game hall. Groups come from the manager's group names, and each
 * group's rows come from the list at the same index in its game lists, so the two lists must stay
 * in step by index. Every child bind fills a row from a GameGiftItem and attaches new download,
 * image and detail listeners. Group headers show the name, a moreGameText view with a
 * QDGameRefreshClickListener, and an expand handler. refresh only calls notifyDataSetChanged after
 * the manager's lists change.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader_C6080.R;

public final class GameHallAdapter extends BaseExpandableListAdapter {
	final GameHallViewManage manager;

		
	public GameHallAdapter(GameHallViewManage gameHallViewManage) {
		manager=gameHallViewManage;
	}

	/**
	 * Static accessor, so listeners built with this adapter can reach its manager.
	 */
	static GameHallViewManage getManager(GameHallAdapter adapter) {
		return adapter.manager;
	}
	
	public final void refresh() {
		notifyDataSetChanged();
	}
	
	
    /**
     * Ids are not stable, since getChildId returns only the child's index within its group.
     */
    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int i, int j) {
        return true;
    }

    public final Object getChild(int i, int j) {
    	return manager.getGameLists().get(i).get(j);
   
    }

    
    /**
     * Child ids repeat across groups: child 0 of group 0 and child 0 of group 1 both get id 0.
     */
    public final long getChildId(int i, int j) {
        return (long) j;
    }

    
    public final int getChildrenCount(int i) {
    	return manager.getGameLists().get(i).size();
    }

    
    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
        View view1;
        // A newly inflated row stores itself as its own tag, so reading a recycled view's tag
        // gives back that view.
        if(view == null) {
            view1 = GameHallViewManage.getInflater(manager).inflate(R.layout.game_listview_item_layout, viewgroup, false);
            view1.setTag(view1);
        } else {
        	
            view1 = (View)view.getTag();
        }
        
        GameGiftItem gameInfo = manager.getGameLists().get(i).get(j);

     
        ImageView gameImg = (ImageView)view1.findViewById(R.id.gameImg);
        
      
        
        TextView textGameName = (TextView)view1.findViewById(R.id.gameNameText);
        TextView textGameMark = (TextView)view1.findViewById(R.id.markText);
        TextView markText = (TextView)view1.findViewById(R.id.gameTypeText);
        TextView textGame = (TextView)view1.findViewById(R.id.gameSize);
        Button downloadButton = (Button)view1.findViewById(R.id.downLoadBtn);
        // The row's own game decides the button's state.
        manager.updateDownloadButton(gameInfo, downloadButton);
        // A fresh listener is attached on every bind, so a recycled button acts on this row's game
        // and not on the one it showed before.
        downloadButton.setOnClickListener(new GameHallDownloadListener(this, gameInfo, downloadButton));
        textGameName.setText(gameInfo.getGameName());
        textGameMark.setText(gameInfo.getMark());
        markText.setText(gameInfo.getType());
        textGame.setText(gameInfo.getSize());
        // The image is requested again on every bind, keyed by this row's image URL and its
        // ImageView.
        GameHallViewManage.getImageLoader(manager).loadImage(gameInfo.getImageUrl(),gameImg);
        gameImg.setOnClickListener(new GameHallImageClickListener(this, gameInfo));         
       
    
        view1.setOnClickListener(new GameHallDetailClickListener(this, gameInfo));
       	return view1;
    }

    
    public final Object getGroup(int i) {
        return manager.getGroupNames().get(i);
       
    }

    
    public final int getGroupCount() {
        return manager.getGroupNames().size();
    }

    
    public final long getGroupId(int i) {
        return (long) i;
    }
    
    public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
    	View view2;
    	if (convertView == null) {
    		view2 = GameHallViewManage.getInflater(manager).inflate(R.layout.game_parent_layout,parent, false);
    		view2.setTag(view2);
    	} else
    		view2 = (View) convertView.getTag();

    		TextView gametype = (TextView) view2.findViewById(R.id.gameTypeName);
    		
    		gametype.setText(manager.getGroupNames().get(groupPosition));
    		
    		TextView moreGameText = (TextView) view2
    				.findViewById(R.id.moreGameText);
    		
    		// Only the group names 未下载 and 最近玩过 set this view's visibility. Any other name keeps
    		// whatever visibility the recycled header last had.
    		if (manager.getGroupNames().get(groupPosition).equals("未下载")) {
    			moreGameText.setVisibility(View.GONE);
    		} else {
    			
    			if (manager.getGroupNames().get(groupPosition).equals("最近玩过")) {
    				moreGameText.setVisibility(View.VISIBLE);

    			}
    		}   		    		
    		moreGameText.setOnClickListener(new QDGameRefreshClickListener(this));
    		// The listener captures isExpanded and groupPosition as they were at this bind.
    		view2.setOnClickListener(new GroupExpandClickListener(this,
    				isExpanded, groupPosition));
    		// A group that is drawn collapsed is expanded at once, so a rendered group is shown
    		// open.
    		if (!isExpanded) {
    			GameHallViewManage.getGroupListView(manager).expandGroup(groupPosition);
    		}
    		
    		return view2;
    		


    	}
   
}
