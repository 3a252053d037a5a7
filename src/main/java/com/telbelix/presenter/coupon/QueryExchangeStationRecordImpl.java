/*
 * Loads paged exchange history for one activity at one station and returns the HistoryData
 * response through QueryExchangeStationRecordCallBack. The callback methods here begin with a
 * capital letter, unlike the other presenters, so implementers must match that spelling exactly.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.HistoryData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryExchangeStationRecordImpl implements BasePresenter.QueryExchangeRecordPresenter {
    private static final String TAG = QueryExchangeStationRecordImpl.class.getSimpleName();
    private QueryExchangeStationRecordCallBack callBack;
    private AppBaseActivity appBaseActivity;

    /**
     * The parameter named calculateStatisticsCallBack is stored as the record callback; arguments
     * keep the activity-first order.
     */
    public QueryExchangeStationRecordImpl(AppBaseActivity appBaseActivity, QueryExchangeStationRecordCallBack calculateStatisticsCallBack) {
        this.callBack = calculateStatisticsCallBack;
        this.appBaseActivity = appBaseActivity;
    }


    /**
     * Takes page_number before page_size and forwards them in that order together with token,
     * activityId and stationId.
     */
    @Override
    public void queryExchangeStationRecordList(String token, String activityId, String stationId, String page_number, String page_size) {

        RequestCallback<HistoryData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<HistoryData>() {
            @Override
            public void onSuccess(ApiResponse<HistoryData> apiResponse) {
                // A null response or a missing callback ends the success path with no
                // notification.
                if (callBack != null && apiResponse != null) {
                    callBack.QueryExchangeStationRecordSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The base onFail body is skipped; only the capitalised fail method is invoked.
                if (callBack != null) {
                    callBack.QueryExchangeStationRecordFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryExchangeStationRecordList(appBaseActivity, requestCallback, token, activityId, stationId, page_number, page_size);
    }

    public interface QueryExchangeStationRecordCallBack {
        void QueryExchangeStationRecordSuccess(ApiResponse<HistoryData> historyDataApiResponse);

        void QueryExchangeStationRecordFail(int errorCode, String errorMessage);
    }
}
