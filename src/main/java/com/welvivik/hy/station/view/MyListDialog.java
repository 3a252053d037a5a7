/*
 * Lists the strings from setData in a dialog. Any row tap closes it, opens the dialer on the
 * expert number of the info given at construction, and posts a call record for the work order.
 * setData must run before the first show(), since onCreate hands mData to the adapter.
 */
package com.welvivik.hy.station.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.miriza.common.utils.LogUtils;
import com.telbelix.entity.ServerstationAssemblyInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.DialExpertPhoneRecordImpl;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;

import java.util.List;

/**
 * 技术支持专家列表: tapping a row dials the assembly's expert and records the call for the work
 * order (dialExpertPhoneRecord).
 */
public class MyListDialog extends Dialog {

    private static final String TAG = "MyListDialog";
    private final AppBaseActivity mActivity;
    private final WorkOrderFlag mWorkOrderFlag;
    private final ServerstationAssemblyInfo.Info mInfo;
    private List<String> mData;

    public MyListDialog(AppBaseActivity activity, int themeResId, WorkOrderFlag workOrderFlag, ServerstationAssemblyInfo.Info info) {
        super(activity, themeResId);
        mActivity = activity;
        mWorkOrderFlag = workOrderFlag;
        mInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_list);
        ListView listView = (ListView) findViewById(R.id.lv_list);
        // The row layout's root must be a TextView, because ArrayAdapter without a text-view id
        // writes each string straight into it.
        listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_my_list_dialog, mData));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first means the dialog is gone before the dialer opens.
                dismiss();
                dial();
            }
        });
    }

    public void setData(List<String> data) {
        mData = data;
    }

    private void dial() {
        // ACTION_DIAL only fills the number into the dialer and the user still places the call, so
        // no call permission is needed.
        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mInfo.getExpertPhone())));
        // The record is posted as soon as the dialer opens, whether or not the call is made. Both
        // outcomes are only logged.
        new DialExpertPhoneRecordImpl(mActivity, new DialExpertPhoneRecordImpl.DialExpertPhoneRecordCallBack() {
            @Override
            public void success() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "记录成功");
            }

            @Override
            public void fail(int resultCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + resultCode + errorMessage);
            }
        }).dialExpertPhoneRecord(mActivity.userInfo.getToken(), mWorkOrderFlag.getWoCode(), mInfo.getName(),
                mInfo.getExpertName(), mInfo.getExpertPhone(), mInfo.getAssemblyId(), mInfo.getChipTubeId());
    }
}
