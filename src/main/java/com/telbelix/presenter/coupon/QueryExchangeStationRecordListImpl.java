/*
 * Fetches a paged, time-bounded list of exchange records filtered by coupon type and station, then
 * hands just the unwrapped ExchangeStatisticsDetailInfoList to its callback. Unlike most
 * presenters here, the constructor takes the callback first and the activity second, and success
 * delivers the data object rather than the ApiResponse wrapper.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.ExchangeStatisticsDetailInfoList;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryExchangeStationRecordListImpl implements BasePresenter.QueryExchangeStationRecordListPresenter {
    private QueryExchangeStationRecordListCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public QueryExchangeStationRecordListImpl(QueryExchangeStationRecordListCallBack callBack, AppBaseActivity appBaseActivity) {
        mCallBack = callBack;
        mAppBaseActivity = appBaseActivity;
    }

    /**
     * Seven strings go to HttpApi in signature order; page_size comes before page_number, and the
     * start and end times are passed unparsed.
     */
    @Override
    public void queryExchangeStationRecordList(String token, String couponType, String stationId,
                                               String exchangeStartTime, String exchangeEndTime, String page_size, String page_number) {

        RequestCallback<ExchangeStatisticsDetailInfoList> requestCallback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<ExchangeStatisticsDetailInfoList>() {
            @Override
            public void onSuccess(ApiResponse<ExchangeStatisticsDetailInfoList> apiResponse) {
                // The payload is pulled out before the callback check, so getData runs even when
                // no callback is set.
                ExchangeStatisticsDetailInfoList infoList = apiResponse.getData();
                if (mCallBack != null) {
                    mCallBack.queryExchangeStationRecordListSuccess(infoList);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Failures are forwarded with their original code and message; the base onFail
                // body is not called.
                if (mCallBack != null) {
                    mCallBack.queryExchangeStationRecordListFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryExchangeStationRecordList(mAppBaseActivity, requestCallback, token, couponType, stationId, exchangeStartTime, exchangeEndTime, page_size, page_number);
    }

    public interface QueryExchangeStationRecordListCallBack {
        void queryExchangeStationRecordListSuccess(ExchangeStatisticsDetailInfoList infoList);

        void queryExchangeStationRecordListFail(int resultCode, String errorMessage);
    }
}
