package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择项变化监听器
 * 
 */
final class RecommendGalleryListener implements AdapterView.OnItemSelectedListener {

	final ChannelActivity activity;
	/**
	 * 	避免第一次启动时的选择项变化触发加载
	 */
	private boolean ignoreInitialSelect;
	
	RecommendGalleryListener(ChannelActivity channelactivity) {
		super();
		activity = channelactivity;
		ignoreInitialSelect = false;
	}

	static ChannelActivity getActivity(RecommendGalleryListener listener) {
		return listener.activity;
	}

	/**
	 * 选择项改变
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The first selection callback only sets the flag. Every later one loads the chosen
		// position on a new thread.
		if (ignoreInitialSelect){
			new Thread(new DelayedBitmapUpdateRunnable(this, position)).start();
        	}
		ignoreInitialSelect = true;
	}

	/**
	 * Nothing to reload when the selection is cleared.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}

}
