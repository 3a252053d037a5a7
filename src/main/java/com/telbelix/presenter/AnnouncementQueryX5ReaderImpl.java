/*
 * Sends one operation record for a notice attachment: the notice id, the file id, an operation
 * type and the acting user. appOperationNoticeDetails wraps the listener in an activity-bound
 * request callback and calls HttpApi.operationNoticeDetails. Replies come back through
 * successX5Reader or failX5Reader, and failures are logged first.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * 公告附件查看上报: reports that an attachment of a notice was opened.
 */
public class AnnouncementQueryX5ReaderImpl implements BasePresenter.AppOperationNoticeDetailsPresenter {
    private static final String TAG = AnnouncementQueryX5ReaderImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private AnnouncementQueryCallBack callBack;

    public AnnouncementQueryX5ReaderImpl(AppBaseActivity appBaseActivity, AnnouncementQueryCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void appOperationNoticeDetails(String token, long noticeId, String noticeFileId, String noticeOpType, String createUser, String createUserName) {
        // The callback is an inner class of AppBaseActivity, so a null activity throws
        // NullPointerException here and nothing is reported.
        RequestCallback<Object> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> apiResponse) {
                if (callBack != null) {
                    // The reply data is forwarded as is, and is null if the server sent none.
                    callBack.successX5Reader(apiResponse.getData());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.failX5Reader(resultCode, errorMessage);
                }
            }
        };
        // noticeFileId, noticeOpType and both user fields travel as strings exactly as the caller
        // passed them.
        HttpApi.operationNoticeDetails(appBaseActivity, requestCallback, token, noticeId, noticeFileId, noticeOpType, createUser, createUserName);
    }

    /**
     * Its method names differ from the other announcement callbacks, so one screen can implement
     * several of these interfaces at once.
     */
    public interface AnnouncementQueryCallBack {
        void successX5Reader(Object data);

        void failX5Reader(int resultCode, String errorMessage);
    }
}
