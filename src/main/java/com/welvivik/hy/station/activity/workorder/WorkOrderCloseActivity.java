/*
 * Lets the user request closing a work order by picking a close type from server base data and
 * entering an optional description. Close types are fetched when the views are set up and are kept
 * in the shared application list. Their names fill the dropdown, so a dropdown position indexes
 * both the types array and closeTypeList. Three specific type names show an extra recorder
 * checkbox, and its 0/1 state is sent only with those types. Presenter callbacks either remove the
 * local order and move to the next page, or restore the form for another try.
 */
package com.welvivik.hy.station.activity.workorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.basedata.QueryBaseDataPresenterImpl;
import com.telbelix.presenter.workorder.WorkOrderClosePresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <b>功能描述：</b>  申请关闭工单类 <br>
 */

public class WorkOrderCloseActivity extends AppBaseActivity implements View.OnClickListener,WorkOrderClosePresenterImpl.WorkOrderCloseCallBack{
    private static final String TAG = WorkOrderCloseActivity.class.getSimpleName();
    private List<BaseDataInfo.BaseData> closeTypeList;
    private XCDropDownListView view_close_type;
    private WorkOrderFlag workOrderFlag;
    private EditText et_info;
    private ProgressBar progressBar;
    private Button btn_close;
    private String[] types;
    /**
     * 1 when the recorder checkbox is ticked, 0 otherwise. It is sent as a string only for the
     * three close types that show the checkbox.
     */
    private int isExistsRecorder = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_workorder_close);
        // The layout is set before the base onCreate, so any view lookups made during that call
        // can find their views.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        workOrderFlag= (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG,LogUtils.getThreadName()+">>>> workOrderFlag:"+workOrderFlag);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);
        ImageView iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        view_close_type= (XCDropDownListView) findViewById(R.id.view_close_type);
        view_close_type.setDefaultData("请选择关闭类型");
        et_info= (EditText) findViewById(R.id.et_operateInfo);
        btn_close= (Button) findViewById(R.id.btn_close);
        final LinearLayout llRecorder = (LinearLayout) findViewById(R.id.ll_recorder);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox_recorder);
        iv_arrow.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        getCloseTypeList(workOrderFlag);

        view_close_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // types is filled only after close types load. Its order matches the dropdown
                // items, so position maps straight to a name.
                LogUtils.logd(TAG,LogUtils.getThreadName()+">>>> types:"+types[position]);
                if (types[position].equals("系统异常") || types[position].equals("故障点无信号") || types[position].equals("无法接车")) {
                    llRecorder.setVisibility(View.VISIBLE);
                } else {
                    llRecorder.setVisibility(View.GONE);
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    isExistsRecorder = 1;
                } else {
                    isExistsRecorder = 0;
                }
                LogUtils.logd(TAG,LogUtils.getThreadName()+">>>> isChecked:"+isExistsRecorder);
            }
        });
    }

    /**
     * 获取申请关闭工单的关闭类型
     * @param workOrderFlag 工单标志
     */
    public void getCloseTypeList(WorkOrderFlag workOrderFlag){
        BasePresenter.QueryBaseDataPresenter closeTypePresenter=new QueryBaseDataPresenterImpl(this,new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {
            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> baseDataInfoList) {
                //基础数据查询
                if (baseDataInfoList!=null&&baseDataInfoList.size()>0){
                    // The shared application list is refilled in place and closeTypeList points at
                    // it, so the later lookup by dropdown position reads the same order the names
                    // were built from.
                    myApplication.closeTypeList.clear();
                    myApplication.closeTypeList.addAll(baseDataInfoList);
                    closeTypeList=myApplication.closeTypeList;

                    List<String> typeNameList=new ArrayList<>();
                    for (BaseDataInfo.BaseData item:closeTypeList){
                        typeNameList.add(item.getName());
                    }
                    types=typeNameList.toArray(new String[typeNameList.size()]);
                    if(types.length>0){
                        view_close_type.setItemsData(Arrays.asList(types));
                    }
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG,LogUtils.getThreadName()+">>>resultCode:"+resultCode+",message:"+message);
            }
        });
        closeTypePresenter.getBaseData("A052","A",workOrderFlag.getWoCode());
    }

    protected void initViews(Bundle savedInstanceState) {        
    }

    protected void loadData() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_close:

                // The dropdown shows its placeholder text until an item is picked, so matching
                // that text means no type was chosen.
                if ("请选择关闭类型".equals(view_close_type.getData())) {
                    ToastUtils.showShort("请选择关闭类型");
                } else {
                    //关闭类型
                    BaseDataInfo.BaseData closeType = closeTypeList.get(view_close_type.getDataPosition());
                    //关闭描述
                    String content = et_info.getText().toString();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> closeType:" + closeType);
                    // An empty description is allowed. Only text longer than 100 characters is
                    // rejected; for example, 101 characters shows the limit toast and nothing is
                    // sent.
                    if (!TextUtils.isEmpty(content) && content.length() > 100) {
                        ToastUtils.showShort("关闭原因最多可输入100个字或字符");
                    } else {
                        double dLon = myApplication.getdLon();
                        double dLat = myApplication.getdLat();

                        String pos = "";
                        // Only when both coordinates are 0 is the fixed "1,1" sent. Otherwise the
                        // pair is sent as is, e.g. lon 116.3 and lat 39.9 give "116.3,39.9", even
                        // if one of them is 0.
                        if (dLon == 0 && dLat == 0) {
                            pos = "1,1";
                        } else {
                            pos = dLon + "," + dLat;
                        }

                        // The button is disabled and the progress bar shown until a callback
                        // arrives. Only the failure callback restores them.
                        btn_close.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        //工单关闭
                        BasePresenter.WordOrderClosePresenter presenter = new WorkOrderClosePresenterImpl(this, WorkOrderCloseActivity.this);
                        // This uses the same three type names that show the recorder checkbox.
                        // Only these send the extra recorder argument, so the server receives the
                        // flag only when the user could set it.
                        if (closeType.getName().equals("系统异常") || closeType.getName().equals("故障点无信号") || closeType.getName().equals("无法接车")) {
                            presenter.applyCloseOrder(userInfo.getToken(), workOrderFlag.getWoCode(), closeType.getValue() + "", closeType.getName(), content, pos,String.valueOf(isExistsRecorder));
                        } else {
                            presenter.applyCloseOrder(userInfo.getToken(), workOrderFlag.getWoCode(), closeType.getValue() + "", closeType.getName(), content, pos);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void workorderCloseSuccess() {
        // A work order with status 2 is kept locally; any other status is deleted from local
        // storage before navigating on.
        if(2!=workOrderFlag.getWoStatus()) {
            //删除工单
            OpeartHelper.deleteWorkOrder(getApplicationContext(), workOrderFlag.getWoCode());
        }
        ToastUtils.showShort("申请已成功提交，请关注审核结果！");
        setPage(workOrderFlag.getWoStatus(),workOrderFlag.getWoType());
    }

    @Override
    public void workorderCloseFail(int resultCode, String message) {
        // Restores the form so the user can correct the input and submit again.
        progressBar.setVisibility(View.GONE);
        btn_close.setEnabled(true);
        LogUtils.logd(TAG,LogUtils.getThreadName()+">>>> resultCode:"+resultCode+",message:"+message);
        ToastUtils.showShort(message);
    }
}
