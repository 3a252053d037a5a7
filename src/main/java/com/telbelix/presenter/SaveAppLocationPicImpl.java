/*
 * Uploads an app location record for outside help and reports the returned list, a failure or an
 * expired session to a CallBack. saveAppLocation wraps the three outcomes in an activity-bound
 * request callback and passes it with the OuthelpData to HttpApi. It is the only presenter here
 * that overrides onCookieExpired, forwarding it as uploadCookieExpired.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.OuthelpData;
import com.telbelix.entity.OuthelpInfo;
import com.telbelix.model.HttpApi;

import java.util.List;
import java.util.Objects;

public class SaveAppLocationPicImpl implements BasePresenter.SaveAppLocationPresenter {
    private final static String TAG = SaveAppLocationPicImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * Null is allowed; all three outcomes are then ignored, except that failures are logged.
     */
    private SaveAppLocationPicImpl.CallBack callBack;

    public SaveAppLocationPicImpl(AppBaseActivity appBaseActivity, SaveAppLocationPicImpl.CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void saveAppLocation(OuthelpData outhelpData) {

        // requireNonNull throws NullPointerException on a missing activity. The response type for
        // this callback is a List<OuthelpInfo>.
        RequestCallback<List<OuthelpInfo>> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<List<OuthelpInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<OuthelpInfo>> response) {
                // The list is forwarded as received; it is not copied or checked for emptiness
                // here.
                List<OuthelpInfo> outhelpInfos = response.getData();
                if (callBack != null) {
                    callBack.uploadSuccess(outhelpInfos);
                }

            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.uploadFail(resultCode, errorMessage);
                }

            }

            @Override
            public void onCookieExpired() {
                if (callBack != null) {
                    callBack.uploadCookieExpired();
                }
            }
        };


        HttpApi.saveAppLocation(appBaseActivity, callback, outhelpData);
    }

    public interface CallBack {
        void uploadSuccess(List<OuthelpInfo> infos);

        void uploadFail(int resultCode, String errorMessage);

        void uploadCookieExpired();
    }
}
