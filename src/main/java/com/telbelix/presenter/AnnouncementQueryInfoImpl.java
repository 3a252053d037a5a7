/*
 * Fetches the details of one notice by its id and relays the result to an
 * AnnouncementQueryCallBack. queryAppNoticeDetails builds an activity-bound request callback and
 * calls HttpApi.queryAppNoticeDetails with it. Success forwards the raw data object, and failure
 * logs and forwards the code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * 公告详情查询. The server data (a Map with the notice fields and tdsNoticeFileList) is handed to
 * the callback as it came.
 */
public class AnnouncementQueryInfoImpl implements BasePresenter.QueryAppNoticeDetailsPresenter {
    private static final String TAG = AnnouncementQueryInfoImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private AnnouncementQueryCallBack callBack;

    public AnnouncementQueryInfoImpl(AppBaseActivity appBaseActivity, AnnouncementQueryCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryAppNoticeDetails(String token, long id) {
        // requireNonNull makes a null activity fail with NullPointerException before the request
        // is made, since the callback is an inner class of it.
        RequestCallback<Object> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> apiResponse) {
                if (callBack != null) {
                    // The data goes out uncast, so a null body reaches the listener as null.
                    callBack.success(apiResponse.getData());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };
        // The token and notice id are sent unchanged.
        HttpApi.queryAppNoticeDetails(appBaseActivity, requestCallback, token, id);
    }

    public interface AnnouncementQueryCallBack {
        void success(Object data);

        void fail(int resultCode, String errorMessage);
    }
}
