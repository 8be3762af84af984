package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

final class GiftBagLoadTask implements Runnable
{
    GiftBagLoadTask(GameGiftBagViewManage viewManage)
    {
        this.viewManage = viewManage;

    }

    @Override
    public final void run()
    {
        // The fetched JSON is stored on the view manager first. The message then carries what
        // getGiftBagData returns after that store; GiftBagHandler parses it into the manager.
        GameGiftBagViewManage.setGiftBagData(this.viewManage, GameGiftBagViewManage.getGameHelper(this.viewManage).fetchJson(GameGiftBagViewManage.getDataUrl(this.viewManage), "UTF-8"));
        Message message = new Message();
        message.what = 1;
        message.obj = GameGiftBagViewManage.getGiftBagData(this.viewManage);
        // Posted with what = 1 to the view manager's handler.
        GameGiftBagViewManage.getHandler(this.viewManage).sendMessage(message);
    }

    final GameGiftBagViewManage viewManage;
}
