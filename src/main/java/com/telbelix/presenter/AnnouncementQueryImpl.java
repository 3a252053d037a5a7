/*
 * Requests one page of notices filtered by keyword, status and date range, and relays the outcome
 * to an AnnouncementQuery listener. queryNoticeListPresenter wraps the listener in an
 * activity-bound request callback and hands it, with the filters, to HttpApi.queryNoticeList. The
 * data object is passed on untouched, so the listener does its own casting; failures are logged
 * and forwarded with their code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * 公告列表查询. The server data (a Map with page_total and list) is handed to the callback as it
 * came.
 */
public class AnnouncementQueryImpl implements BasePresenter.QueryNoticeListPresenter {
    private static final String TAG = AnnouncementQueryImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private AnnouncementQuery callBack;

    public AnnouncementQueryImpl(AppBaseActivity appBaseActivity, AnnouncementQuery callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryNoticeListPresenter(String token, String keyword, int pageNumber, int pageSize, int noticeStatus, String startDate, String endDate) {
        // Throws NullPointerException when no activity was given, because the callback is an inner
        // class of AppBaseActivity and needs an instance.
        RequestCallback<Object> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse<Object> apiResponse) {
                if (callBack != null) {
                    // Whatever getData() returns is passed on, including null when the reply holds
                    // no data.
                    callBack.announcementSuccess(apiResponse.getData());
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.announcementFail(resultCode, errorMessage);
                }
            }
        };
        // pageNumber, pageSize and noticeStatus go to the server as given; no range checks are
        // made here.
        HttpApi.queryNoticeList(appBaseActivity, requestCallback, token, keyword, pageNumber, pageSize, noticeStatus, startDate, endDate);
    }

    public interface AnnouncementQuery {
        void announcementSuccess(Object data);

        void announcementFail(int resultCode, String errorMessage);
    }
}
