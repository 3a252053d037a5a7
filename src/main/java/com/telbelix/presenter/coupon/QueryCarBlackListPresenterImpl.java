/*
 * Fetches a paged car blacklist for an activity and relays the CarBlackInfoData response to the
 * QueryCarBlackListCallBack. The presenter keeps only the activity and callback from construction,
 * so repeated carBlackList calls share them while each builds its own response handler.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.CarBlackInfoData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryCarBlackListPresenterImpl implements BasePresenter.QueryCarBlackListPresenter {
    private static final String TAG = QueryCarBlackListPresenterImpl.class.getSimpleName();
    private QueryCarBlackListCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryCarBlackListPresenterImpl(AppBaseActivity appBaseActivity, QueryCarBlackListCallBack queryCarCallBack) {
        this.callBack = queryCarCallBack;
        this.appBaseActivity = appBaseActivity;
    }


    /**
     * page_size precedes page_number here, the reverse of the grant scan-code and record queries,
     * and is passed in that same order to HttpApi.
     */
    @Override
    public void carBlackList(String token, String activityId, String page_size, String page_number) {

        // A null activity fails fast with NullPointerException before the request is built.
        RequestCallback<CarBlackInfoData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<CarBlackInfoData>() {
            @Override
            public void onSuccess(ApiResponse<CarBlackInfoData> apiResponse) {
                if (callBack != null && apiResponse != null) {
                    callBack.queryCarBlackListSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The failure code and message are forwarded untouched; the base onFail is not
                // called.
                if (callBack != null) {
                    callBack.queryCarBlackListFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.carBlackList(appBaseActivity, requestCallback, token, activityId, page_size, page_number);
    }

    public interface QueryCarBlackListCallBack {
        void queryCarBlackListSuccess(ApiResponse<CarBlackInfoData> carBlackInfoDataApiResponse);

        void queryCarBlackListFail(int errorCode, String errorMessage);
    }
}
