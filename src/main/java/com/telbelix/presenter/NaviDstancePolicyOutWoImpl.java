/*
 * Asks the server, through HttpApi.naviDstancePolicyOutWo, for a distance tied to a work order and
 * the device's position, and hands the outcome to a callback supplied by the caller. The
 * constructor stores that callback and an AppBaseActivity. Each naviDstancePolicyOutWo call builds
 * a fresh response handler as an inner object of that activity and passes it along with the
 * request parameters. On success only the distance string from the response data reaches the
 * callback; on failure the code and message are logged and forwarded unchanged.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DistancePolicyOutWoInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class NaviDstancePolicyOutWoImpl implements BasePresenter.NaviDstancePolicyOutWoPresenter {
    private final String TAG = QueryMaintenanceItemImpl.class.getSimpleName();

    private NaviDstancePolicyOutWoCallBack mCallBack;

    public interface NaviDstancePolicyOutWoCallBack {
        void naviDstancePolicyOutWoSuccess(String distance);

        void naviDstancePolicyOutWoFail(int resultCode, String errorMessage);
    }

    private AppBaseActivity mAppBaseActivity;

    public NaviDstancePolicyOutWoImpl(NaviDstancePolicyOutWoCallBack mCallBack, AppBaseActivity appBaseActivity) {
        this.mCallBack = mCallBack;
        this.mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void naviDstancePolicyOutWo(String token, String lon, String lat, String woCode, String woStatus, String secRepaire) {
        // Throws NullPointerException right away if no activity was given, so no request is sent;
        // the handler is an inner class of the activity and needs that instance to exist.
        RequestCallback<DistancePolicyOutWoInfo> requestCallback = Objects.requireNonNull(this.mAppBaseActivity).new AbstractRequestCallback<DistancePolicyOutWoInfo>() {
            @Override
            public void onSuccess(ApiResponse<DistancePolicyOutWoInfo> apiResponse) {
                DistancePolicyOutWoInfo info = apiResponse.getData();
                // With a null callback the distance is dropped silently, while failures are still
                // logged below.
                if (null != mCallBack) {
                    mCallBack.naviDstancePolicyOutWoSuccess(info.getDistance());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.naviDstancePolicyOutWoFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.naviDstancePolicyOutWo(this.mAppBaseActivity, requestCallback, token, lon, lat, woCode, woStatus, secRepaire);
    }
}
