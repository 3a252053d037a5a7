/*
 * Asks for the latest rescue point number for a status and hands just the response payload to a
 * RescuePointLastIndex listener. A callback bound to the stored activity is passed to HttpApi, and
 * the method returns before the answer arrives. Failures are logged and forwarded.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class RescuePointLastIndexImpl implements BasePresenter.GetRescuePointLastIndexPresenter{

    public interface RescuePointLastIndex {

        /**
         * Receives only the untyped payload, not the wrapper.
         */
        void orderSuccess(Object orderAnalyseInfo);

        void orderFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryOrderAnalysePresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * When it is null, results are dropped.
     */
    private RescuePointLastIndex callBack;

    public RescuePointLastIndexImpl(AppBaseActivity appBaseActivity, RescuePointLastIndex callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 救援点最新编号查询
     */
    @Override
    public void getRescuePointLastIndex(String status, String token) {
        // requireNonNull throws before sending if the activity is null.
        RequestCallback<Object> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (callBack != null) {
                    // Only the data is passed on, and the wrapper is dropped.
                    callBack.orderSuccess(apiResponse.getData());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.orderFail(resultCode, errorMessage);
                }
            }
        };
        // HttpApi takes the token first and the status second, the reverse of this method's
        // parameter order.
        HttpApi.getRescuePointLastIndex(appBaseActivity, requestCallback, token, status);
    }
}
