package com.jaltelio.QDReader.alipay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.ChargeActivity;

/**
 * Alipay charge (extras key and url). A card option with a url is paid on Alipay's web page in the
 * charge WebView; the shortcut option needs Alipay's secure-payment service, which is not
 * installed here, so it ends unpaid.
 */
public class AlipayChargeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url != null && url.length() > 0) {
            Intent intent = new Intent(this, ChargeActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("未检测到支付宝安全支付服务,本次充值未完成")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }
}
