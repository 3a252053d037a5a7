/*
 * Looks up the parts for a work order over HTTP and reports the unwrapped result to a
 * QueryServerstationAssemblyCallBack. queryServerstationAssembly creates a callback tied to the
 * host activity, then hands it to HttpApi. On success only the response data is forwarded. On
 * failure the code and message are logged and passed on.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.blankj.utilcode.util.LogUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.ServerstationAssemblyInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//工单零件检索
public class QueryServerstationAssemblyImpl implements BasePresenter.QueryServerstationAssemblyPresenter {
    /**
     * Null is allowed; results are then ignored.
     */
    private QueryServerstationAssemblyCallBack mCallBack;
    private AppBaseActivity mAppBaseActivity;

    public QueryServerstationAssemblyImpl(QueryServerstationAssemblyCallBack callBack, AppBaseActivity baseActivity) {
        this.mCallBack = callBack;
        this.mAppBaseActivity = baseActivity;
    }


    @Override
    public void queryServerstationAssembly(String token, String woCode) {
        // Throws NullPointerException when no activity was supplied, so no request goes out.
        RequestCallback<ServerstationAssemblyInfo> callback = Objects.requireNonNull(mAppBaseActivity).new AbstractRequestCallback<ServerstationAssemblyInfo>() {
            @Override
            public void onSuccess(ApiResponse<ServerstationAssemblyInfo> response) {
                // Only the payload reaches the caller; the response's own result code is not
                // passed on here.
                ServerstationAssemblyInfo listInfo = response.getData();
                if (mCallBack != null) {
                    mCallBack.queryServerstationAssemblySuccess(listInfo);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The code and the message go to blankj's LogUtils.i as two separate strings.
                LogUtils.i("resultCode:" + resultCode, "errorMessage:" + errorMessage);
                if (mCallBack != null) {
                    mCallBack.queryServerstationAssemblyFail(resultCode, errorMessage);
                }
            }
        };
        // Arguments go in as woCode then token, the reverse of this method's own parameter order.
        HttpApi.queryServerstationAssembly(mAppBaseActivity,callback,
      woCode, token);
    }

    public interface QueryServerstationAssemblyCallBack {
        void queryServerstationAssemblySuccess(ServerstationAssemblyInfo serverstationAssemblyInfo);

        void queryServerstationAssemblyFail(int resultCode, String errorMessage);
    }
}
