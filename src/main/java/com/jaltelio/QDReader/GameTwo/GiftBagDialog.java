/*
 * Untitled dialog that shows the outcome of claiming a gift. onCreate inflates the layout and
 * binds the text views, so showGiftResult must run only after the dialog is created, or its fields
 * are null. A result code of "0" shows the activation code along with the copy and give-up views.
 * A code of "2" hides the code, shows the result message and relabels the copy view. Any other
 * code changes nothing. copyActivationCode puts the shown code on the clipboard and shows a toast.
 */
package com.jaltelio.QDReader.GameTwo;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameCatalog.GiftResult;
import com.jaltelio.QDReader_C6080.R;

public final class GiftBagDialog extends Dialog{
	public Context context;
	private TextView titleText;
	private TextView activationCodeText;
	private TextView activationCodeValue;
	private TextView infoText;
	private TextView copyText;
	private TextView giveUpText;
	
	
	public GiftBagDialog(Context context) {
		// The context is kept so the clipboard service and the toast can use it later.
		super(context, R.style.dialog);
		this.context = context;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gift_bag_populayout);
        
        titleText =(TextView)findViewById(R.id.titleText);
        activationCodeText =(TextView)findViewById(R.id.activationCodeText);
        activationCodeValue =(TextView)findViewById(R.id.activationCodeValue);
        infoText =(TextView)findViewById(R.id.infoText);
        copyText =(TextView)findViewById(R.id.copyText);
        giveUpText =(TextView)findViewById(R.id.giveUpText);
        
        // The copy view's listener receives this dialog. getCopyText exposes the same view to code
        // outside the class.
        copyText.setOnClickListener(new ConfirmDialogClickListener(this));
        giveUpText.setOnClickListener(new DialogCancelListener(this));
        
        
	}
	
	public final void showGiftResult(GiftResult result){
		if (result.getResultCode().equals("0")) {
			titleText.setText("领取成功");
			
			activationCodeText.setVisibility(View.VISIBLE);
			activationCodeValue.setVisibility(View.VISIBLE);
			activationCodeValue.setText(result.getActivationCode());
			
			infoText.setVisibility(View.VISIBLE);
			infoText.setText("你可以在礼包列表里查看已领取的激活码");
			
			copyText.setVisibility(View.VISIBLE);
			
			giveUpText.setVisibility(View.VISIBLE);
			
		}
		// This is a separate if and not an else, but a code can equal only one of "0" and "2", so
		// at most one branch runs.
		if (result.getResultCode().equals("2")) {
			
			titleText.setText("领取失败");
			
			activationCodeText.setVisibility(View.GONE);
			activationCodeValue.setVisibility(View.GONE);
			
			infoText.setVisibility(View.VISIBLE);
			infoText.setText(result.getMessage());
			
			// On failure the give-up view is hidden and the copy view stays as the only action,
			// relabelled to confirm.
			giveUpText.setVisibility(View.GONE);
			
			copyText.setText("确定");
			
			
		}
	}
	
	/**
	 * Static helper that takes the dialog. It copies whatever activationCodeValue currently shows
	 * and reports it with a long toast.
	 */
	static void copyActivationCode(GiftBagDialog dialog) {
		ClipboardManager cmb = (ClipboardManager) dialog.context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(dialog.activationCodeValue.getText().toString());
		Toast.makeText(dialog.context, "激活码已复制到剪贴板", Toast.LENGTH_LONG).show();
		
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
	}
       
	static TextView getCopyText(GiftBagDialog dialog) {
		return dialog.copyText;
	}
	

}
