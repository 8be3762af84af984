package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

/**
 * Fetches the gift bags and parses them into the manager. It then posts the parsed list to the
 * handler with what = 1.
 */
final class GiftBagLoadTask implements Runnable{
	final GameGiftBagViewManage manager;
	
	GiftBagLoadTask(GameGiftBagViewManage gameGiftBagViewManage) {
		this.manager=gameGiftBagViewManage;
	}
	
	@Override
	public final void run() {
		manager.parseGiftBags(manager.getGameHelper().request(manager.getUrl(), "UTF-8"));
		Message msg=new Message();
		msg.what=1;
		msg.obj=manager.getGiftBags();
		manager.getHandler().sendMessage(msg);
		
	}
	
}
