/*
 * Retrieves the active-service check items for a vehicle and work order and returns them through a
 * QueryServiceActiveItemCallBack. The presenter keeps the host activity and callback from
 * construction. Each queryServiceActiveItem call builds a fresh request callback bound to that
 * activity and forwards the VIN, work-order code, status and token to HttpApi. Success hands over
 * only the response data, while failure is logged and then forwarded.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.ServiceActiveItemInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//查询主动服务检测项
public class QueryServiceActiveItemImpl implements BasePresenter.QueryServiceActiveItemPresenter {
    /**
     * May be null; callbacks are then skipped.
     */
    private QueryServiceActiveItemImpl.QueryServiceActiveItemCallBack callBack;
    private AppBaseActivity appBaseActivity;
    private final String TAG = QueryServiceActiveItemImpl.class.getSimpleName();

    public QueryServiceActiveItemImpl(AppBaseActivity appBaseActivity, QueryServiceActiveItemImpl.QueryServiceActiveItemCallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void queryServiceActiveItem(String vin, String woCode, String woStatus, String token) {
        // Fails fast with NullPointerException if the activity is null.
        RequestCallback<ServiceActiveItemInfoList> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<ServiceActiveItemInfoList>() {
            @Override
            public void onSuccess(ApiResponse<ServiceActiveItemInfoList> response) {
                ServiceActiveItemInfoList info = response.getData();
                if (callBack != null) {
                    callBack.queryServiceActiveItemSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged before the callback check, so failures are recorded even with no
                // receiver.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.queryServiceActiveItemFail(resultCode, errorMessage);
                }
            }
        };
        // Argument order matches this method's parameters: vin, woCode, woStatus, token.
        HttpApi.queryServiceActiveItem(appBaseActivity,callback,vin,woCode, woStatus, token);
    }

    public interface QueryServiceActiveItemCallBack {
        void queryServiceActiveItemSuccess(ServiceActiveItemInfoList serviceActiveItemInfoList);

        void queryServiceActiveItemFail(int resultCode, String errorMessage);
    }
}
