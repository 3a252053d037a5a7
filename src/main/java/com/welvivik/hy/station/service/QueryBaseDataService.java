/*
 * Android service that, on creation, sends six lookup requests through presenters and copies each
 * successful result into shared lists on the application object, where other code can read them.
 * onCreate caches the application and the main activity instance, then initInfo builds each
 * presenter with that activity and its own callback. A success callback replaces its list only
 * when the result is non-empty, and a failure is only logged. onStartCommand returns
 * START_NOT_STICKY and onBind returns null, so the service is started rather than bound, and the
 * system does not restart it after killing it.
 */
package com.welvivik.hy.station.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.activity.MainActivity;
import com.blankj.utilcode.util.Utils;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.basedata.AccountListImpl;
import com.telbelix.presenter.basedata.QueryBaseDataPresenterImpl;
import com.telbelix.presenter.basedata.QueryMainTainPresenterImpl;
import com.telbelix.presenter.basedata.QueryRepairPresenterImpl;

import java.util.List;

public class QueryBaseDataService extends Service {
    private final String TAG = QueryBaseDataService.class.getSimpleName();
    private MyApplication myApplication;
    private AppBaseActivity mAppBaseActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = (MyApplication) Utils.getApp();
        // May be null if MainActivity has no instance yet; initInfo looks it up again in that
        // case.
        mAppBaseActivity = getAppBaseActivity();
        // The requests go out once per service creation, in onCreate, not on each onStartCommand,
        // so starting an already running service does not refresh the lists.
        initInfo();
    }

    private AppBaseActivity getAppBaseActivity() {
        return MainActivity.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logd(TAG, LogUtils.getThreadName());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void initInfo() {
        // The account request below dereferences both user and stationInfo without a null check,
        // so the application must hold both before this service is created.
        UserInfo user = myApplication.getUserInfo();
        StationInfo stationInfo = myApplication.getStationInfo();
        // The ternary repeats the MainActivity lookup when the cached field is null, so the
        // presenter gets the current instance if one has appeared since onCreate.
        BasePresenter.AccountListPresenter accountListPresenter = new AccountListImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new AccountListImpl.CallBack() {

            @Override
            public void accountListSuccess(List<ServiceUserInfo> list) {
                // A null or empty result leaves the previous list contents in place instead of
                // clearing them.
                if (list != null && list.size() > 0) {
                    myApplication.serviceUserList.clear();
                    myApplication.serviceUserList.addAll(list);
                }
            }

            @Override
            public void accountListfail(int resultState, String resultMsg) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultState + ",message:" + resultMsg);
            }
        });
        // Concatenating with an empty string passes the station id as text, whatever type
        // getServerStationId returns.
        accountListPresenter.stationServiceAccountList(stationInfo.getServerStationId() + "", user.getToken());

        BasePresenter.QueryMainTainPresenter queryMainTainPresenter = new QueryMainTainPresenterImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new QueryMainTainPresenterImpl.QueryMainTainCallBack() {

            @Override
            public void success(List<MainTainInfo.MainTain> mainTainList) {
                if (mainTainList != null && mainTainList.size() > 0) {
                    myApplication.mainTainList.clear();
                    myApplication.mainTainList.addAll(mainTainList);
                }
            }

            @Override
            public void fail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);
            }
        });
        // Each request is independent and none waits for another's result here.
        queryMainTainPresenter.queryMainTain();

        BasePresenter.QueryRepairPresenter queryRepairPresenter = new QueryRepairPresenterImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new QueryRepairPresenterImpl.QueryRepairCallBack() {

            @Override
            public void success(List<MainTainInfo.MainTain> repairList) {
                if (repairList != null && repairList.size() > 0) {
                    myApplication.repairList.clear();
                    myApplication.repairList.addAll(repairList);
                }
            }

            @Override
            public void fail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);
            }
        });
        queryRepairPresenter.queryRepair();

        BasePresenter.QueryBaseDataPresenter closeTypePresenter = new QueryBaseDataPresenterImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {

            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> baseDataList) {
                if (baseDataList != null && baseDataList.size() > 0) {
                    myApplication.closeTypeList.clear();
                    myApplication.closeTypeList.addAll(baseDataList);
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);
            }
        });
        // The three getBaseData calls differ only in the first code, which chooses the data set;
        // each result goes to a different application list (closeTypeList, radiusList,
        // refuseTypeList).
        closeTypePresenter.getBaseData("A052", "A", "");

        BasePresenter.QueryBaseDataPresenter radiusPresenter = new QueryBaseDataPresenterImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {

            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> baseDataList) {
                if (baseDataList != null && baseDataList.size() > 0) {
                    myApplication.radiusList.clear();
                    // Unlike the other lists, radiusList keeps only each entry's name, not the
                    // whole entry.
                    for (BaseDataInfo.BaseData baseData : baseDataList) {
                        myApplication.radiusList.add(baseData.getName());
                    }
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);
            }
        });
        radiusPresenter.getBaseData("A053", "A", "");
        BasePresenter.QueryBaseDataPresenter refuseTypePresenter = new QueryBaseDataPresenterImpl(
                mAppBaseActivity == null ? getAppBaseActivity() : mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {

            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> baseDataList) {
                if (baseDataList != null && baseDataList.size() > 0) {
                    myApplication.refuseTypeList.clear();
                    myApplication.refuseTypeList.addAll(baseDataList);
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);
            }
        });
        refuseTypePresenter.getBaseData("A063", "A", "");
    }
}
