/*
 * Posts a longitude and latitude, together with a token, through HttpApi.geograp. It passes the
 * returned PositionInfo, or the failure code and message, to a GeograpCallBack. Each call is a
 * separate request, and the presenter keeps no state beyond the activity and callback given to its
 * constructor. Both outcomes are logged before they are relayed.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.PositionInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GeograpPresenterImpl implements BasePresenter.GeograpPresenter {
    private AppBaseActivity appBaseActivity;
    private final static String TAG = GeograpPresenterImpl.class.getSimpleName();;
    private GeograpCallBack callBack;


    public GeograpPresenterImpl(AppBaseActivity appBaseActivity, GeograpCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void geograp(String token, String longitude, String latitude) {
        // The callback is created as an inner class of this activity. requireNonNull throws before
        // the request goes out if the activity is null.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<PositionInfo>() {

            @Override
            public void onSuccess(ApiResponse<PositionInfo> result) {
                PositionInfo positionInfo = result.getData();
                LogUtils.log(TAG, LogUtils.getClassName() + "PositionInfo:" + positionInfo);
                // Without a callback the position is only logged, so a null callback means the
                // data is lost.
                if (null != callBack) {
                    callBack.geograpSuccess(positionInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.geograpFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.geograp(appBaseActivity, requestCallback, token, longitude, latitude);
    }


    public interface GeograpCallBack {
        void geograpSuccess(PositionInfo positionInfo);

        void geograpFail(int resultCode, String errorMessage);
    }
}
