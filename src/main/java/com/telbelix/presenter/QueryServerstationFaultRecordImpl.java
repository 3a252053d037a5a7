/*
 * Fetches one page of fault records for a station fault record id and delivers the list to a
 * QueryServerstationFaultRecordCallBack. The query method wraps the callback in the host
 * activity's AbstractRequestCallback. It passes that callback, with the id, token and paging
 * values, to HttpApi. Successful responses are reduced to their data; failures are logged under
 * this class's tag and forwarded with code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.ServerstationFaultRecordInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//查询工位故障记录
public class QueryServerstationFaultRecordImpl implements BasePresenter.QueryServerstationFaultRecordPresenter {
    private final String TAG = QueryServerstationFaultRecordImpl.class.getSimpleName();
    /**
     * Optional receiver. A null one makes both outcomes no-ops apart from the failure log.
     */
    private QueryServerstationFaultRecordCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public QueryServerstationFaultRecordImpl(QueryServerstationFaultRecordCallBack callBack, AppBaseActivity baseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = baseActivity;
    }

    @Override
    public void queryServerstationFaultRecord(String faultRecordId, String token, String page_number, String page_size) {
        // A NullPointerException here means no activity was given, and the request is then never
        // sent.
        RequestCallback<ServerstationFaultRecordInfoList> callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<ServerstationFaultRecordInfoList>() {
            @Override
            public void onSuccess(ApiResponse<ServerstationFaultRecordInfoList> response) {
                ServerstationFaultRecordInfoList listInfo = response.getData();
                if (mCallBack != null) {
                    mCallBack.queryServerstationFaultRecordSuccess(listInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The log text is the class name from LogUtils.getClassName() followed by, for
                // example, resultCode:500,errorMessage:timeout.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.queryServerstationFaultRecordFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryServerstationFaultRecord(mAppBaseActivity,callback,
                faultRecordId, token, page_number, page_size);
    }

    public interface QueryServerstationFaultRecordCallBack {
        void queryServerstationFaultRecordSuccess(ServerstationFaultRecordInfoList serverstationFaultRecordInfoList);

        void queryServerstationFaultRecordFail(int resultCode, String errorMessage);
    }
}
