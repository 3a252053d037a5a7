/*
 * Asks for a vehicle's location by VIN and hands the full response to a QueryCarPositionCallBack.
 * The method builds a callback tied to the stored activity, passes it to HttpApi.getCarLocation
 * and returns before the answer arrives. On success the wrapper is forwarded untouched; on failure
 * the code and message are logged and forwarded.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.CarPositionInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryCarPositionPresenterImpl implements BasePresenter.QueryCarPositionPresenter {

    public interface QueryCarPositionCallBack {

        /**
         * The wrapper is passed as is, so null checks on it and its data fall to the listener.
         */
        void getCarPositionSuccess(ApiResponse<CarPositionInfo> apiResponse);

        void getCarPositionFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryCarPositionPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * May be null, in which case results are ignored.
     */
    private QueryCarPositionCallBack callBack;

    public QueryCarPositionPresenterImpl(AppBaseActivity appBaseActivity, QueryCarPositionCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 车辆定位
     */
    @Override
    public void queryCarPosition(String token, String vin) {
        // Throws NullPointerException before sending if the activity is null.
        RequestCallback<CarPositionInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<CarPositionInfo>() {
            @Override
            public void onSuccess(ApiResponse<CarPositionInfo> apiResponse) {
                if (callBack != null) {
                    callBack.getCarPositionSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.getCarPositionFail(resultCode, errorMessage);
                }
            }
        };
        // The token precedes the VIN, as in this method's parameters.
        HttpApi.getCarLocation(appBaseActivity, requestCallback, token, vin);
    }
}
