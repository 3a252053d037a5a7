/*
 * Submits an outside-rescue record for a work order: rescuer name and phone, phone longitude and
 * latitude, picture, fail_flag, IMEI and licence plate. It returns the server's DistanceInfo
 * response to an OuthelpCallBack. Failures are logged under TAG and then forwarded with their code
 * and message.
 */
package com.telbelix.presenter.workorder;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DistanceInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class SetOuthelpPresenterImpl implements BasePresenter.SetOuthelpPresenter {
    private final static String TAG = SetOuthelpPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private OuthelpCallBack callBack;

    public SetOuthelpPresenterImpl(AppBaseActivity appBaseActivity, OuthelpCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    public void outhelp(String imei, String token, String wo_code,
                        String out_rescue_name, String out_rescue_phone, String phone_lgt,
                        String phone_lat, String wo_pic, String fail_flag, String licensePlate) {
        // Throws NullPointerException before any request if the activity is null. The DistanceInfo
        // type carries through to callBack.success without casts.
        RequestCallback<DistanceInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<DistanceInfo>() {
            @Override
            public void onSuccess(ApiResponse<DistanceInfo> apiResponse) {
                // A null response reaches neither success nor fail.
                if (apiResponse != null) {
                    if (callBack != null) {
                        callBack.success(apiResponse);
                    }

                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged even when callBack is null.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };

        // Arguments are reordered on the way out: token moves to the front, and imei, first in
        // this method, goes just before licensePlate. Every value is passed as a string unchanged.
        HttpApi.outhelp(appBaseActivity,requestCallback, token,  wo_code,
                 out_rescue_name,  out_rescue_phone,  phone_lgt,
                phone_lat,  wo_pic, fail_flag,  imei,  licensePlate);
    }

    public interface OuthelpCallBack {
        void success(ApiResponse<DistanceInfo> apiResponse);

        void fail(int resultCode, String errorMessage);
    }
}
