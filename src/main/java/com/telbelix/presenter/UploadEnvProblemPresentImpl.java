/*
 * Uploads an environment problem report, given a token, a package path and package names, and
 * reports the outcome through UploadEnvProblemCallBack. uploadEnvProblem binds a request callback
 * to the stored activity and passes it with its three arguments to HttpApi.uploadEnvProblem. The
 * whole response goes to success. A failure is logged with its code and message before fail is
 * called, and a null callback leaves only the log.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class UploadEnvProblemPresentImpl implements BasePresenter.UploadEnvProblemPresenter {
    private static final String TAG = UploadEnvProblemPresentImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private UploadEnvProblemCallBack callBack;
    public UploadEnvProblemPresentImpl(AppBaseActivity appBaseActivity, UploadEnvProblemCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    /**
     * 上传环境问题
     */
    public void uploadEnvProblem(String token, String packagePath,String packageNames) {
        // requireNonNull stops the call with NullPointerException before HttpApi is reached if no
        // activity was given to the constructor.
        AppBaseActivity.AbstractRequestCallback<Object> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<Object>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(callBack != null){
                    callBack.success(response);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                LogUtils.log(TAG, LogUtils.getClassName()+"resultCode:" + errorCode + ",errorMessage:" + errorMsg);
                if (callBack != null){
                    callBack.fail(errorCode,errorMsg);
                }
            }
        };

        HttpApi.uploadEnvProblem(appBaseActivity, callback, token, packagePath,packageNames);
    }

    /**
     * 环境问题上传成功与失败回调
     */
    public interface UploadEnvProblemCallBack{
        void success(ApiResponse apiResponse);
        void fail(int errorCode,String msg);
    }

}
