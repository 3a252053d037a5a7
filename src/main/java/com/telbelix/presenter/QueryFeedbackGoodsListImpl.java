/*
 * Fetches the goods list attached to an order through HttpApi.queryFeedbackGoodsList and passes
 * the parsed FeedbackGoodsListInfo, or the failure code and message, to a
 * QueryFeedbackGoodsListCallBack given at construction. Each query call builds a fresh response
 * handler as an inner object of the stored AppBaseActivity and sends it with the order id and
 * token.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.FeedbackGoodsListInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryFeedbackGoodsListImpl implements BasePresenter.QueryFeedbackGoodsListPresenter {
    private final String TAG = QueryFeedbackGoodsListImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;

    public interface QueryFeedbackGoodsListCallBack {
        void queryFeedbackGoodsListSuccess(FeedbackGoodsListInfo feedbackGoodsListInfo);

        void queryFeedbackGoodsListFail(int resultCode, String errorMessage);

    }

    private QueryFeedbackGoodsListCallBack mCallBack;

    public QueryFeedbackGoodsListImpl(QueryFeedbackGoodsListCallBack mCallBack, AppBaseActivity appBaseActivity) {
        this.mCallBack = mCallBack;
        this.appBaseActivity = appBaseActivity;
    }


    @Override
    public void queryFeedbackGoodsList(String token, String orderId) {
        // A null activity throws NullPointerException here, before the request is built.
        RequestCallback<FeedbackGoodsListInfo> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<FeedbackGoodsListInfo>() {
            @Override
            public void onSuccess(ApiResponse<FeedbackGoodsListInfo> apiResponse) {
                FeedbackGoodsListInfo info = apiResponse.getData();
                // The data object is forwarded as returned; with no callback it is dropped.
                if (null != mCallBack) {
                    mCallBack.queryFeedbackGoodsListSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.queryFeedbackGoodsListFail(resultCode, errorMessage);
                }
            }
        };
        // HttpApi receives orderId before token, the reverse of this method's parameter order, so
        // keep that order when changing either signature.
        HttpApi.queryFeedbackGoodsList(appBaseActivity, requestCallback, orderId, token);
    }

}
