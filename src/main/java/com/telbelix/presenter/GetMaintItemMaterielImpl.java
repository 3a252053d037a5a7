/*
 * Asks for one page of maintenance-item materials for a work order and operation, then hands the
 * MaintItemMaterielInfo, or the failure, to CallBack. Each call is an independent request. The
 * presenter does not record which page was last fetched, so the caller has to keep track of
 * paging.
 */
package com.telbelix.presenter;

import com.welvivik.hy.station.AppBaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.telbelix.entity.MaintItemMaterielInfo;
import com.telbelix.model.HttpApi;

import java.util.Objects;

public class GetMaintItemMaterielImpl implements BasePresenter.GetMaintItemMaterielPresenter{
    private CallBack mCallBack;
    private AppBaseActivity mBaseActivity;

    public GetMaintItemMaterielImpl(CallBack callBack, AppBaseActivity baseActivity) {
        this.mCallBack = callBack;
        this.mBaseActivity = baseActivity;
    }

    @Override
    public void getMaintItemMateriel(String token,String woCode, String opId, String pageNo, String pageSize) {
        // The callback is bound to the activity as an inner instance. A null activity throws here,
        // before HttpApi is called.
        RequestCallback requestCallback = Objects.requireNonNull(mBaseActivity).new AbstractRequestCallback<MaintItemMaterielInfo>() {
            @Override
            public void onSuccess(ApiResponse<MaintItemMaterielInfo> result) {
                MaintItemMaterielInfo data = result.getData();
                if (null != mCallBack) {
                    mCallBack.getMaintItemMaterielSuccess(data);
                }
            }

            @Override
            public void onFail(int resultCode, String errorMessage) {
                if (null != mCallBack) {
                    mCallBack.getMaintItemMaterielFail(resultCode, errorMessage);
                }
            }
        };
        HttpApi.getMaintItemMateriel(mBaseActivity, requestCallback,token,woCode, opId,pageNo,pageSize);
    }

    public interface CallBack {
        void getMaintItemMaterielSuccess(MaintItemMaterielInfo itemMaterielInfo);

        void getMaintItemMaterielFail(int resultCode, String errorMessage);
    }
}
