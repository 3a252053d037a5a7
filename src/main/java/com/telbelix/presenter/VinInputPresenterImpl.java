/*
 * Submits a VIN, together with a token and a longitude and latitude given as strings, and passes
 * back the work-order status response. vinInput binds a typed request callback to the stored
 * activity and hands it with the four values to HttpApi.vinInput. The callback interface receives
 * either the full ApiResponse<WOStatus> or the failure code and message, and the failure is also
 * logged.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.WOStatus;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * Presenter that sends a VIN entry with a token and location and returns the work order status
 * response.
 */
public class VinInputPresenterImpl implements BasePresenter.VinInputPresenter {
    private static final String TAG = VinInputPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private VinInputCallBack callBack;
    public VinInputPresenterImpl(AppBaseActivity appBaseActivity, VinInputCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * vin输入
     * @param token
     * @param vin
     * @param lon
     * @param lat
     */
    @Override
    public void vinInput(String token, String vin, String lon, String lat) {
        // A null activity makes requireNonNull throw NullPointerException before the request is
        // built.
        AppBaseActivity.AbstractRequestCallback<WOStatus> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<WOStatus>() {
            @Override
            public void onSuccess(ApiResponse<WOStatus> response) {
                // A null response is dropped here: neither vinInputSuccess nor vinInputFail is
                // called, so the caller gets no result for that request.
                if(response != null){
                    if (callBack != null ) {
                        callBack.vinInputSuccess(response);
                    }
                }

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, LogUtils.getClassName()+"resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if (callBack != null ) {
                    callBack.vinInputFail(errorCode,errorMsg);
                }

            }
        };

        HttpApi.vinInput(appBaseActivity,callback,token,vin,lon,lat);
    }

    /**
     * vin输入回调
     */
    public interface VinInputCallBack{
        void vinInputSuccess(ApiResponse<WOStatus> response);
        void vinInputFail(int errorCode,String msg);
    }
}
