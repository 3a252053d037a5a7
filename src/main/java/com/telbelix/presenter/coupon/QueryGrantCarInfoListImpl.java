/*
 * Loads a paged list of car types for an activity and passes the unwrapped GrantCarTypeListData to
 * a nested CallBack. Failures are logged under the class's simple name before being forwarded, and
 * both fields are set only by the constructor declared below the query method.
 */
package com.telbelix.presenter.coupon;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.coupon.GrantCarTypeListData;
import com.telbelix.model.HttpApi;
import com.telbelix.presenter.BasePresenter;

import java.util.Objects;

public class QueryGrantCarInfoListImpl implements BasePresenter.QueryGrantCarInfoListPresenter {
    private static final String TAG = QueryGrantCarInfoListImpl.class.getSimpleName();
    private AppBaseActivity appBaseActivity;
    private CallBack callBack;

    /**
     * page_size precedes page_number in both this signature and the HttpApi call.
     */
    @Override
    public void queryGrantCarInfoList(String token, String activityId, String page_size, String page_number) {
        RequestCallback<GrantCarTypeListData> requestCallback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<GrantCarTypeListData>() {

            @Override
            public void onSuccess(ApiResponse<GrantCarTypeListData> apiResponse) {
                // Only the data object is handed on; the surrounding ApiResponse stays here.
                GrantCarTypeListData info = apiResponse.getData();
                if (callBack != null) {
                    callBack.onSuccess(info);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                // The code and message are appended to the text from LogUtils.getClassName(); a
                // code of 500 with message timeout ends the line with
                // resultCode:500,errorMessage:timeout.
                LogUtils.log(TAG, LogUtils.getClassName() + "resultCode:" + resultCode + ",errorMessage:" + errorMessage);
                if (callBack != null) {
                    callBack.onfail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.queryGrantCarInfoList(appBaseActivity, requestCallback, token, activityId, page_size, page_number);
    }

    public QueryGrantCarInfoListImpl(AppBaseActivity appBaseActivity, CallBack callBack) {
        this.appBaseActivity = appBaseActivity;
        this.callBack = callBack;

    }

    /**
     * The failure method is spelled onfail in lower case; implementations must use that exact
     * name.
     */
    public interface CallBack {
        void onSuccess(GrantCarTypeListData info);

        void onfail(int resultCode, String errorMessage);
    }
}
