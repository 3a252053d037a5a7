/*
 * Sends a material feedback order to the server and reports the outcome to an
 * AddFeedbackOrderCallBack. addFeedbackOrder wraps the listener in a request callback bound to the
 * activity, then passes every form field to HttpApi.addFeedbackOrder. The reply body is ignored on
 * success, and failures are logged before they are forwarded.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MaterialInfo;
import com.telbelix.model.HttpApi;

import java.util.List;
import java.util.Objects;

/**
 * 新增/重新提交物料反馈单. The reply carries no data the caller uses.
 */
public class AddFeedbackOrderImpl implements BasePresenter.AddFeedbackOrderPresenter {
    private static final String TAG = AddFeedbackOrderImpl.class.getSimpleName();
    private AppBaseActivity mAppBaseActivity;
    private AddFeedbackOrderCallBack mCallBack;

    public AddFeedbackOrderImpl(AppBaseActivity appBaseActivity, AddFeedbackOrderCallBack callBack) {
        mAppBaseActivity = appBaseActivity;
        mCallBack = callBack;
    }

    @Override
    public void addFeedbackOrder(String token, String woCode, String orderCode, String orderLevel, List<MaterialInfo> goods,
                                 String addType, String orderId, String purchaseWay, String address, String contact, String phone) {
        // AbstractRequestCallback is an inner class of AppBaseActivity, so it needs an activity
        // instance. requireNonNull throws NullPointerException here if the presenter was built
        // with a null activity, before any request is sent.
        RequestCallback callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> response) {
                // A null listener is allowed; the outcome is then only logged on failure and
                // otherwise dropped.
                if (mCallBack != null) {
                    mCallBack.addFeedbackOrderSuccess();
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.addFeedbackOrderFail(resultCode, errorMessage);
                }
            }
        };
        // HttpApi takes woCode before token, so those two swap.
        HttpApi.addFeedbackOrder(mAppBaseActivity, callback, woCode, token, orderCode, orderLevel, goods,
                addType, orderId, purchaseWay, address, contact, phone);
    }

    /**
     * The screen's side of the exchange: success carries nothing, and failure carries the server's
     * code and message.
     */
    public interface AddFeedbackOrderCallBack {
        void addFeedbackOrderSuccess();

        void addFeedbackOrderFail(int resultCode, String errorMessage);
    }
}
