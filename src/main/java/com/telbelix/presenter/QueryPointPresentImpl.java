/*
 * Requests the next track point for a rescue work order and hands the outcome to a
 * QueryPointCallBack. queryRescueRoutePoint builds a request callback bound to the host activity.
 * It passes that callback to HttpApi with the token, index and work-order code. The callback later
 * forwards either the whole response or the failure code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.TrackInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//查询残机救援下一轨迹点
public class QueryPointPresentImpl implements BasePresenter.QueryPointPresenter {
    private final static String TAG = QueryPointPresentImpl.class.getSimpleName();
    /**
     * Receiver of results. It may be null, in which case success is dropped silently and failures
     * are only logged.
     */
    private QueryPointPresentImpl.QueryPointCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryPointPresentImpl(AppBaseActivity appBaseActivity, QueryPointPresentImpl.QueryPointCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryRescueRoutePoint(String token, String index, String woCode) {

        // requireNonNull throws NullPointerException before any request is sent if no activity was
        // given. The callback is an inner instance of that activity's AbstractRequestCallback.
        RequestCallback<TrackInfo> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<TrackInfo>() {
            @Override
            public void onSuccess(ApiResponse<TrackInfo> response) {
                if (callBack != null) {
                    // The full ApiResponse is forwarded, not only its data, so the receiver can
                    // read the response's status fields too.
                    callBack.success(response);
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
        HttpApi.queryRescueRoutePoint(appBaseActivity, callback,
                token,
                index,
                woCode);
    }

    public interface QueryPointCallBack {
        void success(ApiResponse<TrackInfo> infoApiResponse);

        void fail(int resultCode, String errorMessage);

    }

}
