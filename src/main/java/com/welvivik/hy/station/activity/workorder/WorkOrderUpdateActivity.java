/*
 * Lets the user request a change to a work order. It reads the order from the launching Intent and
 * takes a reason typed into a text field. On the update button it sends the token, order code,
 * reason and the app's last known coordinates through WorkOrderUpdatePresenterImpl. The presenter
 * reports back through workorderUpdateSuccess or workorderUpdateFail, which this activity
 * implements as its callback. While a request is pending the button is disabled and a progress bar
 * is shown; only the failure path restores them, while success removes the local copy of the order
 * for statuses other than 2 and moves on via setPage.
 */
package com.welvivik.hy.station.activity.workorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.utils.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.workorder.WorkOrderUpdatePresenterImpl;

public class WorkOrderUpdateActivity extends AppBaseActivity implements View.OnClickListener, WorkOrderUpdatePresenterImpl.WordOrderUpdateCallBack {
    private static final String TAG = WorkOrderCloseActivity.class.getSimpleName();
    /**
     * Read from the "workOrderFlag" Intent extra; onClick and the success callback dereference it,
     * so the activity relies on the caller supplying it.
     */
    private WorkOrderFlag workOrderFlag;
    private EditText et_info;
    private Button btn_update;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before calling super.onCreate, so any findViewById done during the
        // superclass's onCreate can already see these views.
        setContentView(R.layout.activity_workorder_update);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = findViewById(R.id.progressBar);
        ImageView iv_arrow = findViewById(R.id.iv_arrow);
        et_info = findViewById(R.id.et_operateInfo);
        btn_update = findViewById(R.id.btn_update);

        iv_arrow.setOnClickListener(this);
        btn_update.setOnClickListener(this);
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
            case R.id.btn_update:
                String content = et_info.getText().toString();
                // Submission proceeds only when RegexUtils.isContentEmpty returns true for the
                // reason text; that call also receives a prompt string and the value 100.
                if (RegexUtils.isContentEmpty(getApplicationContext(), content, "请输入修改原因", 100)) {
                    double dLon = myApplication.getdLon();
                    double dLat = myApplication.getdLat();
                    String pos = "";
                    // When both coordinates are exactly 0.0, the fixed "1,1" is sent instead;
                    // otherwise longitude comes first, so 113.2 and 23.1 give "113.2,23.1".
                    if (dLon == 0.0 && dLat == 0.0) {
                        pos = "1,1";
                    } else {
                        pos = "" + dLon + "," + dLat;
                    }
                    // Disabling the button stops a second tap from sending a duplicate request
                    // while this one is in flight.
                    btn_update.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // A new presenter is made per submission, with this activity as both the
                    // context and the callback.
                    BasePresenter.WordOrderUpdatePresenter presenter = new WorkOrderUpdatePresenterImpl(this, this);
                    presenter.applyChangeOrder(userInfo.getToken(), workOrderFlag.getWoCode(), content, pos);
                }
                break;
        }
    }

    @Override
    public void workorderUpdateSuccess() {
        // Orders with status 2 keep their local record; any other status has it deleted by order
        // code before leaving the page.
        if (2 != workOrderFlag.getWoStatus()) {
            OpeartHelper.deleteWorkOrder(getApplicationContext(), workOrderFlag.getWoCode());
        }
        ToastUtils.showShort("申请已成功提交，请关注修改结果！");
        setPage(workOrderFlag.getWoStatus(), workOrderFlag.getWoType());
    }

    @Override
    public void workorderUpdateFail(int resultCode, String message) {
        // Restores the controls locked in onClick so the user can retry, then shows the server's
        // message.
        progressBar.setVisibility(View.GONE);
        btn_update.setEnabled(true);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }
}
