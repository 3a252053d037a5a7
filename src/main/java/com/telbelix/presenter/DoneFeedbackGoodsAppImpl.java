/*
 * Confirms a part delivery for an order and reports the resulting count back to the listener as a
 * String. The request sends goodsId, orderId and realArriveTime, with the token placed last in the
 * HttpApi call. On success the count is read from the DoneFeedbackInfo payload and turned into
 * text. A failure is logged and then forwarded.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.DoneFeedbackInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * <p>类描述：配件弹出框点击确认</p>
 */
public class DoneFeedbackGoodsAppImpl implements BasePresenter.DoneFeedbackGoodsAppPresenter {
    /**
     * TAG is public, unlike the private tags in the other presenters.
     */
    public static final String TAG =  DoneFeedbackGoodsAppImpl.class.getSimpleName();
    private AppBaseActivity mAppBaseActivity;
    private DoneFeedbackGoodsAppCallBack mCallBack;

    public DoneFeedbackGoodsAppImpl(AppBaseActivity appBaseActivity, DoneFeedbackGoodsAppCallBack callBack) {
        mAppBaseActivity = appBaseActivity;
        mCallBack = callBack;
    }

    @Override
    public void doneFeedbackGoodsApp(String token, String goodsId, String orderId, String realArriveTime) {
        RequestCallback callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<DoneFeedbackInfo>() {

            @Override
            public void onSuccess(ApiResponse<DoneFeedbackInfo> response) {
                DoneFeedbackInfo data = response.getData();
                if (mCallBack != null) {
                    // The count is turned into text by concatenating it with an empty String, so a
                    // count of 3 reaches the listener as "3".
                    mCallBack.doneFeedbackGoodsAppSuccess(data.getCount()+"");
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.doneFeedbackGoodsAppFail(resultCode, errorMessage);
                }
            }
        };
        // The argument order differs from the presenter method: the token moves from first to
        // last.
        HttpApi.doneFeedbackGoodsApp(mAppBaseActivity,callback,goodsId,orderId,realArriveTime,token);
    }

    public interface DoneFeedbackGoodsAppCallBack {
        void doneFeedbackGoodsAppSuccess(String count);

        void doneFeedbackGoodsAppFail(int resultCode, String errorMessage);
    }

}
