/*
 * Fetches a station's service account list over HTTP and forwards the result to a caller-supplied
 * CallBack. Each of the two request methods builds a fresh callback bound to the stored activity,
 * hands it to HttpApi and returns at once. The outcome arrives later through onSuccess or onFail.
 * Both overloads share the same success and failure handling and differ only in whether a
 * work-order type is sent along.
 */
package com.telbelix.presenter.basedata;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.List;
import java.util.Objects;

public class AccountListImpl implements BasePresenter.AccountListPresenter {

    /**
     * Receives results: on success, the list unwrapped from the response; on failure, the code and
     * message from the request layer.
     */
    public interface CallBack {

        void accountListSuccess(List<ServiceUserInfo> apiResponse);

        void accountListfail(int resultCode, String errorMessage);
    }


    private static final String TAG = AccountListImpl.class.getSimpleName();
    /**
     * Must be non-null when a request is made, because it creates the callback instance and is
     * passed to HttpApi.
     */
    private AppBaseActivity appBaseActivity;
    /**
     * May be null, in which case results are discarded, though failures are still logged.
     */
    private CallBack callBack;

    public AccountListImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 服务顾问列表查询
     */
    @Override
    public void stationServiceAccountList(String stationId, String token) {
        // The outer-instance new ties the anonymous callback to this activity. requireNonNull
        // throws NullPointerException before any request is sent if the activity is null.
        RequestCallback<List<ServiceUserInfo>> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<List<ServiceUserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<ServiceUserInfo>> apiResponse) {
                // Only the payload is passed on and the response wrapper is dropped, so the
                // listener never sees fields beyond the data.
                List<ServiceUserInfo> info = apiResponse.getData();
                if (callBack != null) {
                    callBack.accountListSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.accountListfail(resultCode, errorMessage);
                }
            }
        };
        // Returns right after starting the request, and results arrive through the callback above.
        HttpApi.stationServiceAccountList(appBaseActivity,requestCallback,stationId, token);

    }

    @Override
    public void stationServiceAccountList(String stationId, String token, String woType) {
        // Same handling as the two-argument overload; only the extra woType argument sent below
        // differs.
        RequestCallback<List<ServiceUserInfo>> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<List<ServiceUserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<ServiceUserInfo>> apiResponse) {
                List<ServiceUserInfo> info = apiResponse.getData();
                if (callBack != null) {
                    callBack.accountListSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.accountListfail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.stationServiceAccountList(appBaseActivity,requestCallback,stationId, token, woType);

    }

}
