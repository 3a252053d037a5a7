/*
 * Shows a dialog-styled screen describing an available update from the AppInfo in the intent, and
 * starts BreakpointLoadService to download it. A force flag (getIsNeedToForceUpdate() equal to 1)
 * shapes everything: forced updates hide the cancel button, ignore the back key and keep the
 * screen open to show progress, while optional ones close once downloading begins. Download state
 * arrives as event-bus events handled on the main thread, which relabel and re-enable the update
 * button. Registration in onCreate is undone in onDestroy.
 */
package com.example.updatelibrary;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvivik.foundation.base.BaseActivity;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.example.updatelibrary.breakpoint.FileBreakpointLoader;
import com.miriza.common.utils.NetUtils;
import com.example.updatelibrary.utils.SystemUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialogActivity extends BaseActivity {

    private static final String TAG = "UpdateDialogActivity";
    private Button tv_update, tv_no;
    private LinearLayout ll_updatedesc;
    private TextView tv_versionname;
    private ProgressBar pb_updateload;
    private AppInfo appInfo;
    /**
     * Set once in onCreate; when true the screen stays open during the download and the back key
     * is ignored.
     */
    private boolean isNeedForceUpdate;
    /**
     * Becomes true only after a StartInstallAppEvent with a true flag; from then on the update
     * button skips the mobile-data prompt.
     */
    private boolean isStartInstall;
    private TextView tv_content;
    private ImageView img_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_update);
        // Registered before the early finish below; onDestroy still unregisters, so the pair stays
        // balanced when appInfo is missing.
        EventBusManager.register(this);
        setFinishOnTouchOutside(false);
        // With no extras at all getExtras() returns null and this line throws; with extras but no
        // "appInfo" the null check below closes the screen.
        appInfo = (AppInfo) getIntent().getExtras().get("appInfo");
        String style = "";
        if (getIntent().hasExtra("style")){
            style = getIntent().getStringExtra("style");
        }
        if (appInfo == null) {
            alert("数据异常");
            finish();
            return;
        }

        isNeedForceUpdate = appInfo.getIsNeedToForceUpdate() == 1;
        tv_update = (Button) findViewById(R.id.tv_update);
        tv_no = (Button) findViewById(R.id.tv_no);
        ll_updatedesc = (LinearLayout) findViewById(R.id.ll_updatedesc);
        img_update = (ImageView) findViewById(R.id.img_update);
        tv_versionname = (TextView) findViewById(R.id.tv_versionname);
        pb_updateload = (ProgressBar) findViewById(R.id.pb_updateload);
        tv_versionname.setText(String.format("版本号: %s", appInfo.getAppVersionName()));
        setUpdateDesc(appInfo.getUpdateDesc());

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download service is already running, so no second download is started here.
                if (SystemUtil.isServiceWork(BreakpointLoadService.class.getName(), getApplicationContext())) {//下载中
                    alert(getString(R.string.tip_downloading));
                    // Optional updates just close; forced ones act only when the button shows the
                    // re-download label.
                    if (!isNeedForceUpdate)
                        finish();
                    else {
                        // That label comes from a NetWorkEvent of type "3"; when online the
                        // existing download resumes via continueLoad with the button disabled,
                        // otherwise the label stays and a no-network tip is shown.
                        if (TextUtils.equals(tv_update.getText().toString(), getString(R.string.action_re_download))) {
                            if (NetUtils.isConnected(UpdateDialogActivity.this)) {
                                tv_update.setText(getString(R.string.tip_downloading));
                                tv_update.setEnabled(false);
                                FileBreakpointLoader.continueLoad(getContext());
                            } else {
                                tv_update.setEnabled(true);
                                tv_update.setText(getString(R.string.action_re_download));
                                alert(getString(R.string.tip_no_net));
                            }
                        }
                    }
                } else {
                    if (!NetUtils.isConnected(getApplicationContext())) {
                        alert("网络异常");
                    } else if (!NetUtils.isWifi(getApplicationContext()) && !isStartInstall) {//非安装
                        Dialog changeNetDialog = getNetAlertDialog(false);
                        if (!changeNetDialog.isShowing())
                            changeNetDialog.show();
                    } else {//正常下载
                        // For forced updates the screen stays open so StartLoadAppEvent can reveal
                        // the progress bar.
                        downloadAPP();
                        if (!isNeedForceUpdate)
                            finish();
                    }
                }
            }
        });
        // Forced updates lose the cancel button; together with onKeyDown this leaves no way to
        // dismiss the screen.
        if (isNeedForceUpdate) {
            tv_no.setVisibility(View.GONE);
        }
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Applied last because it restyles views looked up above.
        if (!TextUtils.isEmpty(style)){
            setStyle(style);
        }
    }

    private void setStyle(String style) {
        LogUtil.i(TAG,">>>>>setStyle : " +style);
        // Only "red" changes anything; any other style keeps the layout defaults.
        if (style.equals("red")){
            img_update.setImageResource(R.drawable.img_update_red);
            tv_update.setTextColor(0xfffe5151);
            Drawable drawable = getResources().getDrawable(R.drawable.update_progressbar_red);
            pb_updateload.setProgressDrawable(drawable);
            tv_versionname.setBackgroundResource(R.drawable.bg_round_update_btn_red);
        }
    }

    /**
     * Adds one inflated TextView per line: "a\nb" gives rows "a" and "b", and "a\n" gives only "a"
     * because split drops trailing empty strings. Null or empty text adds nothing.
     */
    private void setUpdateDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (desc.contains("\n")) {
                String[] strings = desc.split("\n");
                for (int i = 0; i < strings.length; i++) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update, null);
                    tv.setText(strings[i]);
                    ll_updatedesc.addView(tv);
                }
            } else {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.view_tv_update, null);
                tv.setText(desc);
                ll_updatedesc.addView(tv);
            }
        }
    }

    /**
     * Passes the force flag and the AppInfo to BreakpointLoadService under "isNeedToForceUpdate"
     * and "app_info".
     */
    private void downloadAPP() {
        LogUtil.d(TAG, "开启BreakpointLoadService");
        if (!isNeedForceUpdate)
            alert("后台下载中,请稍后...");
        Intent updateIntent = new Intent(UpdateDialogActivity.this, BreakpointLoadService.class);
        updateIntent.putExtra("isNeedToForceUpdate", isNeedForceUpdate);
        updateIntent.putExtra("app_info", appInfo);
        startService(updateIntent);
    }


    /**
     * Builds, without showing it, the mobile-data confirmation; isReStart picks resuming via
     * continueLoad over a fresh downloadAPP, and cancel only dismisses.
     */
    public Dialog getNetAlertDialog(final boolean isReStart) {
        final Dialog changeNetDialog = new Dialog(getContext(), R.style.myDialog);
        View changeNetView = View.inflate(getContext(), R.layout.layout_dialog_choosenet, null);
        TextView tv_yes = (TextView) changeNetView.findViewById(R.id.tv_yes);
        TextView tv_cancel = (TextView) changeNetView.findViewById(R.id.tv_cancel);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNetDialog.dismiss();
                if (isReStart) {
                    FileBreakpointLoader.continueLoad(getContext());
                } else {
                    downloadAPP();
                }
                if (!isNeedForceUpdate)
                    finish();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNetDialog.dismiss();
            }
        });
        changeNetDialog.setContentView(changeNetView);
        return changeNetDialog;
    }


    /**
     * Download started: optional-update screens close, forced ones show the progress bar and
     * disable the button so it can't start another download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartLoadAppEvent e) {
        if (!isNeedForceUpdate && !isFinishing()) {
            finish();
        }
        if (isNeedForceUpdate && !isFinishing()) {
            pb_updateload.setVisibility(View.VISIBLE);
            tv_update.setText("正在下载,请稍后");
            tv_update.setEnabled(false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartInstallAppEvent event) {
        // Re-enables the button as an install action and sets isStartInstall, so a later tap
        // outside the running-service branch skips the Wi-Fi prompt.
        if (!isFinishing() && event.isStartInstall()) {
            tv_update.setEnabled(true);
            tv_update.setText("点击安装");
            isStartInstall = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UploadAppProgressEvent event) {
        // Progress is ignored until StartLoadAppEvent has made the bar visible, so optional-update
        // screens never show it.
        if (!isFinishing() && pb_updateload.getVisibility() == View.VISIBLE) {
            pb_updateload.setProgress(event.getProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkEvent event) {
        // Only a network type of "3" changes anything: the button becomes the re-download action
        // handled in the click listener.
        if (event != null && TextUtils.equals(event.getNetType(), "3")) {
            tv_update.setText(getString(R.string.action_re_download));
            tv_update.setEnabled(true);

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Md5CheckFailEvent md5CheckFailEvent) {
        if (!isFinishing()) {
            // Needs a non-null AppInfo; the button then takes the MD5-failure label and is enabled
            // again.
            if (md5CheckFailEvent != null && md5CheckFailEvent.getInfo() != null) {
                tv_update.setText(getString(R.string.action_md5fail_download));
                tv_update.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forced updates return false without the default handling, so the back key can't close
        // the screen; optional ones keep normal behaviour.
        return (isNeedForceUpdate) ? false : super.onKeyDown(keyCode, event);
    }


}
