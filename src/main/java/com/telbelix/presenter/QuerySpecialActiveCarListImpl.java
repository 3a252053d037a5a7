/*
 * Searches the vehicles of a special activity at a station, filtered by VIN and paged, and hands
 * the result to a CallBack. The query builds an activity-bound request callback and passes it with
 * all six string arguments to HttpApi. Success forwards the response data; failure forwards the
 * code and message without logging.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.SpecialActiveCarListInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//查询检索车辆
public class QuerySpecialActiveCarListImpl implements BasePresenter.QuerySpecialActiveCarListPresenter {

    /**
     * Receiver of results; null silences both outcomes.
     */
    private CallBack mCallBack;
    private AppBaseActivity mBaseActivity;

    public QuerySpecialActiveCarListImpl(CallBack callBack, AppBaseActivity baseActivity) {
        mCallBack = callBack;
        mBaseActivity = baseActivity;
    }

    @Override
    public void querySpecialActiveCarList(String token, String specialActiveId, String stationId, String vinCode, String page_number, String page_size) {
        // A null activity throws NullPointerException before any request is made.
        RequestCallback<SpecialActiveCarListInfo> callback = Objects.requireNonNull(mBaseActivity).new AbstractRequestCallback<SpecialActiveCarListInfo>() {
            @Override
            public void onSuccess(ApiResponse<SpecialActiveCarListInfo> response) {
                SpecialActiveCarListInfo specialActiveCarListInfoList = response.getData();
                if (mCallBack != null) {
                    mCallBack.success(specialActiveCarListInfoList);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // There is no logging on this path, so a missing receiver loses the failure
                // entirely.
                if (mCallBack != null) {
                    mCallBack.fail(resultCode, errorMessage);
                }
            }
        };
        // Parameters go on in the order received, including the string paging values.
        HttpApi.querySpecialActiveCarList(mBaseActivity, callback, token, specialActiveId, stationId, vinCode, page_number, page_size);

    }

    public interface CallBack {
        void success(SpecialActiveCarListInfo specialActiveCarListInfoList);

        void fail(int resultCode, String errorMessage);
    }
}
