/*
 * Buys or extends a month bag over the network and reports the outcome to the
 * BugMonthBagActivity's handler as a message with what set to 1. arg1 carries the server's Result,
 * or -1 when there is no response or the reply can't be read. obj carries the text to show.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.QDReader.NetworkApi;

final class MonthBagPurchaseTask
  implements Runnable
{
	final BugMonthBagActivity activity;
	private final int purchaseType;
	private final int months;
  MonthBagPurchaseTask(BugMonthBagActivity activity, int purchaseType, int months) {
	  this.activity = activity;
	this.purchaseType = purchaseType;
	this.months = months;
  }
  
  @Override
  public final void run() {
    NetworkApi.ChapterRequest request = new NetworkApi.ChapterRequest(this.activity);
    JSONObject result = request.buyMonthBag(this.purchaseType, this.months);
    Message message = new Message();
    message.what = 1;
    if(result != null) {
	    try {
	    	message.arg1 = result.getInt("Result");
	    	// A negative Result means failure, and the server's own Message text is passed on.
	    	if(message.arg1 < 0) {
	    		message.obj = result.getString("Message");
	    	}
	    	else {
	    		// Type 1 is a purchase and type 2 an extension; any other type leaves obj null on
	    		// success.
	    		switch(this.purchaseType) {
	    		case 1:
	    			message.obj = "购买月租包成功";
	    			break;
	    		case 2:
	    			message.obj = "扩展月租包成功";
	    			break;
	    		}
	    	}
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    	message.arg1 = -1;
	    	message.obj = "访问网络失败,请检查网络";
	    }
    }
    else {
    	message.arg1 = -1;
    	message.obj = "访问网络失败,请检查网络";
    }

    BugMonthBagActivity.getHandler(this.activity).sendMessage(message);
  }
}
