/*
 * Searches materials by keywords for a vehicle and a work order, then relays the
 * MatterSearchInfoList or the failure to CallBack. There is no logging, so results and errors
 * reach the caller only through the callback.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MatterSearchInfoList;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GetMaterielListImpl implements BasePresenter.GetMaterielListPresenter {
    private CallBack mCallBack;
    private AppBaseActivity mBaseActivity;

    public GetMaterielListImpl(CallBack callBack, AppBaseActivity baseActivity) {
        this.mCallBack = callBack;
        this.mBaseActivity = baseActivity;
    }

    @Override
    public void getMaterielList(String token, String keyWords, String vinCode, String woCode, int flag) {
        // requireNonNull fails fast with NullPointerException before the request if the
        // constructor received a null activity.
        RequestCallback requestCallback = Objects.requireNonNull(mBaseActivity).new AbstractRequestCallback<MatterSearchInfoList>() {
            @Override
            public void onSuccess(ApiResponse<MatterSearchInfoList> result) {
                MatterSearchInfoList data = result.getData();
                if (null != mCallBack) {
                    mCallBack.getMaterielListSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (null != mCallBack) {
                    mCallBack.getMaterielListFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getMaterielList(mBaseActivity, requestCallback, token, keyWords, vinCode, woCode, flag);
    }

    public interface CallBack {
        void getMaterielListSuccess(MatterSearchInfoList matterSearchInfoList);

        void getMaterielListFail(int resultCode, String errorMessage);
    }
}
