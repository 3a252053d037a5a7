/*
 * Lets the user search for a fault code and opens FaultCodeResultActivity with the text found.
 * Input is trimmed and checked before any request is made. The search button is disabled while a
 * query is outstanding and enabled again by either callback, so a second query cannot start until
 * the first has answered.
 */
package com.welvivik.hy.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.FaultInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.QueryFaultInfoImpl;

/**
 * 故障码搜索
 */
public class QueryFaultCodeActivity extends AppBaseActivity implements View.OnClickListener, QueryFaultInfoImpl.CallBack {
    /**
     * 故障码输入框
     */
    private EditText et_fault_code;
    /**
     * 搜索按钮
     */
    private Button btn_search;

    private static final String TAG = "QueryFaultCodeActivity";
    private BasePresenter.QueryFaultInfoPresenter queryFaultInfoPresenter;

    @Override
    protected void initVariables() {
        // The presenter answers through queryFaultInfoSuccess or queryFaultInfoFail on this
        // activity.
        queryFaultInfoPresenter = new QueryFaultInfoImpl(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView back = (ImageView) findViewById(R.id.iv_arrow);
        back.setOnClickListener(this);
        et_fault_code = (EditText) findViewById(R.id.et_fault_code);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_fault_code);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        LogUtils.logd(TAG, LogUtils.getThreadName() + v.getId());
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_search:
                // The enabled check drops taps that arrive while a query is still pending.
                if (btn_search.isEnabled()) {
                    String code = et_fault_code.getText().toString().trim();
                    LogUtils.log(TAG, "code:" + code);
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.showShort("请输入故障码！");
                        return;
                    } else if (!code.contains(" ")) {
                        ToastUtils.showShort("故障码格式错误！");
                        return;
                    }
                    // Disabled before sending so repeated taps cannot send the same query twice;
                    // both callbacks enable it again.
                    btn_search.setEnabled(false);
                    queryFaultInfoPresenter.queryFaultInfo(code, userInfo.getToken());
                }
                break;
        }
    }

    @Override
    public void queryFaultInfoSuccess(FaultInfo info) {
        btn_search.setEnabled(true);
        // The result text goes to the next screen under the extra key "faltInfo". A null answer or
        // one without text counts as not found and keeps the user on this screen.
        if (info != null && !TextUtils.isEmpty(info.getFaltInfo())) {
            Intent intent = new Intent(this, FaultCodeResultActivity.class);
            intent.putExtra("faltInfo", info.getFaltInfo());
            startActivity(intent);
        } else {
            ToastUtils.showShort("未找到，请确认故障码是否正确！");
        }
    }

    @Override
    public void queryFaultInfoFail(int resultCode, String message) {
        ToastUtils.showShort(message);
        btn_search.setEnabled(true);
    }
}
