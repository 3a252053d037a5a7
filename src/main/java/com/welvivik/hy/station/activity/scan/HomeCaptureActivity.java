/*
 * Scanner screen that turns a camera frame into a lookup request. decodeFrame decodes with the
 * shared reader and, on the first hit, closes the capture gate and posts the text to dealData on
 * the main thread. dealData trims it, shows progress, disables the button and calls the base class
 * request with the app's stored longitude and latitude. The base class answers through setStatus
 * or onFail, and both reopen the gate through initCapture, as does the rescan button. Any flag
 * other than IndexPage switches the title to 接车.
 */
package com.welvivik.hy.station.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.zxing.activity.CaptureActivity;

/**
 * 扫描VIN页面
 * Opened by the home tile ("IndexPage"), the list's receive-car button ("acceptCar") and the
 * detail's confirm ("List"), each with "workOrderFlag". A frame handed in by the camera is decoded
 * with zxing core; the code found becomes scanData and goes to ScanBaseActivity.requestData.
 */
public class HomeCaptureActivity extends ScanBaseActivity implements View.OnClickListener, OnFailInterface.Capture {

    private static final String TAG = HomeCaptureActivity.class.getSimpleName();

    /**
     * One reader is reused for every frame; decodeFrame is synchronized, so two threads never use
     * it at once.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * True while a frame may be decoded; cleared by the first code found, so one scan sends one
     * request, and set again by initCapture.
     */
    private volatile boolean mCapturing;

    @Override
    protected void initVariables() {
        LogUtils.log(TAG, LogUtils.getThreadName());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.log(TAG, LogUtils.getThreadName());
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        View view_input = findViewById(R.id.view_input);
        iv_arrow.setOnClickListener(this);
        view_input.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, which runs initViews.
        setContentView(R.layout.activity_home_capture);
        super.onCreate(savedInstanceState);
        // workOrderFlag is read by ScanBaseActivity.onCreate, after initViews.
        if (workOrderFlag != null && !"IndexPage".equals(workOrderFlag.getFlag())) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_title);
            tvTitle.setText("接车");
        }
        // Registers this screen to receive lookup and accept-car failures from the base class.
        captureFail = this;
        initCapture();
    }

    /**
     * (Re)starts decoding the frames handed in.
     */
    public void initCapture() {
        // volatile, so a frame thread sees the gate reopened on the main thread even before it
        // enters the lock.
        mCapturing = true;
    }

    /**
     * Decodes one camera frame; true when it held a code, which then goes to dealData on the main
     * thread.
     */
    public synchronized boolean decodeFrame(Bitmap frame) {
        // Frames arriving after a hit, until initCapture runs, are dropped without decoding.
        if (!mCapturing) {
            return false;
        }
        final Result result = CaptureActivity.decode(mReader, frame);
        // A null result leaves the gate open, so the next frame handed in is tried.
        if (result == null) {
            return false;
        }
        // Cleared before the post, so frames queued behind this one cannot start a second request
        // while dealData is still pending.
        mCapturing = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dealData(result.getText(), result.getBarcodeFormat().toString());
            }
        });
        return true;
    }

    /**
     * 处理扫描结果，联网请求数据
     */
    private void dealData(String result, String codeFormat) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> result:" + result + ",codeFormat:" + codeFormat);
        // The decoded text can arrive after the user has left; no request is started then and the
        // gate stays closed.
        if (isFinishing()) {
            return;
        }
        // A code that trims to nothing reopens the gate instead of sending a request; e.g. "  "
        // becomes "" and scanning simply continues.
        scanData = result == null ? "" : result.trim();
        if (TextUtils.isEmpty(scanData)) {
            initCapture();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Rescan is blocked while the request is in flight; onFail or setStatus enable it again.
        btn_confirm.setEnabled(false);
        // scanData is assigned above because the base class request sends it.
        requestData(myApplication.getdLon(), myApplication.getdLat());
    }

    @Override
    public void setStatus() {
        // Null check because this may run before initViews has assigned the button.
        if (btn_confirm != null) {
            btn_confirm.setEnabled(true);
        }
        initCapture();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // 重新扫描
                progressBar.setVisibility(View.INVISIBLE);
                initCapture();
                break;
            case R.id.view_input:
                // The flag is passed on to the manual input screen, and this scanner closes so
                // Back does not return to it.
                Intent intent = new Intent(getApplicationContext(), VINInputActivity.class);
                // The same flag object is passed on, so the input screen takes the same home, list
                // or detail path.
                intent.putExtra("workOrderFlag", workOrderFlag);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onFail(int code, String errorMsg) {
        // Resets the loading state and restarts the capture so another code can be scanned.
        progressBar.setVisibility(View.GONE);
        btn_confirm.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + code + ",message:" + errorMsg);
        ToastUtils.showShort(errorMsg);
        initCapture();
    }
}
