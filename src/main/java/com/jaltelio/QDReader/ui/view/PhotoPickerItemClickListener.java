/*
 * Handles taps in a photo source dialog by comparing the tapped TextView's text with two fixed
 * labels. One label starts a camera capture into a file under the owner's cameraDirectory. The
 * other opens an image picker with crop extras added by the owner. Each path closes the dialog
 * after starting its activity, and the camera path also closes it, with a toast, when no SD card
 * is available. A tap on any other view or label does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.util.SdCardUtil;
import com.jaltelio.QDReader.ui.vipdialog.ActionDialog;

import java.io.File;
import java.io.IOException;

final class PhotoPickerItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserCenterView owner;
	private final ActionDialog dialog;
	
	PhotoPickerItemClickListener(UserCenterView usercenterview, ActionDialog photodialog) {
		super();
		owner = usercenterview;
		dialog = photodialog;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if (view instanceof TextView) {
			String s = ((TextView) view).getText().toString();
			if (s != null) {
				Intent intent;
				if (s.equalsIgnoreCase("\u62CD\u7167")) {
					if (SdCardUtil.isSdCardAvailable()) {
						intent = new Intent("android.media.action.IMAGE_CAPTURE");
						// With no head image name, the camera branch does nothing and the dialog
						// stays open.
						if (UserCenterView.getHeadImageName(owner) != null) {
							UserCenterView.setCameraFile(owner, new File((new StringBuilder(String.valueOf(owner.cameraDirectory))).append(UserCenterView.getHeadImageName(owner)).toString()));
							// The output file is created up front if it is missing. A failed
							// create is only logged, and the capture is still started.
							if (!UserCenterView.getCameraFile(owner).exists()) {
								try {
									UserCenterView.getCameraFile(owner).createNewFile();
								} catch (IOException ioexception) {
									ioexception.printStackTrace();
								}
							}
							try {
								intent.putExtra("output", Uri.fromFile(UserCenterView.getCameraFile(owner)));
								owner.activity.startActivityForResult(intent, 115);
								dialog.dismiss();
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					} else {
						dialog.dismiss();
						Toast.makeText(owner.activity, "\u6ca1\u6709SD\u5361", 0).show();
					}
				} else if (s.equalsIgnoreCase("\u56FE\u5E93")) {
					intent = new Intent("android.intent.action.GET_CONTENT");
					intent.addCategory("android.intent.category.OPENABLE");
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
							"image/*"
							);
					UserCenterView.applyCropExtras(owner, intent);
					owner.activity.startActivityForResult(intent, 117);
					dialog.dismiss();
				}
			}
		}
	}
}
