package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

final class GameNewsLoadTask implements Runnable
{
    GameNewsLoadTask(GameNewsViewManage viewManage)
    {
        this.viewManage = viewManage;
    }

    @Override
    public final void run()
    {
        // The fetched JSON is stored on the view manager first. The message then carries what
        // getNewsData returns after that store, posted with what = 1.
        GameNewsViewManage.setNewsData(this.viewManage, GameNewsViewManage.getGameHelper(this.viewManage).fetchJson(GameNewsViewManage.getUrl(this.viewManage), "UTF-8"));
        Message message = new Message();
        message.what = 1;
        message.obj = GameNewsViewManage.getNewsData(this.viewManage);
        GameNewsViewManage.getHandler(this.viewManage).sendMessage(message);
    }

    final GameNewsViewManage viewManage;
}
