package com.telbelix.presenter;

import com.welvivik.hy.station.db.DelayUploadPicInfo;
import com.telbelix.entity.MaterialInfo;
import com.telbelix.entity.OuthelpData;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.RequestTimeout;
import com.telbelix.entity.RequestWorkOrder;
import com.telbelix.entity.coupon.QueryBox;

import java.util.List;

/**
 * Groups one request interface per screen action. Each Impl class in this package implements one
 * of them and reports back through its own nested callback interface.
 */
public interface BasePresenter {
    /**
     * <p>类描述： 登录接口</p>
     */
    interface LoginPresenter {
        //登录
        void login(String account, String password, String deviceName);
    }

    interface SsoLoginPresenter {
        void sLogin(String ticket);
    }

    /**
     * Two sign-in paths. The first uses account and password while face sign-in is not yet
     * authorised. The second uses the stored faceToken once it is.
     */
    interface FaceLoginPresenter {
        //登录（未授权）
        void faceLoginUnAuth(String account, String password, String deviceId);
        //登录（已授权）
        void faceLoginAlreadyAuth(String account, String faceToken);
    }

    /**
     * <p>类描述： 查询工位详细</p>
     */
    interface QueryStationInfoPresenter {
        //查询工位详细
        void queryStationInfo(String data);
    }


    interface CountWithStatusPresenter {
        //修理配件数量查询
        void countWithStatus(String token, String stationId);
    }




    /**
     * cpage and psize are passed as strings. The page numbering base is whatever HttpApi sends on.
     */
    interface QueryJobListPresenter {
        //分页查询工单
        void queryJobList(String token, String woStatus, String stationId, String cpage, String psize);
    }



    /**
     * <p>类描述： 工位接车数统计</p>
     */
    interface QueryAcceptOrderCntPresenter {
        //工位接车数统计
        void stationToAcceptOrderCnt(String token, String stationId);
    }

    /**
     * <p>类描述： 查询工单统计</p>
     */
    interface QueryOrderAnalysePresenter {
        //查询工单统计
        void orderAnalyse(String token, String stationId, String cycle);
    }

    interface QueryServerstationAssemblyPresenter {
        //查询工位总成
        void queryServerstationAssembly(String token, String stationId);
    }




    interface VinInputPresenter {
        //vin码输入
        void vinInput(String token, String stationId, String vin, String woCode);
    }

    /**
     * Takes no arguments, so any station or token context has to come from the implementing class.
     */
    interface QueryMainTainPresenter {
        //查询工位匹配的保养项, 保养项编码 值 class TestData
        void queryMainTain();
    }

    /**
     * Like queryMainTain, this takes no arguments.
     */
    interface QueryRepairPresenter {
        //查询工位匹配的设置项 的 维修项, 维修项编码 class TestData
        void queryRepair();
    }

    interface QueryExchangeStatisticsPresenter {
        //查询换电统计
        void queryExchangeStatistics(String token, String stationId, String startTime, String endTime);
    }

    interface QueryExchangeStationRecordListPresenter {
        //查询换电记录列表
        void queryExchangeStationRecordList(String token, String stationId, String vin, String startTime, String endTime,String pageNum,String pageSize);
    }

    interface QueryOrderListPresenter {
        //查询工单列表
        void queryOrderList(String token, String stationId,String pageNum);
    }

    interface SyncServerstationFaultRecordPresenter {
        //同步工位故障码记录
        void syncServerstationFaultRecord(String token, String stationId, String vin);
    }

    interface QueryMaintenanceItemPresenter {
        //分页查询保养项
        void queryMaintenanceItem(String woCode,String token);
    }
    interface QuerySpecialActiveListPresenter {
        //查询专项活动
        void querySpecialActiveList(String stationId, String activeTitle, String cPage, String pSize,String token);
    }
    interface QuerySpecialActiveCarListPresenter {
        //查询专项车
        void querySpecialActiveCarList(String stationId, String activeId, String vin, String cPage, String pSize,String token);
    }
    /**
     * pageSize is an int here, while most other paging parameters in this file are strings.
     */
    interface GetMaterielListPresenter {
        //查询物料
        void getMaterielList(String token, String stationId, String materielName, String activeId, int pageSize);
    }
    interface GetMaintItemMaterielPresenter {
        //查询保养项物料
        void getMaintItemMateriel(String token, String keyword, String activeId, String activeItemId, String cpage);
    }

    /**
     * Coordinates are passed as strings, so formatting and precision are left to the caller.
     */
    interface NaviDstancePolicyOutWoPresenter {
        //计算距离超出政策范围
        void naviDstancePolicyOutWo(String token, String activeId, String vin, String latitude, String longitude, String stationId);
    }
    interface DialExpertPhoneRecordPresenter {
        //保存呼叫工程师记录
        void dialExpertPhoneRecord(String token, String assemblyName, String assemblyCode, String expertName, String expertPhone,String vin,String stationId);
    }

    /**
     * Implemented by ApplyPolicyOutWoImpl. distance is a string, and the picture is sent as a URL,
     * not file data.
     */
    interface ApplyPolicyOutWoPresenter {
        //办理应急超出政策范围
        void applyPolicyOutWo(String token, String woCode,String phoneImei,String picUrl, String distance, String reason);
    }

    /**
     * Despite the name, the method takes only activeId and vin alongside the token.
     */
    interface GetCarCompMaintStatusPresenter {
        //是否切换工位
        void getCarCompMaintStatus(String token, String activeId,String vin);
    }

    interface QueryServiceActiveItemPresenter {
        //查询专项活动项
        void queryServiceActiveItem(String token, String stationId, String activeId,String vin);
    }

    interface QueryServerstationFaultRecordPresenter {
        //查询工位故障码记录
        void queryServerstationFaultRecord(String token, String woCode, String rescuePoint,String pageNum);
    }

    //维修项详情：
    interface MaintenanceItemDetailPresenter {
        //维修项明细
        void maintenanceItemDetail(String token,String woCode,String standardId);
    }

    //调取工单详情
    interface GetOrderDetailPresenter {
        //查询工单
        void getOrderDetail(String token, String woCode);
    }

    //车辆详情：
    interface CarDetailPresenter {
        //查询车辆详情
        void carDetail(String vin,String token,String trailervin,String attachvin);
    }

    //接车：
    interface TakeOrderPresenter {
        //工单接车
        void takeOrder(String stopCarStatus, String woCode, String woType, String repairLon, String repairLat, String repairAdd, String opPos, String assignId, String faultDescription, String token);
    }

    //拒绝接车：
    interface RefuseOrderPresenter {
        //工单拒绝接车
        void refuseOrder(String token, String woCode,String rejectReason, String confirmContent,String stationId);
    }

    //指派工程师公用接口封装：
    interface AccountListPresenter {
        //查询工位服务工程师列表
        void stationServiceAccountList(String token, String stationId,String keyword);
        /**
         * Overload without a keyword filter.
         */
        void stationServiceAccountList(String token, String stationId);
    }

    //添加/更新工单
    interface AddWorkOrderPresenter {
        //添加/更新工单
        void addWorkOrder(RequestWorkOrder param);
    }

    //位置查询：
    interface QueryCarPositionPresenter {
        //车辆位置查询
        void queryCarPosition(String vin,String token);
    }

    //车辆维修接车
    interface SetAcceptCarPresenter {
        //车辆维修接车
        void recComCar(String woCode, String reception, String token,String stationId,String reportFault,String arraivalTime);
    }

    //新版维修关闭、退单、取消接口封装
    interface WordOrderClosePresenter {
        //关闭
        void applyCloseOrder(String woCode, String remark, String token,String reason,String stationId,String applyman);
        //关闭
        void applyCloseOrder(String woCode, String remark, String token,String reason,String stationId,String applyman,String chassisNum);
    }

    //修改订单
    interface WordOrderUpdatePresenter {
        //修改订单封装
        void applyChangeOrder(String woCode,String changeCarmodel,String token,String reason);
    }

    //注销登录
    interface LogoutPresenter {
        //注销登录
        void logout(String token);
    }

    //修改用户信息
    interface UpdateUserInfoPresenter {
        /**
         * Parameter names are positional only. Callers must follow this order exactly.
         */
        void updateUserInfo(String name,String changeCarmodel,String phone,String token);
    }

    //修改账户密码
    interface UpdatePasswordPresenter {
        void updatePassword(String pwdOld,String pwdNew,String token);
    }

    //附近的车列表展示
    interface NearByCarListPresenter {
        void nearByCarList( String stationId,String rescuePoint);
    }

    //基础数据查询
    interface QueryBaseDataPresenter {
        /**
         * ruleMD5 is passed through as given. This interface does not compute it.
         */
        void getBaseData( String dataKey,String ruleMD5,String token);
    }


    //查询历史订单
    interface QueryHistoryOrderPresenter {
        /**
         * Unlike most list queries here, paging is int-based, and token is not the first argument.
         */
        void queryHistoryOrder( String status,String carType,String receiptMan,String serviceType,String token,int cpage,int psize);
    }

    //查询故障码
    interface QueryFaultInfoPresenter {
        void queryFaultInfo( String code,String wcode);
    }

    //多功能维修（上报故障）
    interface SetOuthelpPresenter {
        /**
         * Every field is a string, including rescuePic and faultCodes, so any list must already be
         * joined by the caller.
         */
        void outhelp( String woCode,String rescuePoint,String rescueAddr,String rescueName,String rescuePhone,String rescuePic,String faultCodes,String rescueRemark,String stationId,String token);
    }

    //多功能维修（上报故障）
    interface WordOrderCheckPresenter {
        /**
         * Twelve positional strings. A swapped pair still compiles, so keep call sites aligned
         * with this order.
         */
        void check( String woCode,String faultCodes,String declareFaults,String faultPics,String checkPics,String undeclareFaults,String token,String personName,String stationId,String personPhone,String palnTime,String remark);
    }

    //多功能维修（维修上报）
    interface WordOrderRepairPresenter {
        /**
         * Takes a request object, not loose strings, so adding a field does not change the
         * signature.
         */
        void repair(RequestRepair paramRepair);
    }

    //多功能维修（二次维修）
    interface WordOrderSecRepairPresenter {
        void secRepair(RequestRepair paramRepair);
    }

    //多功能维修（二次外协）
    interface WordOrderSecOuthelpPresenter {
        void secOutRepair(String token,String workInternalNo,String reason,String content,String operator);
    }

    //查询配件工时等重要信息
    interface RepairHisPresenter {
        void repairHis(String token,String workInternalNo,String secondRepair,String remdyTimes);
    }

    //ARC创建远程支援的实体
    interface NearByCarInfoPresenter {
        void getNearByCarInfo(String token,String vin);
    }

    //维修
    interface WorkOrderOperateRecordPresenter {
        void getOperateRecord(String token,String woCode);
    }

    //延迟上传图片
    interface DelayUploadPicPresenter {
        /**
         * The last argument is a local record. DelayUploadPicImpl hands it back in its callbacks
         * and does not send it.
         */
        void delayUploadPic(String token,String woCode,String type,String paths,String identity,DelayUploadPicInfo param);
    }

    //查询维修项列表
    interface QueryFeedbackOrderListPresenter {
        void queryFeedbackOrderList(String token,String woCode);
    }

    //查询维修项指定的物料
    interface QueryFeedbackGoodsListPresenter {
        void queryFeedbackGoodsList(String token,String orderNo);
    }


    //配件弹出框点击确认
    interface DoneFeedbackGoodsAppPresenter {
        void doneFeedbackGoodsApp(String token,String woCode,String orderNo,String sku);
    }

    //工位派件
    interface AddFeedbackOrderPresenter {
        /**
         * The only method here that takes a list. materialInfos is sent together with the delivery
         * address fields.
         */
        void addFeedbackOrder(String token,String workInternalNo,String nextWorkInternalNo,String orderNo,List<MaterialInfo> materialInfos,String phone,String province,String city,String area,String addr,String detail);
    }

    //定时器---截流
    interface TimeoutApplyPresenter {
        void timeoutApply(RequestTimeout paramTimeout);
    }

    //保存app每次位置
    interface SaveAppLocationPresenter {
        void saveAppLocation(OuthelpData outhelpData);
    }


    interface QueryWoStatusPresenter {
        void queryWoStatus(String token, String woCode);
    }

    interface QueryGrantListPresenter {
        /**
         * Both grant and exchange lists take their filters in a QueryBox, not loose parameters.
         */
        void queryGrantList(QueryBox queryBox);
    }

    interface QueryExchangeListPresenter {
        void queryExchangeList(QueryBox queryBox);
    }

    interface GrantConfirmPresenter {
        void grantConfirm(String token, String woCode, String stationId, String bkVal);
    }

    interface QueryGrantRecordPresenter {
        void queryGrantStationRecordList(String token, String stationId, String stime, String etime,String psize);
    }


    interface ExchangeScanCodePresenter {
        void exchangeScanCode(String token, String woCode, String bkVal);
    }

    interface ExchangeConfirmPresenter {
        /**
         * Three code values: the old, the new and the last one.
         */
        void exchangeConfirm(String token, String woCode, String stationId, String oBkVal, String newBkVal, String lastBkVal);
    }

    interface GrantScanCodePresenter {
        void grantScanCode(String token, String woCode, String stationId, String vin, String type);
    }

    interface QueryExchangeRecordPresenter {
        void queryExchangeStationRecordList(String token, String woCode, String vin, String stime, String etime);
    }

    //黑名单
    interface QueryCarBlackListPresenter {
        void carBlackList(String stationId, String vin,String token,String cpage);
    }


    //此列表包含故障车辆、黑名单车辆、网约车信息
    interface QueryGrantCarInfoListPresenter {
        void queryGrantCarInfoList(String stationId, String vin,String idno,String token);
    }

    /**
     * 上传push_token
     */
    interface UploadPushTokenPresenter {
        void uploadPushToken(String token, String pushToken);
    }


    //查询上次偏位点问题
    interface UploadEnvProblemPresenter {
        void uploadEnvProblem(String token, String stationId, String woCode);
    }


    //接单定位埋点
    interface GeograpPresenter {
        void geograp(String token, String stationId, String woCode);
    }


    interface QueryPointPresenter {
        void queryRescueRoutePoint(String token, String stationId, String woCode);
    }


    /**
     * Demarcate, RefreshDemarcateResult, FinishDemarcate and QueryDemarcateStatus all identify the
     * vehicle by chassisNum. Only the first three also take sim.
     */
    interface Demarcate {
        void demarcate(String token, String chassisNum, String sim,String woCode);
    }

    interface RefreshDemarcateResult {
        void refreshDemarcateResult(String chassisNum, String sim,String token);
    }

    interface FinishDemarcate {
        void finishDemarcate(String chassisNum, String sim,String token);
    }

    interface QueryDemarcateStatus {
        void queryDemarcateStatus(String chassisNum,String token);
    }

    interface QueryNoticeListPresenter {
        /**
         * cpage, psize and type are ints, while the date range stays as strings.
         */
        void queryNoticeListPresenter(String token,String isRead,int cpage, int psize, int type, String createDate , String createDateEnd);
    }

    interface QueryAppNoticeDetailsPresenter {
        /**
         * The notice id is a long here, while most identifiers in this file are strings.
         */
        void queryAppNoticeDetails(String token,long id);
    }

    interface AppOperationNoticeDetailsPresenter {
        /**
         * psize is a string here, while queryNoticeListPresenter takes it as an int.
         */
        void appOperationNoticeDetails(String isRead,long id , String psize, String createDate , String createDateEnd ,String token);
    }

    interface pageViewPresenter {
        void pageView();
    }

    //根据账号获取姓名
    interface GetRealNameByAccountPresenter {
        void getRealNameByAccount(String account);
    }

    //获取工位救援点编号
    interface GetRescuePointLastIndexPresenter {
        void getRescuePointLastIndex(String token, String stationId);
    }

}
