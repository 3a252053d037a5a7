/*
 * Screen where the user types the chassis number and submits it through the inherited requestData.
 * It shows a help dialog on open that closes itself after three seconds. It also registers itself
 * as the VIN-input failure listener, and restores the button and spinner through setStatus and
 * onFail.
 */
package com.welvivik.hy.station.activity.scan;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.PasswordView;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.MyHelpDialog;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 输入VIN页面
 */

public class VINInputActivity extends ScanBaseActivity implements View.OnClickListener, OnFailInterface.VinInput {

    private static final String TAG = "VINInputActivity";
    private MyHelpDialog myDialog;
    private PasswordView passwordView;
    private final Handler handler = new Handler();

    @Override
    protected void initVariables() {
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        ImageView iv_help = (ImageView) findViewById(R.id.iv_help);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        passwordView = (PasswordView) findViewById(R.id.view_pwdView);
        iv_arrow.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while the base
        // classes' onCreate runs.
        setContentView(R.layout.activity_input_vin);
        super.onCreate(savedInstanceState);
        myDialog = new MyHelpDialog(this, R.style.dialogStyle, 2);
        myDialog.setTip("底盘号是您车辆VIN的后8位，\n重卡车VIN号在车架右前方。",
                "底盘号是您车辆VIN的后8位，\n中卡和中置轴车VIN号在车架右中部。");
        myDialog.setCancelable(false);
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.show();
        // Auto-dismisses the help after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myDialog.dismiss();
            }
        }, 3000);
        // Registers this screen so lookup and acceptance failures reach onFail.
        vinInputFail = this;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so the delayed dismiss cannot run after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setStatus() {
        // Guarded because the base class can call this on paths where btn_confirm is not yet
        // assigned.
        if (btn_confirm != null) {
            btn_confirm.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // Empty input is rejected locally. Otherwise, the button is disabled to block
                // double submission until setStatus or onFail re-enables it, and the application's
                // stored coordinates are passed.
                scanData = passwordView.getText().toString();
                if (!TextUtils.isEmpty(scanData)) {
                    progressBar.setVisibility(View.VISIBLE);
                    btn_confirm.setEnabled(false);
                    requestData(myApplication.getdLon(), myApplication.getdLat());
                } else {
                    ToastUtils.showShort("请输入底盘号");
                }
                break;
            case R.id.iv_help:
                // Re-shows the same help dialog; no auto-dismiss is scheduled here, and since it
                // is not cancelable, it closes only through its own controls.
                myDialog.show();
                break;
        }
    }

    @Override
    public void onFail(int code, String errorMsg) {
        // Undoes the spinner and disabled state set on confirm, then shows the failure message to
        // the user.
        progressBar.setVisibility(View.GONE);
        btn_confirm.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + code + ",message:" + errorMsg);
        ToastUtils.showShort(errorMsg);
    }
}
