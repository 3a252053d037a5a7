/*
 * Fetches the feedback order list for a work order through HttpApi.queryFeedbackOrderList and
 * passes the parsed FeedbackOrderListInfo, or the failure code and message, to a
 * QueryFeedbackOrderListCallBack given at construction. Each query call builds a new response
 * handler as an inner object of the stored AppBaseActivity and sends it with the work-order code
 * and token.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.FeedbackOrderListInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryFeedbackOrderListImpl implements BasePresenter.QueryFeedbackOrderListPresenter {
    private final String TAG = QueryFeedbackOrderListImpl.class.getSimpleName();

    private AppBaseActivity appBaseActivity;

    public interface QueryFeedbackOrderListCallBack {
        void queryFeedbackOrderListSuccess(FeedbackOrderListInfo feedbackOrderListInfo);

        void queryFeedbackOrderListFail(int resultCode, String errorMessage);

    }

    private QueryFeedbackOrderListCallBack mCallBack;

    public QueryFeedbackOrderListImpl(QueryFeedbackOrderListCallBack mCallBack, AppBaseActivity appBaseActivity) {
        this.mCallBack = mCallBack;
        this.appBaseActivity = appBaseActivity;
    }


    @Override
    public void queryFeedbackOrderList(String token, String woCode) {
        // A null activity throws NullPointerException here, before the request is built.
        RequestCallback<FeedbackOrderListInfo> requestCallback = Objects.requireNonNull(this.appBaseActivity).new AbstractRequestCallback<FeedbackOrderListInfo>() {

            @Override
            public void onSuccess(ApiResponse<FeedbackOrderListInfo> apiResponse) {
                FeedbackOrderListInfo info = apiResponse.getData();
                // The data object is forwarded as returned; with no callback it is dropped.
                if (null != mCallBack) {
                    mCallBack.queryFeedbackOrderListSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.queryFeedbackOrderListFail(resultCode, errorMessage);
                }
            }
        };
        // HttpApi takes woCode before token, the reverse of this method's parameter order, so keep
        // that order when changing either signature.
        HttpApi.queryFeedbackOrderList(appBaseActivity, requestCallback, woCode, token);
    }

}
