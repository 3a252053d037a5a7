/*
 * Lets the user request a second outbound rescue for the work order passed in as "workOrderFlag",
 * giving a reason of 5 to 100 characters. On confirm, the reason is validated, the button is
 * disabled, a spinner shows, and the presenter sends the request with the current coordinates. The
 * presenter reports through secOuthelpSuccess, which shows a toast and calls setPage, or through
 * secOuthelpFail, which lets the user try again.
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
import com.welvivik.hy.station.utils.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.workorder.WorkOrderSecOuthelpPresenterImpl;

/**
 * @description：发起二次外出救援
 **/
public class WorkOrderSecOutHelpActivity extends AppBaseActivity implements View.OnClickListener, WorkOrderSecOuthelpPresenterImpl.SecOuthelpCallBack {
    private static final String TAG = WorkOrderSecOutHelpActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private Button btn_confirm;
    private EditText et_info;

    private WorkOrderFlag workOrderFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_secouthelp);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Read in initVariables; its woCode is sent with the request and its woType is passed to
        // setPage after success.
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");

        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        et_info = (EditText) findViewById(R.id.et_operateInfo);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        iv_arrow.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                String content = et_info.getText().toString();
                // Continues only when RegexUtils.isContentEmpty returns true for the reason,
                // prompt and 100-character limit; a reason under 5 characters then gets a toast
                // giving the 5 to 100 range.
                if (RegexUtils.isContentEmpty(getApplicationContext(), content, "请输入申请原因", 100)) {
                    if (content.length() >= 5) {
                        // Stays disabled until secOuthelpFail, so a second tap cannot send a
                        // duplicate request; success never enables it again.
                        btn_confirm.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);

                        BasePresenter.WordOrderSecOuthelpPresenter presenter = new WorkOrderSecOuthelpPresenterImpl(this, this);
                        //获取二次外出经纬度
                        double dLon = myApplication.getdLon();
                        double dLat = myApplication.getdLat();
                        // A position of exactly 0,0 counts as unknown, and "1","1" is sent in
                        // place of real coordinates; otherwise both doubles go as strings.
                        if (dLon == 0 && dLat == 0) {
                            presenter.secOutRepair(userInfo.getToken(), workOrderFlag.getWoCode(), content, "1", "1");
                        } else {
                            presenter.secOutRepair(userInfo.getToken(), workOrderFlag.getWoCode(), content, dLon + "", dLat + "");
                        }
                    } else {
                        ToastUtils.showShort("申请原因最少5个字或字符，最多100个字或字符");
                    }
                }
                break;
        }
    }

    @Override
    public void secOuthelpSuccess() {
        ToastUtils.showShort("申请成功，请尽快出发！");
        setPage(2, workOrderFlag.getWoType());
    }

    @Override
    public void secOuthelpFail(int resultCode, String message) {
        // Re-enabling the button and hiding the spinner lets the user correct the reason and
        // submit again.
        btn_confirm.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }
}
