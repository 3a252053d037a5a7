/*
 * Shows one work order's vehicle calibration details and lets the user poll the calibration result
 * or end calibration. The vehicle data and the work order arrive as serializable intent extras.
 * The SIM and work order code taken from them are sent with the user token on every refresh and
 * finish request. Two presenter objects handle those requests and call back into this activity,
 * which then updates the mileage and lock-car rows. A 10-second countdown gates the refresh
 * button. Leaving by the back arrow or back key goes through a dialog that ends calibration first.
 * The caller gets RESULT_OK with a demarcateResult text either after an all-success refresh, which
 * the handler closes 3 seconds later, or after a successful finish.
 */
package com.welvivik.hy.station.activity.workorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.telbelix.entity.DemarcateInfo;
import com.telbelix.entity.DemarcateResultInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.FinishDemarcateImpl;
import com.telbelix.presenter.RefreshDemarcateResultImpl;

import java.lang.ref.WeakReference;

/**
 * Implements both presenter callback interfaces, so the network results of refresh and finish come
 * back through the four callback methods below.
 */
public class RecorderCalibrationActivity extends AppBaseActivity implements View.OnClickListener, FinishDemarcateImpl.FinishDemarcateCallBack,
        RefreshDemarcateResultImpl.RefreshDemarcateResultCallBack {
    private final String TAG = RecorderCalibrationActivity.class.getSimpleName();
    private RefreshDemarcateResultImpl mRefreshDemarcateResult;
    private FinishDemarcateImpl mFinishDemarcate;
    private DemarcateInfo demarcateInfo;
    private WorkOrderFlag workOrderFlag;

    private TextView tvIsFinancialCar;// 是否为金融车
    private TextView tvManufacturers;// 终端厂
    private TextView tvSIM;
    private TextView tvVIN;
    private TextView tvTerminalNum;
    private TextView tvLockCar;
    private TextView tvMileage;
    private ImageView ivLockCar;// 锁车标识
    private ImageView ivMileage;// 里程标识
    private Button btnRefreshResult;
    private Button btnFinishCalibration;
    private RelativeLayout rlLockCar;
    /**
     * Taken from the DemarcateInfo extra's Mess in loadData; stays null when that extra or its
     * Mess is absent, and is then passed as null to both presenters.
     */
    private String sim;
    /**
     * Work order code from the WorkOrderFlag extra, sent with every refresh and finish request.
     */
    private String woCode;
    private MyMessageDialog dialog;
    private boolean isSuccess;
    /**
     * Countdown that locks the refresh button; created in initViews, restarted on each refresh,
     * and cancelled and nulled in onDestroy.
     */
    private TimerCount timer;
    /**
     * Used only to finish the activity after a delay once every item has been calibrated.
     */
    private MyHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_calibration);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Each presenter receives this activity twice, as it also implements that presenter's
        // callback interface.
        mRefreshDemarcateResult = new RefreshDemarcateResultImpl(this, this);
        mFinishDemarcate = new FinishDemarcateImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvIsFinancialCar = findViewById(R.id.tv_is_financialCar);
        tvManufacturers = findViewById(R.id.tv_manufacturers);
        tvSIM = findViewById(R.id.tv_sim_num);
        tvVIN = findViewById(R.id.tv_vin_num);
        tvTerminalNum = findViewById(R.id.tv_terminal_num);
        tvLockCar = findViewById(R.id.tv_lock_car);
        tvMileage = findViewById(R.id.tv_mileage);
        ivLockCar = findViewById(R.id.iv_lock_car);
        ivMileage = findViewById(R.id.iv_mileage);
        rlLockCar = findViewById(R.id.rl_lock_car);

        // Not cancelable, so the user has to pick yes or no; only yes ends calibration.
        dialog = new MyMessageDialog(this, R.style.myStyle);
        dialog.setCancelable(false);
        dialog.setMessage("返回确认", "只有结束标定后才能返回，是否结束标定", "是", "否", true);
        dialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                // Same request as the finish button; that button stays disabled until
                // finishDemarcateSuccess or finishDemarcateFail re-enables it.
                mFinishDemarcate.finishDemarcate(userInfo.getToken(), sim, woCode);
                btnFinishCalibration.setClickable(false);
            }

            @Override
            public void cancelMethod() {
            }
        });

        findViewById(R.id.iv_arrow).setOnClickListener(this);
        btnRefreshResult = findViewById(R.id.btn_refresh_result);
        btnFinishCalibration = findViewById(R.id.btn_finish_calibration);
        btnRefreshResult.setOnClickListener(this);
        btnFinishCalibration.setOnClickListener(this);
        // 10000 ms total with 1000 ms ticks, which matches the 10-second wait named in the hint
        // text set in loadData.
        timer = new TimerCount(10000, 1000);
        mHandler = new MyHandler(this);
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.loge(TAG, "Intent is null");
            finish();
            return;
        }
        // workOrderFlag is dereferenced on the next line without a check, so this extra must be
        // present.
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        demarcateInfo = (DemarcateInfo) intent.getSerializableExtra("demarcateInfo");
        woCode = workOrderFlag.getWoCode();
        if (demarcateInfo != null) {
            DemarcateInfo.Mess demarcateInfoMess = demarcateInfo.getMess();
            if (demarcateInfoMess != null) {
                tvVIN.setText(String.format("%s", demarcateInfoMess.getVin()));
                tvManufacturers.setText(String.format("%s", demarcateInfoMess.getManufacturer()));
                tvTerminalNum.setText(String.format("%s", demarcateInfoMess.getDeviceNo()));
                sim = demarcateInfoMess.getSim();
                tvSIM.setText(String.format("%s", sim));
                // A null flag counts as 0; only the value 1 marks the car as financial and shows
                // the lock-car row.
                int isFinancial = demarcateInfoMess.getIsFinancial() == null ? 0 : demarcateInfoMess.getIsFinancial();
                if (1 == isFinancial) {
                    tvIsFinancialCar.setText("是");
                    rlLockCar.setVisibility(View.VISIBLE);
                } else {
                    tvIsFinancialCar.setText("否");
                    rlLockCar.setVisibility(View.GONE);
                }
            }

            tvMileage.setText("");
            tvLockCar.setText("");
            ivMileage.setVisibility(View.GONE);
            ivLockCar.setVisibility(View.GONE);
            // The first countdown starts as soon as the data is shown, so the refresh button is
            // locked for its first 10 seconds. When demarcateInfo is null, none of this runs and
            // the button stays clickable.
            timer.start();
            tvMileage.setText("请10秒后手动刷新标定结果");
            tvMileage.setTextColor(Color.parseColor("#333333"));
            ivMileage.setVisibility(View.GONE);
            tvLockCar.setText("请10秒后手动刷新标定结果");
            tvLockCar.setTextColor(Color.parseColor("#333333"));
            ivLockCar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                dialog.show();
                break;
            case R.id.btn_refresh_result:
                // Restarting the countdown relocks the button for another 10 seconds after every
                // refresh request.
                timer.start();
                mRefreshDemarcateResult.refreshDemarcateResult(userInfo.getToken(), sim, woCode);
                btnRefreshResult.setClickable(false);
                break;
            case R.id.btn_finish_calibration:
                mFinishDemarcate.finishDemarcate(userInfo.getToken(), sim, woCode);
                btnFinishCalibration.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void finishDemarcateSuccess(int resultCode, String message) {
        // The button is re-enabled before finishing so its state is consistent even though the
        // screen closes.
        btnFinishCalibration.setClickable(true);
        Intent intent = new Intent();
        // Ending calibration by hand returns the failure text; the success text is returned only
        // from refreshDemarcateResultSuccess.
        intent.putExtra("demarcateResult", "标定失败");
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void finishDemarcateFail(int errorCode, String message) {
        ToastUtils.showToast(this, message);
        btnFinishCalibration.setClickable(true);
    }

    @Override
    public void refreshDemarcateResultSuccess(DemarcateResultInfo demarcateResultInfo, int resultCode) {
        if (demarcateResultInfo != null) {
            // Result 1 means every item succeeded; any other value leaves the page open for
            // another refresh.
            if (demarcateResultInfo.getResult() == 1) {
                isSuccess = true;
                ToastUtils.showToast(this, "所有项目标定成功，即将返回上级页面。");
                btnFinishCalibration.setClickable(false);
                // close this page after 3 seconds
                mHandler.sendEmptyMessageDelayed(1, 3000);

                // The result is set now, ahead of the delayed finish, so the caller receives the
                // success text when the handler closes the page.
                Intent intent = new Intent();
                intent.putExtra("demarcateResult", "标定成功");
                setResult(Activity.RESULT_OK, intent);
            } else {
                isSuccess = false;
            }

            // getItem() must be non-null here. Each flag is 1 for success and anything else for
            // failure: mile 0 and fnLock 1 give a red failure row for mileage and a blue success
            // row for lock-car.
            int mile = demarcateResultInfo.getItem().getMile();
            int fnlock = demarcateResultInfo.getItem().getFnLock();
            if (mile == 1) {
                tvMileage.setText("标定成功");
                tvMileage.setTextColor(Color.parseColor("#4287FF"));
                ivMileage.setVisibility(View.VISIBLE);
                ivMileage.setImageResource(R.drawable.ic_yes);
            } else {
                tvMileage.setText("标定失败");
                tvMileage.setTextColor(Color.parseColor("#FF595E"));
                ivMileage.setVisibility(View.VISIBLE);
                ivMileage.setImageResource(R.drawable.ic_no);
            }

            if (fnlock == 1) {
                tvLockCar.setText("标定成功");
                tvLockCar.setTextColor(Color.parseColor("#4287FF"));
                ivLockCar.setVisibility(View.VISIBLE);
                ivLockCar.setImageResource(R.drawable.ic_yes);
            } else {
                tvLockCar.setText("标定失败");
                tvLockCar.setTextColor(Color.parseColor("#FF595E"));
                ivLockCar.setVisibility(View.VISIBLE);
                ivLockCar.setImageResource(R.drawable.ic_no);
            }

        } else {
            LogUtils.logd(TAG, "DemarcateResultInfo is null");
            ToastUtils.showToast(this, "返回数据为空！");
        }
    }

    @Override
    public void refreshDemarcateResultFail(int errorCode, String message) {
        ToastUtils.showToast(this, message);
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's buttons directly.
     */
    class TimerCount extends CountDownTimer {

        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnRefreshResult.setBackgroundColor(Color.parseColor("#DDDDDD"));
            btnRefreshResult.setClickable(false);
            // Integer division drops the fraction, so a tick with 9500 ms left shows 9.
            btnRefreshResult.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Copies the finish button's background drawable to restore the normal look after the
            // grey countdown colour.
            btnRefreshResult.setBackground(btnFinishCalibration.getBackground());
            btnRefreshResult.setClickable(true);
            btnRefreshResult.setText("刷新标定结果");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick/onFinish calls from touching the buttons after
        // destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key opens the confirm dialog and skips super.onKeyDown, so the default back
        // handling is not run from here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialog.show();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Static, holding only a weak reference, so a queued delayed message does not keep the
     * activity reachable.
     */
    static class MyHandler extends Handler {
        private final WeakReference<Activity> activityWeakReference;

        public MyHandler(Activity activity) {
            this.activityWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message's what value is not checked; any message finishes the activity if it is
            // still referenced.
            if (null != activityWeakReference.get()) {
                activityWeakReference.get().finish();
            }
        }
    }
}
