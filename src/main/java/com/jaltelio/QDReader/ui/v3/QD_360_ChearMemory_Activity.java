/*
 * Offers a one-tap process cleanup through an external cooperation service, or an install or
 * upgrade path when that service can't be used. onCreate turns the support check's state into the
 * status code, sets the prompt and button text, and binds the service only in the supported case.
 * The ok button then either starts DownloadInfoRunnable on a new thread or calls the bound service
 * and turns its result array into a message. Each result goes through postToHandler to the
 * LoadResultHandler built in the constructor, and onStop unbinds.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltelio.QDReader.model.UpdateChecker;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;
import com.qihoo360.mobilesafe.service.$$OOOOOOOOOOOO_2;
import com.qihoo360.mobilesafe.service.$OOOOOOOOOOOOO_2;
import com.qihoo360.mobilesafe.service.IBDCooperationService;

public class QD_360_ChearMemory_Activity extends BaseActivity implements View.OnClickListener
{

    com.qihoo360.mobilesafe.service.$$OOOOOOOOOOOO_2 supportState = null;
    private final String authKey = "YOUR_360_AUTH_KEY"; // 调用清理接口所需的授权key
    private IBDCooperationService service; // 只有service不为null，就可以释放进程
    private int status;  // 1:手机卫士版本太低，不支持接口，需要安装最新的版本  2:没有安装手机卫士，请安装最新的版本  3:一键清理进程，为手机加速
    private ServiceConnection serviceConnection;
    private Handler handler;
    private String signatureMd5;
    public ProgressDialog progressDialog;

    TextView contentText;
    TextView okButton;

    UpdateChecker settings;

    /**
     * The handler and connection are made here, before onCreate, so both exist when onCreate binds
     * and when results are posted.
     */
    public QD_360_ChearMemory_Activity()
    {
        handler = new LoadResultHandler(this);
        serviceConnection = new CooperationServiceConnection(this);
    }

    /**
     * Static, package-visible setter for the bound interface; onClick only runs the cleanup call
     * once this has left it non-null.
     */
    static void setService(QD_360_ChearMemory_Activity activity, IBDCooperationService service)
    {
        activity.service = service;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.qd_360mobile_guards);
        signatureMd5 = $OOOOOOOOOOOOO_2.$OOOOOOOOOOOOO(this);
        Log.d("QDReader", "signatureMd5==" + signatureMd5);
        contentText = (TextView) findViewById(R.id.content);
        okButton = (TextView) findViewById(R.id.ok_btn);
        TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
        supportState = com.qihoo360.mobilesafe.service.$OOOOOOOOOOOOO_2
                .$OOOOOOOOOOOOOOOO(this);


        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // A null state matches none of the branches below, so status keeps its default 0 and only
        // the cancel button has an effect.
        if (supportState != null)
        {
            // 手机卫士版本太低，升级版本
            if ($$OOOOOOOOOOOO_2.UNSUPPORT == supportState)
            {
                status = 1;
                contentText
                        .setText("360手机卫士版本太低，不支持服务接口，请安装最新的版本");
                okButton.setText("更新版本");
            }

            // 没有安装手机卫士
            if ($$OOOOOOOOOOOO_2.UNINSTALLED == supportState)
            {
                status = 2;
                contentText.setText("没有安装360手机卫士，请安装最新的版本");
                okButton.setText("安装");
            }

            // 手机卫士支持清理进程的接口
            if ($$OOOOOOOOOOOO_2.SUPPORT == supportState)
            {
                status = 3;
                contentText.setText("一键清理进程，为手机加速");
                okButton.setText("立刻清理");
                Intent i = new Intent(
                        "com.qihoo360.mobilesafe.service.BD_COOPERATION");
                // A service intent must name its package on Android 5 and later.
                i.setPackage("com.qihoo360.mobilesafe");
                // Binding completes asynchronously, so service can still be null when ok is
                // tapped; onClick then shows the progress dialog but skips the call.
                bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ok_btn)
        {
            if (status == 1 || status == 2)
            {
                // Upgrade and install share this path; postResult posts with what 0, which keeps
                // such results apart from the cleanup message sent with what 1.
                new Thread(new DownloadInfoRunnable(this))
                        .start();
            }
            else if (status == 3)
            {
                progressDialog = ProgressDialog
                        .show(
                                this,
                                "",
                                "正在清理进程,请稍候...\n"
                                        + getLoadingText(),
                                true, true);
                if (null != service)
                {
                    String errorMessage = null;
                    long[] lpRet = null;
                    try
                    {
                        // Synchronous call on the UI thread, made while the progress dialog is
                        // showing.
                        lpRet = this.service
                                .$OOOOOOOOOOOOOOOO(this.authKey);
                    }
                    catch (SecurityException ex)
                    {
                        // SecurityException is caught before the general Exception because it is a
                        // subclass and would otherwise never reach its own handler.
                        errorMessage = "调用权限认证失败";
                    }
                    catch (Exception ex)
                    {
                        errorMessage = "调用接口异常";
                    }
                    String str = null;
                    if (lpRet != null)
                    {
                        // lpRet[0] is -1 for failure and 0 when nothing was cleaned; otherwise it
                        // is a process count and lpRet[1] is divided by 1024 for the M figure, so
                        // {5, 204800} gives 清理进程5个,释放内存200M.
                        if (lpRet[0] == -1)
                            str = "调用清理接口失败";
                        else if (lpRet[0] == 0)
                            str = "手机很干净，没有可以清理项";
                        else
                            str = String.format("清理进程%1$d个,释放内存%2$dM",
                                    lpRet[0],
                                    lpRet[1]/1024);
                    }
                    else
                    {
                        // If the call returned null without throwing, errorMessage is still null
                        // and null is what gets posted.
                        str = errorMessage;
                    }
                    postToHandler(str, 1);
                }

            }
        }
        else if (v.getId() == R.id.cancel_btn)
        {
            finish();
        }
    }

    @Override
    protected void onStop()
    {
        try
        {
            // unbindService throws when nothing was bound, as with any status other than 3, so the
            // exception is swallowed here.
            unbindService(serviceConnection);
        }
        catch (Exception e)
        {
        }
        super.onStop();
    }

    static void postResult(QD_360_ChearMemory_Activity activity, Object obj)
    {
        activity.postToHandler(obj, 0);
    }

    private void postToHandler(Object b, int msgWhat)
    {
        // obtainMessage(0) only takes a pooled message; what is overwritten next, so results
        // differ by 0 from postResult and 1 from the cleanup branch.
        Message msg = handler.obtainMessage(0);
        msg.obj = b;
        msg.what = msgWhat;
        handler.sendMessage(msg);
    }
}
