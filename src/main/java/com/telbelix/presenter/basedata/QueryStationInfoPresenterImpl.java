/*
 * Looks up the stations linked to an account token and passes the full response to a
 * StationInfoCallBack. The method gives HttpApi a callback bound to the stored activity and
 * returns. The result arrives later: on success the wrapper is forwarded as is, and on failure the
 * code and message are logged and then forwarded.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.StationInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryStationInfoPresenterImpl implements BasePresenter.QueryStationInfoPresenter{

    public interface StationInfoCallBack {

        /**
         * The wrapper is passed untouched, so checking it and its data is up to the listener.
         */
        void stationInfoSuccess(ApiResponse<StationInfo> apiResponse);

        void stationInfoFail(int resultCode, String errorMessage);
    }


    private static final String TAG = QueryStationInfoPresenterImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * A null value means results are ignored.
     */
    private StationInfoCallBack callBack;

    public QueryStationInfoPresenterImpl(AppBaseActivity appBaseActivity, StationInfoCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 账户关联的站点查询
     */
    @Override
    public void queryStationInfo(String token) {
        // Throws NullPointerException before sending if the activity is null.
        RequestCallback<StationInfo> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<StationInfo>() {
            @Override
            public void onSuccess(ApiResponse<StationInfo> apiResponse) {
                if (callBack != null) {
                    callBack.stationInfoSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.stationInfoFail(resultCode, errorMessage);
                }
            }
        };
        // Only the token is sent with the request.
        HttpApi.queryStationInfo(appBaseActivity, requestCallback, token);
    }
}
