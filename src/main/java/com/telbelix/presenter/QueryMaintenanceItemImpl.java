/*
 * Fetches the maintenance items for a work order through HttpApi.queryMaintenanceItem and passes
 * the parsed MaintenanceItemInfo, or the failure code and message, to a
 * QueryMaintenanceItemCallBack set at construction. Each call builds a new handler as an inner
 * object of the stored AppBaseActivity. Unlike its sibling presenters, it logs through the
 * utilcode LogUtils with no class tag.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.blankj.utilcode.util.LogUtils;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MaintenanceItemInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class QueryMaintenanceItemImpl implements BasePresenter.QueryMaintenanceItemPresenter {

    private QueryMaintenanceItemCallBack mCallBack;

    public interface QueryMaintenanceItemCallBack {
        void queryMaintenanceItemSuccess(MaintenanceItemInfo result);

        void queryMaintenanceItemFail(int retCode, String retMsg);
    }

    private AppBaseActivity mAppBaseActivity;

    public QueryMaintenanceItemImpl(QueryMaintenanceItemCallBack mCallBack, AppBaseActivity appBaseActivity) {
        this.mCallBack = mCallBack;
        this.mAppBaseActivity = appBaseActivity;
    }

    @Override
    public void queryMaintenanceItem(String woCode, String token) {
        // A null activity throws NullPointerException here, before any request is sent.
        RequestCallback<MaintenanceItemInfo> requestCallback = Objects.requireNonNull(this.mAppBaseActivity).new AbstractRequestCallback<MaintenanceItemInfo>() {
            @Override
            public void onSuccess(ApiResponse<MaintenanceItemInfo> apiResponse) {
                MaintenanceItemInfo info = apiResponse.getData();
                if (null != mCallBack) {
                    mCallBack.queryMaintenanceItemSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The code and message are passed as two separate log items at info level, not as
                // one tagged string.
                LogUtils.i("resultCode:" + resultCode, "errorMessage:" + errorMessage);
                if (null != mCallBack) {
                    mCallBack.queryMaintenanceItemFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryMaintenanceItem(this.mAppBaseActivity, requestCallback, woCode, token);
    }
}
