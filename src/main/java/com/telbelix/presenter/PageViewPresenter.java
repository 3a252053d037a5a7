/*
 * Requests page-view data through HttpApi.pageView and forwards the outcome to a PageViewCallBack.
 * Unlike the activity-bound handlers in the other presenters, the handler here is a plain
 * anonymous RequestCallback. On success it passes the whole ApiResponse, not its data, typed as
 * Object.
 */
package com.telbelix.presenter;

import android.app.Activity;

import com.miriza.common.utils.LogUtils;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.UserInfo;
import com.telbelix.model.HttpApi;

import java.util.List;

public class PageViewPresenter implements BasePresenter.pageViewPresenter {
    private static final String TAG = PageViewPresenter.class.getSimpleName();

    private PageViewCallBack callBack;
    private Activity appBaseActivity;

    public PageViewPresenter(PageViewCallBack callBack, Activity appBaseActivity) {
        this.callBack = callBack;
        this.appBaseActivity = appBaseActivity;
    }

    @Override
    public void pageView() {
        // The onSuccess override takes a raw ApiResponse, so receivers must cast and unwrap the
        // result themselves.
        RequestCallback<List<UserInfo>> requestCallback = new RequestCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (callBack != null) {
                    callBack.success(apiResponse);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (null != callBack) {
                    callBack.fail(resultCode, errorMessage);
                }
            }

            @Override
            public void onCookieExpired() {

            }
        };

        // The stored Activity is cast to BaseActivity here, so passing any other Activity type
        // throws ClassCastException when pageView runs, not in the constructor.
        HttpApi.pageView((BaseActivity) appBaseActivity, requestCallback);
    }

    public interface PageViewCallBack {
        void success(Object obj);

        void fail(int resultCode, String errorMessage);
    }
}
