/*
 * Loads the detail of one work order by woCode and token, then hands the OrderDetailInfo, or the
 * failure code and message, to a GetOrderDetailCallBack. Failures are logged under TAG before they
 * are relayed; successes are not logged.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.OrderDetailInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GetOrderDetailImpl implements BasePresenter.GetOrderDetailPresenter {
    private AppBaseActivity appBaseActivity;
    private final static String TAG = GetOrderDetailImpl.class.getSimpleName();
    ;
    private GetOrderDetailCallBack callBack;

    public GetOrderDetailImpl(AppBaseActivity appBaseActivity, GetOrderDetailCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void getOrderDetail(String woCode, String token) {
        // The callback is built as an inner class of the activity, and a null activity throws
        // before any request is made.
        RequestCallback requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<OrderDetailInfo>() {

            @Override
            public void onSuccess(ApiResponse<OrderDetailInfo> result) {
                OrderDetailInfo data = result.getData();
                if (null != callBack) {
                    callBack.getOrderDetailSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.getOrderDetailFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getOrderDetail(appBaseActivity, requestCallback, woCode, token);
    }


    public interface GetOrderDetailCallBack {
        void getOrderDetailSuccess(OrderDetailInfo orderDetailInfo);

        void getOrderDetailFail(int resultCode, String errorMessage);
    }
}
