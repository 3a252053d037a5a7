/*
 * Queries a paged grant list for a scanned vehicle identifier at a station and passes the
 * QueryGrantData response to the GrantScanCodeCallBack. Paging values travel as strings and are
 * not parsed or checked here.
 */
package com.telbelix.presenter.coupon;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.QueryGrantData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class GrantScanCodePresenterImpl implements BasePresenter.GrantScanCodePresenter {
    private static final String TAG = GrantScanCodePresenterImpl.class.getSimpleName();
    private GrantScanCodeCallBack callBack;
    private AppBaseActivity appBaseActivity;

    public GrantScanCodePresenterImpl(AppBaseActivity appBaseActivity, GrantScanCodeCallBack grantScanCodeCallBack) {
        this.callBack = grantScanCodeCallBack;
        this.appBaseActivity = appBaseActivity;
    }

    /**
     * page_number comes before page_size in both this signature and the HttpApi call, so callers
     * must not swap them; QueryCarBlackListPresenterImpl uses the opposite order.
     */
    @Override
    public void grantScanCode(String token, String stationId, String vin, String page_number, String page_size) {

        RequestCallback<QueryGrantData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<QueryGrantData>() {
            @Override
            public void onSuccess(ApiResponse<QueryGrantData> apiResponse) {
                // A null response or a null callback means the success result is silently dropped.
                if (callBack != null && apiResponse != null) {
                    callBack.grantScanCodeSuccess(apiResponse);
                }
            }

            // The base failure handling is overridden without super, leaving grantScanCodeFail as
            // the only reaction in this class.
            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.grantScanCodeFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.grantScanCode(appBaseActivity, requestCallback, token, stationId, vin, page_number, page_size);
    }

    public interface GrantScanCodeCallBack {
        void grantScanCodeSuccess(ApiResponse<QueryGrantData> apiResponse);

        void grantScanCodeFail(int errorCode, String errorMessage);
    }
}
