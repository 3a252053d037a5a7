/*
 * Wraps the raw order list from HttpApi in a QueryOrderListInfoList before handing it to the view
 * callback, so listeners never see the ApiResponse itself. Failures go first to the activity's
 * inherited handling and then to the callback.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.QueryOrderInfo;
import com.telbelix.entity.coupon.QueryOrderListInfoList;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

/**
 * Presenter that fetches the order list for a station and VIN and wraps the result for the
 * view.
 */
public class QueryOrderListImpl implements BasePresenter.QueryOrderListPresenter {
    private AppBaseActivity mAppBaseActivity;
    private QueryOrderListCallBack mCallBack;

    public QueryOrderListImpl(QueryOrderListCallBack callBack,AppBaseActivity appBaseActivity){
        this.mCallBack = callBack;
        this.mAppBaseActivity = appBaseActivity;
    }

    public void queryOrderList(String token, String stationId, String vin){
        // Throws NullPointerException before the request is made if no activity was given. The
        // callback is created as an inner instance of that activity.
        RequestCallback<List<QueryOrderInfo>> requestCallback = Objects.requireNonNull(this.mAppBaseActivity).new AbstractRequestCallback<List<QueryOrderInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<QueryOrderInfo>> apiResponse) {
                // Reads the data without a null check on apiResponse. A null or empty list from
                // getData() is passed to setList unchanged.
                List<QueryOrderInfo> list = apiResponse.getData();
                QueryOrderListInfoList data = new QueryOrderListInfoList();
                data.setList(list);

                if (mCallBack != null){
                    mCallBack.queryOrderListSuccess(data);

                }

            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Runs the base class's failure handling before the view callback is told.
                super.onFail(resultCode, errorMessage);
                if (mCallBack != null){
                    mCallBack.queryOrderListFail(resultCode,errorMessage);
                }

            }
        };

        // Arguments go in token, stationId, vin order, matching this method's own.
        HttpApi.queryOrderList(mAppBaseActivity,requestCallback, token, stationId,vin);
    }

    public interface QueryOrderListCallBack{
        void queryOrderListSuccess(QueryOrderListInfoList queryOrderListInfoList);
        void queryOrderListFail(int resultCode, String errorMessage);

    }

}
