/*
 * Fetches details for one car by id from the server via HttpApi.getNearByCarInfo and reports the
 * parsed NearByCarInfo, or the failure code and message, to a CallBack given at construction. Each
 * getNearByCarInfo call creates a new handler bound to the stored AppBaseActivity, so several
 * requests can be in flight with separate handlers that share the one callback.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.NearByCarInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class NearByCarInfoImpl implements BasePresenter.NearByCarInfoPresenter {
    private static final String TAG = NearByCarInfoImpl.class.getSimpleName();
    private CallBack callBack;
    private AppBaseActivity appBaseActivity;

    public NearByCarInfoImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void getNearByCarInfo(String carId, String token) {
        // requireNonNull fails fast with NullPointerException when the activity is null, before
        // any request is built.
        RequestCallback<NearByCarInfo> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<NearByCarInfo>() {
            @Override
            public void onSuccess(ApiResponse<NearByCarInfo> apiResponse) {
                NearByCarInfo info = apiResponse.getData();
                // Without a callback the data is discarded; failures are still logged below.
                if (null != callBack) {
                    callBack.getNearByCarInfoSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.getNearByCarInfoFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getNearByCarInfo(appBaseActivity, requestCallback, carId, token);
    }

    public interface CallBack {
        void getNearByCarInfoSuccess(NearByCarInfo nearByCarInfo);

        void getNearByCarInfoFail(int resultCode, String errorMessage);
    }
}
