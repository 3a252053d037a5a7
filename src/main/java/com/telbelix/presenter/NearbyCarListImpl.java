/*
 * Requests the list of cars positioned within a given distance, via HttpApi.nearByCarList, and
 * passes the list, or the failure code and message, to the CallBack supplied at construction. Each
 * nearByCarList call builds its own response handler as an inner object of the stored
 * AppBaseActivity and hands it to HttpApi together with the distance and token.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.NearbyCarPositionInfo;
import com.telbelix.model.HttpApi;

import java.util.List;
import java.util.Objects;

public class NearbyCarListImpl implements BasePresenter.NearByCarListPresenter {
    private static final String TAG = NearbyCarListImpl.class.getSimpleName();
    private CallBack callBack;
    private AppBaseActivity appBaseActivity;

    public NearbyCarListImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void nearByCarList(String distance, String token) {
        // The handler is typed to a List, so apiResponse.getData() yields the whole list with no
        // further unwrapping; a null activity throws NullPointerException here before the request
        // is made.
        RequestCallback<List<NearbyCarPositionInfo>> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<List<NearbyCarPositionInfo>>() {

            @Override
            public void onSuccess(ApiResponse<List<NearbyCarPositionInfo>> apiResponse) {
                List<NearbyCarPositionInfo> info = apiResponse.getData();
                // The list reaches the callback exactly as returned, with no filtering or sorting
                // here; nothing happens on success without a callback.
                if (null != callBack) {
                    callBack.nearbyCarListSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.nearbyCarListfail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.nearByCarList(appBaseActivity, requestCallback, distance, token);
    }


    public interface CallBack {
        void nearbyCarListSuccess(List<NearbyCarPositionInfo> list);

        void nearbyCarListfail(int resultCode, String errorMessage);
    }
}
