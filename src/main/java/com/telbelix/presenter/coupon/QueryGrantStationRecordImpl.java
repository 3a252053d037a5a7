/*
 * Sends a paged request for one station's grant records through HttpApi and relays the outcome to
 * a QueryGrantStationRecordCallBack. Each call builds a fresh request callback bound to the held
 * activity. No state is kept between requests beyond the two fields set in the constructor.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.HistoryData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryGrantStationRecordImpl implements BasePresenter.QueryGrantRecordPresenter {
    private final static String TAG = QueryGrantStationRecordImpl.class.getSimpleName();
    private QueryGrantStationRecordCallBack callBack;
    private AppBaseActivity appBaseActivity;


    public QueryGrantStationRecordImpl(AppBaseActivity appBaseActivity, QueryGrantStationRecordCallBack callBack) {
        this.callBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    public void queryGrantStationRecordList(String token, String activityId, String stationId,
                                            String page_number, String page_size){
        // Throws NullPointerException here, before any request is sent, if the activity is null.
        // The qualified new makes the callback an inner instance of that activity.
        RequestCallback<HistoryData> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<HistoryData>(){

            @Override
            public void onSuccess(ApiResponse<HistoryData> apiResponse) {
                // A null response is dropped, and neither success nor fail is reported.
                if (callBack != null && apiResponse != null) {
                    callBack.queryGrantStationRecordSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.queryGrantStationRecordFail(resultCode, errorMessage);
                }
            }

        };

        // Paging values travel as strings and are not checked here. For example, page "1" and size
        // "10" reach HttpApi unchanged.
        HttpApi.queryGrantStationRecordList(appBaseActivity, requestCallback, token, activityId,
                stationId, page_number, page_size);
    }

    public interface QueryGrantStationRecordCallBack {
        void queryGrantStationRecordSuccess(ApiResponse<HistoryData> apiResponse);

        void queryGrantStationRecordFail(int resultCode, String errorMessage);
    }

}
