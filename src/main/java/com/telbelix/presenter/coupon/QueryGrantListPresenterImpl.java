/*
 * Requests the grant code list described by a QueryBox and relays the QueryGrantData response to
 * QueryGrantListCallBack. It mirrors QueryExchangeListImpl but calls HttpApi.queryGrantList and
 * uses its own callback names.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.QueryBox;
import com.telbelix.entity.coupon.QueryGrantData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

/**
 * 发放券码列表
 */
public class QueryGrantListPresenterImpl implements BasePresenter.QueryGrantListPresenter {
    private static final String TAG = QueryGrantListPresenterImpl.class.getSimpleName();
    private QueryGrantListCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryGrantListPresenterImpl(AppBaseActivity appBaseActivity, QueryGrantListCallBack queryGrantListCallBack) {
        this.callBack = queryGrantListCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void queryGrantList(QueryBox queryBox) {

        // Creating the handler through the activity ties it to that instance; a null activity
        // throws NullPointerException before any request.
        RequestCallback<QueryGrantData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<QueryGrantData>() {
            @Override
            public void onSuccess(ApiResponse<QueryGrantData> apiResponse) {
                // The view gets the full ApiResponse only when both the callback and the response
                // exist.
                if (callBack != null && apiResponse != null) {
                    callBack.queryGrantListSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The inherited onFail is overridden without super, so this forward is the only
                // failure action here.
                if (callBack != null) {
                    callBack.queryGrantListFail(resultCode, errorMessage);
                }
            }
        };
        // The QueryBox is passed to HttpApi unchanged and unchecked, so a null box reaches HttpApi
        // as null.
        HttpApi.queryGrantList(appBaseActivity, requestCallback, queryBox);
    }

    public interface QueryGrantListCallBack {
        void queryGrantListSuccess(ApiResponse<QueryGrantData> queryGrantDataApiResponse);

        void queryGrantListFail(int errorCode, String errorMessage);
    }
}
