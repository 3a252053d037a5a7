/*
 * Requests exchange statistics for a station between a start and end time and delivers the
 * unwrapped ExchangeStatisticsInfoList to QueryExchangeStatisticsCallBack. The constructor is
 * callback-first, activity-second, and the parameter named queryExchangeListCallBack holds this
 * statistics callback.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.ExchangeStatisticsInfoList;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryExchangeStatisticsImpl implements BasePresenter.QueryExchangeStatisticsPresenter {
    private QueryExchangeStatisticsCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public QueryExchangeStatisticsImpl(QueryExchangeStatisticsCallBack queryExchangeListCallBack, AppBaseActivity appBaseActivity) {
        mCallBack = queryExchangeListCallBack;
        mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void queryExchangeStatistics(String token, String stationId, String exchangeStartTime, String exchangeEndTime) {
        RequestCallback<ExchangeStatisticsInfoList> requestCallback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<ExchangeStatisticsInfoList>() {
            @Override
            public void onSuccess(ApiResponse<ExchangeStatisticsInfoList> apiResponse) {
                // Only the data object reaches the view; the ApiResponse wrapper itself is not
                // passed on.
                ExchangeStatisticsInfoList infoList = apiResponse.getData();
                if (mCallBack != null) {
                    mCallBack.queryExchangeStatisticsSuccess(infoList);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Unlike the other presenters in this package, the inherited failure handling runs
                // first, and the view's fail callback is invoked only after it returns.
                super.onFail(resultCode, errorMessage);
                if (mCallBack != null) {
                    mCallBack.queryExchangeStatisticsFail(resultCode, errorMessage);
                }
            }
        };
        // Times are sent as the caller's strings; no range or ordering check is made between start
        // and end here.
        HttpApi.queryExchangeStatistics(mAppBaseActivity, requestCallback, token, stationId, exchangeStartTime, exchangeEndTime);
    }

    public interface QueryExchangeStatisticsCallBack {
        void queryExchangeStatisticsSuccess(ExchangeStatisticsInfoList infoList);

        void queryExchangeStatisticsFail(int resultCode, String errorMessage);
    }
}
