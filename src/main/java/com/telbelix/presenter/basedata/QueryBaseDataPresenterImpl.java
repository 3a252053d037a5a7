/*
 * Looks up base data by code, type and work-order code and delivers the inner list of entries to a
 * QueryBaseDataCallBack. A callback bound to the stored activity is passed to HttpApi. When the
 * reply arrives, the wrapper and its data object are unwrapped step by step, so the listener
 * receives only the list. Failures are logged and forwarded with their code and message.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class QueryBaseDataPresenterImpl implements BasePresenter.QueryBaseDataPresenter {

    public interface QueryBaseDataCallBack {

        /**
         * Info may be null when the reply held no data object.
         */
        void baseDataSuccess(List<BaseDataInfo.BaseData> Info);

        void baseDataFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryBaseDataPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * A null value here means results are discarded.
     */
    private QueryBaseDataCallBack callBack;

    public QueryBaseDataPresenterImpl(AppBaseActivity appBaseActivity, QueryBaseDataCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 基础数据查询
     */
    @Override
    public void getBaseData(String code, String type, String woCode) {
        RequestCallback<BaseDataInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<BaseDataInfo>() {
            @Override
            public void onSuccess(ApiResponse<BaseDataInfo> apiResponse) {
                // A null response ends handling silently, and the listener gets neither success
                // nor failure.
                if (apiResponse == null) return;
                if (callBack != null) {
                    // A null data object is passed on as a null list.
                    BaseDataInfo data = apiResponse.getData();
                    // Only the list is forwarded; any other fields of the data object are dropped
                    // here.
                    List<BaseDataInfo.BaseData> list = data == null ? null : data.getList();
                    callBack.baseDataSuccess(list);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.baseDataFail(resultCode, errorMessage);
                }
            }
        };
        // Returns at once, and the callback above runs when the request completes.
        HttpApi.getBaseData(appBaseActivity, requestCallback, code, type, woCode);
    }
}
