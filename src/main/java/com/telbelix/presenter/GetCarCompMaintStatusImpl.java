/*
 * Fetches a CarCompMaintStatusInfo for a vehicle code and a work order, then relays it, or the
 * failure code and message, to CallBack. Nothing is logged here, so failures show up only through
 * the callback.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.CarCompMaintStatusInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GetCarCompMaintStatusImpl implements BasePresenter.GetCarCompMaintStatusPresenter {
    private CallBack mCallBack;
    private AppBaseActivity mBaseActivity;

    public GetCarCompMaintStatusImpl(CallBack callBack, AppBaseActivity baseActivity) {
        this.mCallBack = callBack;
        this.mBaseActivity = baseActivity;
    }

    @Override
    public void getCarCompMaintStatus(String token, String vinCode, String woCode) {
        // requireNonNull throws NullPointerException before the request is sent if the constructor
        // received a null activity.
        RequestCallback requestCallback = Objects.requireNonNull(mBaseActivity).new AbstractRequestCallback<CarCompMaintStatusInfo>() {
            @Override
            public void onSuccess(ApiResponse<CarCompMaintStatusInfo> result) {
                // The data gets no null check; whatever getData returns is passed on, so the
                // receiver must handle a missing value.
                CarCompMaintStatusInfo data = result.getData();

                if (null != mCallBack) {
                    mCallBack.success(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (null != mCallBack) {
                    mCallBack.fail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getCarCompMaintStatus(mBaseActivity, requestCallback, token, vinCode, woCode);
    }

    public interface CallBack {
        void success(CarCompMaintStatusInfo statusInfo);

        void fail(int resultCode, String errorMessage);
    }
}
