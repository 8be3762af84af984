/*
 * Applies the replies of user center requests to a UserCenterView, choosing the work by msg.what.
 * For the five known codes msg.obj is the JSON reply, and a null reply always ends in a
 * network-failure toast. User info fills owner.userInfo and tracks the balance in minBalance and
 * notifiedDeposit. Gift, sign-in and avatar-check replies update views or open screens, and an
 * upload reply saves and shows the picked Bitmap.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.sign.CalendarActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

final class UserCenterHandler extends Handler {
	/** 加载用户信息完毕 */
	private static final int LOADUSERINFO_OK = 1;
	/** 加载礼物列表完毕 */
	private static final int LOADGIFTLIST_OK = 2;
	/** 签到完毕 */
	private static final int SIGN_OK = 3;
	/** 检查是否要更换头像（上传） */
	static final int CHANGEAVATAR_OK = 4;
	/** 上传头像返回 */
	static final int UPLOADAVATAR_OK = 5;

    /**
     * All reads and writes go through this view; the handler keeps no state of its own.
     */
    final UserCenterView owner;
	
	UserCenterHandler(UserCenterView paramUserCenterView) {
		super();
		owner = paramUserCenterView;
	}
	
	/**
	 * Unknown codes do nothing; getInt and getString throw on missing keys, so a malformed reply
	 * in the first three cases is only logged.
	 */
	public final void handleMessage(Message msg) {
		JSONObject json;
		int result;
		String message;
		Bundle data;
		switch (msg.what) {
		case LOADUSERINFO_OK:
			json = (JSONObject) msg.obj;
			// Hidden before the null check, so the loading layout also goes away on failure.
			owner.tabSwitcher.loadingLayout.setVisibility(View.GONE);
			try {
				if (json == null) {
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
					break;
				} 

				// Result -1 shows the logged-out layout and 0 the logged-in one; any other value
				// changes nothing more.
				if(json.getInt("Result") == -1){
					owner.tabSwitcher.updateLoginLayout(false);
	    		} else if(json.getInt("Result") == 0){
	    			owner.tabSwitcher.updateLoginLayout(true);
					owner.userInfo = json.getJSONObject("Data");
					UserCenterView.bindUserInfo(owner);
					
					// The deposit alert fires once, when the balance rises above the last recorded
					// one while notifiedDeposit is set; e.g. minBalance 100 and Balance 150 show
					// it, clear the flag and record 150.
					if(owner.userInfo.getInt("Balance")>owner.minBalance
							&& owner.notifiedDeposit){
						owner.activity.showAlert("您的充值已到账", "您的充值已经到账，详情关注充值记录");
						owner.notifiedDeposit = false;
					}
					owner.minBalance = owner.userInfo.getInt("Balance");
					owner.downloadAppView.bindCpaInfo("UserCenter");
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
	    	}
			break;
				
		case LOADGIFTLIST_OK:
			json = (JSONObject)msg.obj;
			try{
				if(json==null){
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
				} else {
					result = json.getInt("Result");	
					if (result == 0) {
						owner.giftList = json.getJSONArray("Data");
						UserCenterView.bindGiftGallery(owner);
					} else{
						Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
						break;
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
				
		case SIGN_OK:
			json = (JSONObject) msg.obj;
			try{
				if (json == null) {
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
					break;
				} 
				result = json.getInt("Result");
				message = json.getString("Message");
				// Result -2 asks for login, 0 toasts the message and opens the calendar, -4 opens
				// the calendar silently, and any other code only toasts the message.
				if (result == -2) {
					owner.activity.promptLogin();
				} else if (result == 0) {
					Toast.makeText(owner.activity, message, 1).show();
					Intent itCS = new Intent(owner.activity, CalendarActivity.class);
					owner.activity.startActivity(itCS);
				} else if (result == -4) {
					Intent itCS = new Intent(owner.activity, CalendarActivity.class);
					owner.activity.startActivity(itCS);
				} else if (result != 0 && result != -2 && result != -4) {
					Toast.makeText(owner.activity, message, 1).show();
				}
			} catch (Exception localException3) {
				localException3.printStackTrace();
			} 
			break;
				
			case CHANGEAVATAR_OK: /** 检查是否要更换头像（上传） */
				DialogUtil.dismiss(UserCenterView.getProgressDialog(owner));		
				
				json = (JSONObject)msg.obj;
				if(json==null){
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
					break;
				} 
				
				// optInt defaults to 0, so a reply without Result opens the photo chooser.
				result = json.optInt("Result");
				message = json.optString("Message");

				if(result==0){
					// 更换图像
					UserCenterView.showPhotoChooser(owner);
				} else {
					Toast.makeText(owner.activity, message, 1).show();
				}
				break;
				
			case UPLOADAVATAR_OK: /** 上传头像返回 */
				DialogUtil.dismiss(UserCenterView.getProgressDialog(owner));		
				
				data = msg.getData();			
				json = (JSONObject)msg.obj;

				if(json==null){
					Toast.makeText(owner.activity, "加载失败，请检查网络", 1).show();
					break;
				} 
				
				result = json.optInt("Result");
				message = json.optString("Message");
				
				// The picked image comes in the message's data bundle under Bitmap, not in obj.
				Bitmap bmp = (Bitmap) data.get("Bitmap");
				
				if(result==0){
					// 保存到本地
					FileOutputStream file = null;
			        try {
			        	// The cache path is derived once and reused: the name between the last
			        	// slash and last dot of HeadImage gets .jpg, e.g. img/u42.png gives the
			        	// cache dir plus u42.jpg; with no dot after the slash the whole tail is
			        	// used.
			        	if(owner.headImagePath==null){
			        		String savePath = owner.userInfo.optString("HeadImage");
			        		int start = savePath.lastIndexOf("/")+1;
			        		int dot = savePath.lastIndexOf(".");
			        		String sPath = dot>start ? savePath.substring(start, dot) : savePath.substring(start);
			        		owner.headImagePath = owner.activity.application.getAppHelper().getImageCacheDir()+sPath+".jpg";
			        	}
			            // If the file can't be opened, saving is skipped, but the avatar is still
			            // shown and the temp files removed.
			            file = new FileOutputStream(new File(owner.headImagePath));

			        } catch (FileNotFoundException e) {
			            e.printStackTrace();
			        }
			        if(file!=null) {
			        	bmp.compress(Bitmap.CompressFormat.JPEG, 100, file);
			        	try {
			        		file.close();
			        	} catch (IOException e) {
			        		e.printStackTrace();
			        	}
			        }
					
					// 设置头像
					owner.avatarImage.setImageBitmap(bmp);
					
					// 删除本地图片
					File tempFile = new File(owner.application.getAppHelper().getImageCacheDir()+"temp/"+UserCenterView.getHeadImageName(owner));
					// The temp copy and any camera file with the same head image name are deleted
					// after a successful upload.
					if(tempFile.exists()) tempFile.delete();

					if(owner.cameraDirectory!=null && UserCenterView.getHeadImageName(owner)!=null){
						File f = new File(owner.cameraDirectory, UserCenterView.getHeadImageName(owner));
						if(f.exists()) f.delete();
					}
				} 
				// The server message is toasted whether the upload succeeded or not.
				Toast.makeText(owner.activity, message, 1).show();
				break;
		default:			
			break;
		}
	}
}
