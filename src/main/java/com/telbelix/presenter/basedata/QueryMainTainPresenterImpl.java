/*
 * Fetches the preventive maintenance introduction entries, which take no parameters, and gives the
 * listener just the list of entries. The callback bound to the stored activity unwraps the
 * response and the data object in turn and stops quietly on a null response. Failures are logged
 * and forwarded.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class QueryMainTainPresenterImpl implements BasePresenter.QueryMainTainPresenter {

    public interface QueryMainTainCallBack {

        /**
         * Info may be null when the reply carried no data object.
         */
        void success(List<MainTainInfo.MainTain> Info);

        void fail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryMainTainPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * A null listener means results are discarded.
     */
    private QueryMainTainCallBack callBack;

    public QueryMainTainPresenterImpl(AppBaseActivity appBaseActivity, QueryMainTainCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 预防性维保介绍查询
     */
    @Override
    public void queryMainTain() {
        // Fails fast with NullPointerException when the activity is null.
        RequestCallback<MainTainInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<MainTainInfo>() {
            @Override
            public void onSuccess(ApiResponse<MainTainInfo> apiResponse) {
                // Nothing is reported to the listener in this case, neither success nor failure.
                if (apiResponse == null) return;
                if (callBack != null) {
                    // A null data object is passed on as a null list.
                    MainTainInfo data = apiResponse.getData();
                    callBack.success(data == null ? null : data.getList());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };
        // No arguments go beyond the activity and callback, so every call asks for the same
        // content.
        HttpApi.queryMainTain(appBaseActivity, requestCallback);
    }
}
