package com.welvivik.hy.station.activity.accepting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.RefuseOrderImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拒绝工单，并写入拒绝理由
 */
public class RefuseOrderActivity extends AppBaseActivity implements RefuseOrderImpl.CallBack, View.OnClickListener {

    private static final String TAG = "RefuseOrderActivity";

    private XCDropDownListView view_refuse_type;
    private EditText et_content;
    private Button btn_submit;
    private ProgressBar progressBar;

    private MyApplication myApplication;
    private BasePresenter.RefuseOrderPresenter refuseOrderPresenter;

    private String[] types;
    private List<BaseDataInfo.BaseData> refuseTypeList;
    private String woCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, presumably because the base class runs
        // initViews there and needs the views in place.
        setContentView(R.layout.activity_cancle_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        refuseOrderPresenter = new RefuseOrderImpl(this, this);
        myApplication = (MyApplication) getApplication();
        userInfo = myApplication.getUserInfo();
        // 工单号
        woCode = getIntent().getStringExtra("woCode");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        iv_arrow.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        view_refuse_type = (XCDropDownListView) findViewById(R.id.view_refuse_type);

        /* ========== 拒绝下拉框 ========== */
        refuseTypeList = myApplication.refuseTypeList;
        ArrayList<String> typeNameList = new ArrayList<>();
        for (BaseDataInfo.BaseData info : refuseTypeList) {
            typeNameList.add(info.getName());
        }
        types = typeNameList.toArray(new String[typeNameList.size()]);
        view_refuse_type.setDefaultData("请选择拒绝类型");
        // The dropdown only gets items when the list is non-empty; with no refuse types only the
        // placeholder shows and submit keeps rejecting it.
        if (types.length > 0) {
            view_refuse_type.setItemsData(Arrays.asList(types));
        }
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
            case R.id.btn_submit:
                // 选择拒绝类型
                String refuse = view_refuse_type.getData();
                // The placeholder text doubles as the "nothing chosen" marker, so it must stay
                // identical to the string passed to setDefaultData.
                if ("请选择拒绝类型".equals(refuse)) {
                    ToastUtils.showShort("请选择拒绝类型");
                    return;
                }

                // 拒绝类型
                int refusePosition = view_refuse_type.getDataPosition();
                // The dropdown position indexes refuseTypeList directly; this holds because types
                // was built from that list in the same order.
                BaseDataInfo.BaseData refuseType = refuseTypeList.get(refusePosition);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> refuseType:" + refuseType);

                // 拒绝理由
                String content = et_content.getText().toString();
                // Empty content passes and is sent as an empty reason; only text longer than 100
                // characters is rejected.
                if (!TextUtils.isEmpty(content) && (content.length() > 100)) {
                    ToastUtils.showShort("拒绝理由最多可输入100个字或字符");
                    return;
                }

                // 定位经纬度
                double lon = myApplication.getdLon(), lat = myApplication.getdLat();
                String pos = "";
                // A location of exactly 0,0 is treated as "no fix" and replaced by "1,1" before
                // sending.
                if (lon == 0 && lat == 0) {
                    pos = "1,1";
                } else {
                    pos = lon + "," + lat;
                }

                // Submit stays disabled until success or fail re-enables it, which blocks
                // duplicate refusal requests.
                btn_submit.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                refuseOrderPresenter.refuseOrder(woCode, content, pos, userInfo.getToken(), refuseType.getValue());
                break;
            default:
                break;
        }
    }

    @Override
    public void success(ApiResponse<Object> info) {
        btn_submit.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort("已提交成功，请关注审核结果！");
        // RESULT_OK tells the caller the order was refused so it can refresh.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void fail(int resultCode, String message) {
        btn_submit.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
    }
}
