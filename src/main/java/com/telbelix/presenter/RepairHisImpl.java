/*
 * Fetches a page of repair history for a vehicle VIN and delivers the list to a CallBack.
 * repairHis builds a request callback bound to the host activity. It hands that callback, with the
 * VIN, paging strings and token, to HttpApi. Success passes on the response data; failure is
 * logged under this class's tag and passed on with code and message.
 */
package com.telbelix.presenter;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.RepairHistoryInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

//维修历史
public class RepairHisImpl implements BasePresenter.RepairHisPresenter  {
    private final static String TAG = RepairHisImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    /**
     * Optional; null means outcomes are dropped.
     */
    private CallBack callBack;

    public RepairHisImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;
    }
    @Override
    public void repairHis(String vin, String page_number, String page_size, String token) {
        // Throws NullPointerException when built without an activity.
        RequestCallback<RepairHistoryInfoList> callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<RepairHistoryInfoList>() {
            @Override
            public void onSuccess(ApiResponse<RepairHistoryInfoList> response) {
                // Only the data reaches the caller; the response code is not forwarded.
                RepairHistoryInfoList info = response.getData();

                if (callBack != null) {
                    callBack.success(info);
                }

            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // Logged first, so the failure is kept even with no receiver.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.fail(resultCode, errorMessage);
                }
            }
        };

        HttpApi.repairHis( appBaseActivity, callback,
                vin,
                page_number,
                page_size,
                token);
    }
    public interface CallBack {
        void success(RepairHistoryInfoList repairHistoryInfoList);

        void fail(int resultCode, String errorMessage);
    }
}
