/*
 * Requests the details of a vehicle for a work order and passes the returned CarDetailInfo to a
 * listener. carDetail wraps the listener in an inner callback of the activity and hands it to
 * HttpApi together with the four arguments, kept in their original order. Either outcome is
 * skipped when no listener is set.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.CarDetailInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

/**
 * <p>类描述：查询车辆详情</p>
 */
public class CarDetailImpl implements BasePresenter.CarDetailPresenter {
    private AppBaseActivity appBaseActivity;
    private CarDetailCallBack callBack;

    public CarDetailImpl(AppBaseActivity appBaseActivity, CarDetailCallBack callBack ) {
        this.appBaseActivity =  appBaseActivity;
        this.callBack = callBack;
    }

    @Override
    public void carDetail(String vin,String token,String woCode,String woStatus) {
        // requireNonNull fails fast with NullPointerException when the activity is null. The
        // activity also acts as the enclosing instance of the callback.
        RequestCallback callback = Objects.requireNonNull(appBaseActivity).new AbstractRequestCallback<CarDetailInfo>() {
            @Override
            public void onSuccess(ApiResponse<CarDetailInfo> response) {
                // The payload is passed through unchanged, with no checks on its contents.
                CarDetailInfo entity = response.getData();
                if (callBack != null) {
                    callBack.carDetailSuccess(entity);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (callBack != null) {
                    callBack.carDetailFail(resultCode, errorMessage);
                }
            }
        };
        // The argument order matches the presenter method: vin, token, woCode, woStatus.
        HttpApi.carDetail(appBaseActivity, callback, vin,token,woCode,woStatus);
    }

    public interface CarDetailCallBack {
        void carDetailSuccess(CarDetailInfo car);
        void carDetailFail(int resultCode, String errorMessage);
    }

}
