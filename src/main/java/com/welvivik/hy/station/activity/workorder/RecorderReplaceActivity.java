/*
 * Collects a replacement terminal (SIM) number for the work order's vehicle, requests calibration
 * data for it, and opens RecorderCalibrationActivity with that data. The WorkOrderFlag intent
 * extra supplies the work order code and the VIN shown as the chassis number. On a successful
 * request, the entered SIM and the local VIN are written into the returned DemarcateInfo before it
 * is forwarded. When the calibration screen returns RESULT_OK with data, that data is passed on to
 * this activity's caller and this screen closes.
 */
package com.welvivik.hy.station.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.telbelix.entity.DemarcateInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.DemarcateImpl;

public class RecorderReplaceActivity extends AppBaseActivity implements View.OnClickListener, DemarcateImpl.DemarcateCallBack {
    private final String TAG = RecorderReplaceActivity.class.getSimpleName();
    /**
     * Tags the calibration launch so onActivityResult can recognise its reply.
     */
    private final int RECORDER_REPLACE_REQUEST_CODE = 2;
    private DemarcateImpl mDemarcate;
    private TextView tvChassisNum;
    private EditText etSimNum;
    private Button btnCalibration;
    private WorkOrderFlag workOrderFlag;
    private String woCode;
    private String chassisNum;
    private String sim;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_replace);
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, until the user taps the SIM field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void initVariables() {
        mDemarcate = new DemarcateImpl(this, this);
        // The extra is dereferenced straight away, so a missing workOrderFlag cannot be handled
        // here.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        woCode = workOrderFlag.getWoCode();
        chassisNum = workOrderFlag.getVinCode();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btnCalibration = findViewById(R.id.btn_calibration);
        btnCalibration.setOnClickListener(this);
        tvChassisNum = findViewById(R.id.tv_chassis_num);
        etSimNum = findViewById(R.id.et_sim_num);
        tvChassisNum.setText(chassisNum);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_calibration:
                sim = String.valueOf(etSimNum.getText());
                if (TextUtils.isEmpty(sim)) {
                    ToastUtils.showToast(this, "终端号不能为空");
                } else if (sim.length()<11 || sim.length()>12) {
                    ToastUtils.showToast(this, "终端号应该为11或12位数字");
                } else {
                    mDemarcate.demarcate(userInfo.getToken(), chassisNum, sim, woCode);
                    // Stays disabled until demarcateSuccess or demarcateFail runs, which blocks
                    // duplicate requests.
                    btnCalibration.setClickable(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void demarcateSuccess(DemarcateInfo demarcateInfo, int resultCode) {
        btnCalibration.setClickable(true);
        if (demarcateInfo == null) {
            LogUtils.logd(TAG, "DemarcateInfo is null");
            ToastUtils.showToast(this, "返回数据为空！");
        } else {
            // getMess() must be non-null. The entered SIM and local VIN overwrite the returned
            // values, so the calibration screen shows and sends what was used here.
            demarcateInfo.getMess().setSim(sim);
            demarcateInfo.getMess().setVin(chassisNum);
            Intent intent = new Intent(this, RecorderCalibrationActivity.class);
            intent.putExtra("demarcateInfo", demarcateInfo);
            intent.putExtra("workOrderFlag", workOrderFlag);
            startActivityForResult(intent, RECORDER_REPLACE_REQUEST_CODE);
        }
    }

    @Override
    public void demarcateFail(int errorCode, String message) {
        btnCalibration.setClickable(true);
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // Other request codes and a null data intent are ignored; a non-OK result leaves this
            // screen open for another attempt.
            if ((RECORDER_REPLACE_REQUEST_CODE == requestCode) && (data != null)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
}
