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
        // getNewsItems returns after that store, posted with what = 1.
        GameNewsViewManage.setNewsData(this.viewManage, GameNewsViewManage.getHttpHelper(this.viewManage).getJson(GameNewsViewManage.getNewsUrl(this.viewManage), "UTF-8"));
        Message message = new Message();
        message.what = 1;
        message.obj = GameNewsViewManage.getNewsItems(this.viewManage);
        GameNewsViewManage.getHandler(this.viewManage).sendMessage(message);
    }

    final GameNewsViewManage viewManage;
}
