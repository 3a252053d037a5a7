/*
 * Fires seven data queries and stores each successful result on the shared MyApplication: station
 * info, service accounts, work-hour items, repair items, and three dictionary lists selected by
 * code. Results are delivered through the presenter callbacks rather than returned. List callbacks
 * replace their MyApplication list only when the reply is non-empty, so an empty or failed reply
 * keeps the previous contents. Failures are logged; only the station query also shows its message
 * as a toast.
 */
package com.welvivik.hy.station.utils;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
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
import com.telbelix.presenter.basedata.QueryStationInfoPresenterImpl;

import java.util.List;

/**
 * 查询基础信息
 */

public class QueryBaseDataManager {
    private static final String TAG = QueryBaseDataManager.class.getSimpleName();


    public static void initInfo(final MyApplication myApplication, AppBaseActivity mAppBaseActivity) {
        LogUtils.logd(TAG, "查询基础信息");
        // Both values are read once here and must be non-null, since their getters are called
        // further down.
        final UserInfo userInfo = myApplication.getUserInfo();
        final StationInfo stationInfo = myApplication.getStationInfo();
        /*站点信息查询*/
        BasePresenter.QueryStationInfoPresenter stationInfoPresenter = new QueryStationInfoPresenterImpl(mAppBaseActivity, new QueryStationInfoPresenterImpl.StationInfoCallBack() {
            @Override
            public void stationInfoSuccess(ApiResponse<StationInfo> data) {
                if (data != null) {
                    // This local shadows the outer stationInfo; a response whose data is null is
                    // still passed to setStationInfo.
                    StationInfo stationInfo = data.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                    myApplication.setStationInfo(stationInfo);
                }
            }

            @Override
            public void stationInfoFail(int resultCode, String message) {
                // This is the only failure in initInfo that is shown to the user; the other
                // queries only log.
                ToastUtils.showShort(message);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
            }
        });
        stationInfoPresenter.queryStationInfo(userInfo.getToken());


        /*服务团队查询*/
        BasePresenter.AccountListPresenter serviceUserPresenter = new AccountListImpl(mAppBaseActivity, new AccountListImpl.CallBack() {
            @Override
            public void accountListSuccess(List<ServiceUserInfo> data) {
                if (data != null && data.size() > 0) {
                    // Clearing and refilling keeps the same list instance on MyApplication instead
                    // of assigning a new one.
                    myApplication.serviceUserList.clear();
                    myApplication.serviceUserList.addAll(data);
                }

            }

            @Override
            public void accountListfail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);

            }
        });
        // The station id comes from the stationInfo read at the start of initInfo, not from the
        // result of the station query above, which may arrive later.
        serviceUserPresenter.stationServiceAccountList(stationInfo.getServerStationId() + "", userInfo.getToken());


        /*工时查询*/
        BasePresenter.QueryMainTainPresenter mainTainPresenter = new QueryMainTainPresenterImpl(mAppBaseActivity, new QueryMainTainPresenterImpl.QueryMainTainCallBack() {
            @Override
            public void success(List<MainTainInfo.MainTain> data) {
                if (data != null && data.size() > 0) {
                    myApplication.mainTainList.clear();
                    myApplication.mainTainList.addAll(data);
                }
            }

            @Override
            public void fail(int resultCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + errorMessage);
            }
        });
        // queryMainTain and queryRepair are sent without the user token, unlike the station and
        // account queries.
        mainTainPresenter.queryMainTain();

        /*维修项目字典信息*/
        BasePresenter.QueryRepairPresenter repairPresenter = new QueryRepairPresenterImpl(mAppBaseActivity, new QueryRepairPresenterImpl.QueryRepairCallBack() {
            @Override
            public void success(List<MainTainInfo.MainTain> data) {
                if (data != null && data.size() > 0) {
                    // repairList holds the same MainTainInfo.MainTain type as mainTainList, filled
                    // from a separate query.
                    myApplication.repairList.clear();
                    myApplication.repairList.addAll(data);
                }
            }

            @Override
            public void fail(int resultCode, String errorMessage) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + errorMessage);
            }
        });
        repairPresenter.queryRepair();

        /*关闭工单列表*/
        QueryBaseDataPresenterImpl presenter = new QueryBaseDataPresenterImpl(mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {
            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> data) {
                if (data != null && data.size() > 0) {
                    myApplication.closeTypeList.clear();
                    myApplication.closeTypeList.addAll(data);
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);

            }
        });
        // The first argument picks which dictionary the base-data presenter returns; each code has
        // its own presenter and callback so every result lands in its own list.
        presenter.getBaseData("A052", "A", "");
        /*维修半径*/
        QueryBaseDataPresenterImpl presenter1 = new QueryBaseDataPresenterImpl(mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {
            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> data) {
                if (data != null && data.size() > 0) {
                    myApplication.radiusList.clear();
                    // Unlike the other lists, only each entry's name is kept, so radiusList holds
                    // the names alone.
                    for (BaseDataInfo.BaseData d : data) {
                        myApplication.radiusList.add(d.getName());
                    }
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);

            }
        });
        presenter1.getBaseData("A053", "A", "");

        /*拒绝原因列表*/
        QueryBaseDataPresenterImpl refusePresenter = new QueryBaseDataPresenterImpl(mAppBaseActivity, new QueryBaseDataPresenterImpl.QueryBaseDataCallBack() {
            @Override
            public void baseDataSuccess(List<BaseDataInfo.BaseData> data) {
                if (data != null && data.size() > 0) {
                    myApplication.refuseTypeList.clear();
                    myApplication.refuseTypeList.addAll(data);
                }
            }

            @Override
            public void baseDataFail(int resultCode, String message) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>resultCode:" + resultCode + ",message:" + message);

            }
        });
        refusePresenter.getBaseData("A063", "A", "");
    }
}
