/*
 * Issues a request for a service station fault record, identified by a work order code and a VIN,
 * and relays the outcome to a callback supplied by the caller. The constructor stores the callback
 * and the activity. syncServerstationFaultRecord builds a request callback bound to that activity
 * and hands it to HttpApi together with the arguments. On success the response data and result
 * code go to the callback. On failure the error is logged and passed on, and a null callback means
 * only the log remains.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.FaultRecordInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class SyncServerstationFaultRecordImpl implements BasePresenter.SyncServerstationFaultRecordPresenter{
    private final String TAG = SyncServerstationFaultRecordImpl.class.getSimpleName();
    private SyncServerstationFaultRecordCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;
    public SyncServerstationFaultRecordImpl(SyncServerstationFaultRecordCallBack mCallBack, AppBaseActivity activity){
        this.mCallBack = mCallBack;
        this.mAppBaseActivity = activity;
    }

    public void syncServerstationFaultRecord(String token, String woCode, String vinCode) {
        // requireNonNull throws NullPointerException before any request is made if the constructor
        // got a null activity. The callback is an inner instance of AppBaseActivity, so it keeps a
        // reference to that activity.
        AppBaseActivity.AbstractRequestCallback<FaultRecordInfo> callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<FaultRecordInfo>() {
            @Override
            public void onSuccess(ApiResponse<FaultRecordInfo> response) {
                // The data is unwrapped here, so the callback receives the entity and the result
                // code separately rather than the whole response.
                FaultRecordInfo info=response.getData();
                if(mCallBack != null){
                    mCallBack.syncServerstationFaultRecordSuccess(info,response.getResultCode());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, LogUtils.getClassName()+"resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if(mCallBack != null){
                    mCallBack.syncServerstationFaultRecordFail(errorCode,errorMsg);
                }
            }
        };

        HttpApi.syncServerstationFaultRecord(mAppBaseActivity, callback, token, woCode, vinCode);
    }

    /**
     * 同步服务站故障记录回调
     */
    public interface SyncServerstationFaultRecordCallBack{
        void syncServerstationFaultRecordSuccess(FaultRecordInfo info, int resultCode);
        void syncServerstationFaultRecordFail(int errorCode, String errorMsg);
    }
}
