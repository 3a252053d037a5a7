/*
 * Requests the exchange code list described by a QueryBox and passes the QueryGrantData response
 * to the QueryExchangeListCallBack. It shares the QueryGrantData result type with
 * QueryGrantListPresenterImpl but calls HttpApi.queryExchangeList instead of queryGrantList.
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
 * 兑换券码列表
 */
public class QueryExchangeListImpl implements BasePresenter.QueryExchangeListPresenter {
    private static final String TAG = QueryExchangeListImpl.class.getSimpleName();
    private QueryExchangeListCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public QueryExchangeListImpl(AppBaseActivity appBaseActivity, QueryExchangeListCallBack queryGrantListCallBack) {
        this.callBack = queryGrantListCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    /**
     * All filter and paging values travel inside the QueryBox, which is handed to HttpApi as-is
     * without checks.
     */
    @Override
    public void queryExchangeList(QueryBox queryBox) {

        RequestCallback<QueryGrantData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<QueryGrantData>() {
            @Override
            public void onSuccess(ApiResponse<QueryGrantData> apiResponse) {
                // The whole ApiResponse, not just its data, reaches the view, and only when both
                // callback and response are non-null.
                if (callBack != null && apiResponse != null) {
                    callBack.queryExchangeListSuccess(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Because onFail is overridden without super, only this forwarding runs in this
                // class.
                if (callBack != null) {
                    callBack.queryExchangeListFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryExchangeList(appBaseActivity, requestCallback, queryBox);

    }

    public interface QueryExchangeListCallBack {
        void queryExchangeListSuccess(ApiResponse<QueryGrantData> queryGrantDataApiResponse);

        void queryExchangeListFail(int errorCode, String errorMessage);
    }
}
