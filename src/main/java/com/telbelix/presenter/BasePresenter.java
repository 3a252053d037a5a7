/*
 * Collects the presenter contracts as nested interfaces, and each one names the request a screen
 * can start. Every method returns void, so results arrive later through callback interfaces that
 * each implementing class declares for itself. For example, CarDetailImpl implements
 * CarDetailPresenter and reports back through CarDetailCallBack. Most parameters are Strings,
 * including coordinates, page numbers and counts. Because of that, swapping two arguments still
 * compiles and only goes wrong at run time. No state lives here.
 */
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
 * The outer interface declares nothing itself and serves only as a namespace, so a class
 * implements one nested interface, such as BasePresenter.Demarcate.
 */
public interface BasePresenter {
    /**
     * <p>类描述： 登录接口</p>
     */
    interface LoginPresenter {
        //登录
        void login(String account, String password, String deviceId);
    }

    interface SsoLoginPresenter {
        /**
         * Takes only a ticket, with no account, password or device id, unlike LoginPresenter.
         */
        void sLogin(String ticket);
    }

    /**
     * Two sign-in paths. The first uses account and password while face sign-in is not yet
     * authorised. The second sends a face image (imgBase64) once it is.
     */
    interface FaceLoginPresenter {
        //登录（未授权）
        void faceLoginUnAuth(String account, String password, String deviceId);
        //登录（已授权）
        void faceLoginAlreadyAuth(String imgBase64, String deviceId);
    }

    /**
     * <p>类描述： 查询工位详细</p>
     */
    interface QueryStationInfoPresenter {
        //查询工位详细
        void queryStationInfo(String token);
    }


    /**
     * Keyed by token and stationId, the same pair used by QueryAcceptOrderCntPresenter and
     * QueryServerstationAssemblyPresenter.
     */
    interface CountWithStatusPresenter {
        //修理配件数量查询
        void countWithStatus(String token, String stationId);
    }




    /**
     * pageNumber and pageSize are passed as strings. The page numbering base is whatever HttpApi
     * sends on.
     */
    interface QueryJobListPresenter {
        //分页查询工单
        void queryJobList(String woType, String status, String pageNumber, String pageSize, String token);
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

    /**
     * Takes the same token and stationId pair as CountWithStatusPresenter; only the request
     * differs.
     */
    interface QueryServerstationAssemblyPresenter {
        //查询工位总成
        void queryServerstationAssembly(String token, String stationId);
    }




    /**
     * Longitude and latitude are passed as Strings, so the caller decides how coordinates are
     * formatted.
     */
    interface VinInputPresenter {
        //vin码输入
        void vinInput(String token, String vin, String lon, String lat);
    }

    /**
     * Takes no arguments, not even a token, so anything the request needs must come from the
     * implementation.
     */
    interface QueryMainTainPresenter {
        //查询工位匹配的保养项, 保养项编码 值 class TestData
        void queryMainTain();
    }

    /**
     * Like queryMainTain, this has no parameters at all.
     */
    interface QueryRepairPresenter {
        //查询工位匹配的设置项 的 维修项, 维修项编码 class TestData
        void queryRepair();
    }

    /**
     * The start and end times are free-form Strings, and their format is whatever the caller and
     * HttpApi agree on.
     */
    interface QueryExchangeStatisticsPresenter {
        //查询换电统计
        void queryExchangeStatistics(String token, String stationId, String startTime, String endTime);
    }

    /**
     * page_size comes before page_number here, while QuerySpecialActiveListPresenter takes
     * page_number first. Since both are Strings, swapping them still compiles.
     */
    interface QueryExchangeStationRecordListPresenter {
        //查询换电记录列表
        void queryExchangeStationRecordList(String token, String couponType, String stationId, String exchangeStartTime, String exchangeEndTime,String page_size,String page_number);
    }

    /**
     * Takes a vin filter beside stationId. There are no paging arguments, unlike the record-list
     * queries.
     */
    interface QueryOrderListPresenter {
        //查询工单列表
        void queryOrderList(String token, String stationId,String vin);
    }

    /**
     * The record is identified by both woCode and vinCode.
     */
    interface SyncServerstationFaultRecordPresenter {
        //同步工位故障码记录
        void syncServerstationFaultRecord(String token, String woCode, String vinCode);
    }

    /**
     * Token comes last here, unlike most station queries, where it comes first.
     */
    interface QueryMaintenanceItemPresenter {
        //分页查询保养项
        void queryMaintenanceItem(String woCode,String token);
    }
    /**
     * The paging order is page_number then page_size, with vinCode placed after them.
     */
    interface QuerySpecialActiveListPresenter {
        //查询专项活动
        void querySpecialActiveList(String token, String stationId, String page_number, String page_size,String vinCode);
    }
    /**
     * page_number comes before page_size again, and both come after vinCode.
     */
    interface QuerySpecialActiveCarListPresenter {
        //查询专项车
        void querySpecialActiveCarList(String token, String specialActiveId, String stationId, String vinCode, String page_number,String page_size);
    }
    /**
     * flag is the only int parameter in this interface; its meaning is set by the caller.
     */
    interface GetMaterielListPresenter {
        //查询物料
        void getMaterielList(String token, String keyWords, String vinCode, String woCode, int flag);
    }
    /**
     * Paging here is named pageNo and pageSize rather than page_number and page_size, with number
     * before size.
     */
    interface GetMaintItemMaterielPresenter {
        //查询保养项物料
        void getMaintItemMateriel(String token, String woCode, String opId, String pageNo, String pageSize);
    }

    /**
     * woStatus and secRepaire are sent as Strings together with the current position.
     */
    interface NaviDstancePolicyOutWoPresenter {
        //计算距离超出政策范围
        void naviDstancePolicyOutWo(String token, String lon, String lat, String woCode, String woStatus, String secRepaire);
    }
    /**
     * DialExpertPhoneRecordImpl implements this and forwards all seven values to HttpApi in this
     * same order.
     */
    interface DialExpertPhoneRecordPresenter {
        //保存呼叫工程师记录
        void dialExpertPhoneRecord(String token, String woCode, String name, String expertName, String expertPhone,String assemblyId,String chipTubeId);
    }

    /**
     * ApplyPolicyOutWoImpl implements this, but it moves token after distance when it calls
     * HttpApi.
     */
    interface ApplyPolicyOutWoPresenter {
        //办理应急超出政策范围
        void applyPolicyOutWo(String token, String woCode,String phoneImei,String picUrl, String distance, String reason);
    }

    /**
     * Token comes first, followed by the vehicle and work-order codes.
     */
    interface GetCarCompMaintStatusPresenter {
        //是否切换工位
        void getCarCompMaintStatus(String token, String vinCode,String woCode);
    }

    /**
     * Token comes last, after the work order status.
     */
    interface QueryServiceActiveItemPresenter {
        //查询专项活动项
        void queryServiceActiveItem(String vin, String woCode, String woStatus,String token);
    }

    /**
     * The record id comes first and the token second, followed by number-before-size paging.
     */
    interface QueryServerstationFaultRecordPresenter {
        //查询工位故障码记录
        void queryServerstationFaultRecord(String faultRecordId, String token, String page_number,String page_size);
    }

    //维修项详情：
    interface MaintenanceItemDetailPresenter {
        //维修项明细
        void maintenanceItemDetail(String woCode,String opId,String token);
    }

    //调取工单详情
    interface GetOrderDetailPresenter {
        //查询工单
        void getOrderDetail(String woCode, String token);
    }

    //车辆详情：
    interface CarDetailPresenter {
        //查询车辆详情
        void carDetail(String vin,String token,String woCode,String woStatus);
    }

    //接车：
    interface TakeOrderPresenter {
        //工单接车
        void takeOrder(String stopCarStatus, String woCode, String woType, String repairLon, String repairLat, String repairAdd, String opPos, String assignId, String faultDescription, String token);
    }

    //拒绝接车：
    interface RefuseOrderPresenter {
        //工单拒绝接车
        void refuseOrder(String woCode, String refuseReason,String opPos, String token,String refuseReasonType);
    }

    //指派工程师公用接口封装：
    interface AccountListPresenter {
        //查询工位服务工程师列表
        void stationServiceAccountList(String stationId, String token,String woType);
        /**
         * Overload without woType.
         */
        void stationServiceAccountList(String stationId, String token);
    }

    //添加/更新工单
    interface AddWorkOrderPresenter {
        //添加/更新工单
        void addWorkOrder(RequestWorkOrder param);
    }

    //位置查询：
    interface QueryCarPositionPresenter {
        //车辆位置查询
        void queryCarPosition(String token,String vin);
    }

    //车辆维修接车
    interface SetAcceptCarPresenter {
        //车辆维修接车
        void recComCar(String imei, String token, String woCode,String vin,String lon,String lat);
    }

    //新版维修关闭、退单、取消接口封装
    interface WordOrderClosePresenter {
        //关闭
        void applyCloseOrder(String token, String woCode, String closeReasonType,String closeReasonTypeName,String closeReasonNotes,String pos);
        //关闭
        void applyCloseOrder(String token, String woCode, String closeReasonType,String closeReasonTypeName,String closeReasonNotes,String pos,String isExistsRecorder);
    }

    //修改订单
    interface WordOrderUpdatePresenter {
        //修改订单封装
        void applyChangeOrder(String token,String woCode,String changeReason,String pos);
    }

    //注销登录
    interface LogoutPresenter {
        //注销登录
        void logout(String token);
    }

    //修改用户信息
    interface UpdateUserInfoPresenter {
        /**
         * Token first, then the new name, phone and smsCode.
         */
        void updateUserInfo(String token,String name,String phone,String smsCode);
    }

    //修改账户密码
    interface UpdatePasswordPresenter {
        /**
         * Both the old and the new password are passed in, so any check between them happens
         * outside this contract.
         */
        void updatePassword(String token,String oldPwd,String newPwd);
    }

    //附近的车列表展示
    interface NearByCarListPresenter {
        /**
         * distance comes first and token second, the reverse of most methods here.
         */
        void nearByCarList( String distance,String token);
    }

    //基础数据查询
    interface QueryBaseDataPresenter {
        /**
         * This is one of the few requests that takes no token.
         */
        void getBaseData( String code,String type,String woCode);
    }


    //查询历史订单
    interface QueryHistoryOrderPresenter {
        /**
         * Unlike most list queries here, paging is int-based.
         */
        void queryHistoryOrder( String token,String stationId,String carId,String startDate,String endDate,int pageNumber,int pageSize);
    }

    //查询故障码
    interface QueryFaultInfoPresenter {
        /**
         * The fault code comes first and the token last.
         */
        void queryFaultInfo( String faultCode,String token);
    }

    //多功能维修（上报故障）
    interface SetOuthelpPresenter {
        /**
         * Every field is a string, including picUrl, so any list must already be joined by the
         * caller.
         */
        void outhelp( String imei,String token,String woCode,String outRescueName,String outRescuePhone,String lon,String lat,String picUrl,String failFlag,String plateCode);
    }

    //多功能维修（上报故障）
    interface WordOrderCheckPresenter {
        /**
         * Has twelve String parameters, including totalFileCnt. Any count or speed must be turned
         * into a String first, and their positions must match HttpApi exactly.
         */
        void check( String token,String woCode,String picUrl,String notes,String lon,String lat,String failFlag,String commRoadCondition,String commLoad,String commSpeed,String goodsType,String totalFileCnt);
    }

    //多功能维修（维修上报）
    interface WordOrderRepairPresenter {
        /**
         * Takes the same RequestRepair type as secRepair; only the method chosen tells the first
         * repair from the second.
         */
        void repair(RequestRepair paramRepair);
    }

    //多功能维修（二次维修）
    interface WordOrderSecRepairPresenter {
        /**
         * Shares its parameter type with repair, so passing the wrong object still compiles.
         */
        void secRepair(RequestRepair paramRepair);
    }

    //多功能维修（二次外协）
    interface WordOrderSecOuthelpPresenter {
        /**
         * Carries free text in content plus the current lon and lat.
         */
        void secOutRepair(String token,String woCode,String content,String lon,String lat);
    }

    //查询配件工时等重要信息
    interface RepairHisPresenter {
        /**
         * vin comes first and token last, with number-before-size paging in between.
         */
        void repairHis(String vin,String page_number,String page_size,String token);
    }

    //ARC创建远程支援的实体
    interface NearByCarInfoPresenter {
        /**
         * Looks up by carId rather than vin.
         */
        void getNearByCarInfo(String carId,String token);
    }

    //维修
    interface WorkOrderOperateRecordPresenter {
        /**
         * Takes token and woCode only.
         */
        void getOperateRecord(String token,String woCode);
    }

    //延迟上传图片
    interface DelayUploadPicPresenter {
        /**
         * DelayUploadPicImpl implements this. It does not send delayUploadPicInfo; it hands that
         * object back in both callbacks.
         */
        void delayUploadPic(String token,String woCode,String recordId,String picUrl,String opPos,DelayUploadPicInfo delayUploadPicInfo);
    }

    //查询维修项列表
    interface QueryFeedbackOrderListPresenter {
        /**
         * Takes token and woCode only.
         */
        void queryFeedbackOrderList(String token,String woCode);
    }

    //查询维修项指定的物料
    interface QueryFeedbackGoodsListPresenter {
        /**
         * The lookup is by orderId, not woCode.
         */
        void queryFeedbackGoodsList(String token,String orderId);
    }


    //配件弹出框点击确认
    interface DoneFeedbackGoodsAppPresenter {
        /**
         * DoneFeedbackGoodsAppImpl implements this and passes token last to HttpApi.
         */
        void doneFeedbackGoodsApp(String token,String goodsId,String orderId,String realArriveTime);
    }

    //工位派件
    interface AddFeedbackOrderPresenter {
        /**
         * The only method here that takes a list. goods is sent together with the delivery
         * address fields.
         */
        void addFeedbackOrder(String token,String woCode,String orderCode,String orderLevel,List<MaterialInfo> goods,String addType,String orderId,String purchaseWay,String address,String contact,String phone);
    }

    //定时器---截流
    interface TimeoutApplyPresenter {
        /**
         * Takes a single request object with no separate token argument.
         */
        void timeoutApply(RequestTimeout paramTimeout);
    }

    //保存app每次位置
    interface SaveAppLocationPresenter {
        /**
         * Takes a single OuthelpData object as its whole input.
         */
        void saveAppLocation(OuthelpData outhelpData);
    }


    interface QueryWoStatusPresenter {
        void queryWoStatus(String token, String woCode);
    }

    interface QueryGrantListPresenter {
        /**
         * All query fields, and any session data, travel inside QueryBox.
         */
        void queryGrantList(QueryBox queryBox);
    }

    interface QueryExchangeListPresenter {
        /**
         * Uses the same QueryBox type as queryGrantList.
         */
        void queryExchangeList(QueryBox queryBox);
    }

    interface GrantConfirmPresenter {
        /**
         * Identified by activity, station and vin together.
         */
        void grantConfirm(String token, String activityId, String stationId, String vin);
    }

    interface QueryGrantRecordPresenter {
        /**
         * Has the same signature as queryExchangeStationRecordList below, so only the method name
         * tells the two apart.
         */
        void queryGrantStationRecordList(String token, String activityId, String stationId, String page_number,String page_size);
    }


    interface ExchangeScanCodePresenter {
        /**
         * The scanned consumerCode is sent together with the station.
         */
        void exchangeScanCode(String token, String stationId, String consumerCode);
    }

    interface ExchangeConfirmPresenter {
        /**
         * Takes consumerCode again, plus the work order, coupon type and activity.
         */
        void exchangeConfirm(String token, String stationId, String consumerCode, String woCode, String couponType, String activityId);
    }

    interface GrantScanCodePresenter {
        /**
         * Combines a vin lookup with number-before-size paging.
         */
        void grantScanCode(String token, String stationId, String vin, String page_number, String page_size);
    }

    interface QueryExchangeRecordPresenter {
        /**
         * This shares its name with the QueryExchangeStationRecordListPresenter method but takes
         * different arguments. A class that implements both interfaces therefore gets two
         * overloads.
         */
        void queryExchangeStationRecordList(String token, String activityId, String stationId, String page_number, String page_size);
    }

    //黑名单
    interface QueryCarBlackListPresenter {
        /**
         * Paging order here is page_size before page_number.
         */
        void carBlackList(String token, String activityId,String page_size,String page_number);
    }


    //此列表包含故障车辆、黑名单车辆、网约车信息
    interface QueryGrantCarInfoListPresenter {
        /**
         * Also takes page_size before page_number.
         */
        void queryGrantCarInfoList(String token, String activityId,String page_size,String page_number);
    }

    /**
     * 上传push_token
     */
    interface UploadPushTokenPresenter {
        /**
         * Two tokens are passed: the session token first and pushToken second.
         */
        void uploadPushToken(String token, String pushToken);
    }


    //查询上次偏位点问题
    interface UploadEnvProblemPresenter {
        /**
         * packagePath and packageNames are plain Strings.
         */
        void uploadEnvProblem(String token, String packagePath, String packageNames);
    }


    //接单定位埋点
    interface GeograpPresenter {
        /**
         * Uses the full names longitude and latitude rather than lon and lat.
         */
        void geograp(String token, String longitude, String latitude);
    }


    interface QueryPointPresenter {
        /**
         * index is a String, so any numbering is set by the caller.
         */
        void queryRescueRoutePoint(String token, String index, String woCode);
    }


    /**
     * Demarcate, RefreshDemarcateResult, FinishDemarcate and QueryDemarcateStatus all identify the
     * work order by woCode. Only Demarcate also takes chassisNum; the first three also take sim.
     */
    interface Demarcate {
        /**
         * DemarcateImpl implements this. On success it returns the server's result code along with
         * the data.
         */
        void demarcate(String token, String chassisNum, String sim,String woCode);
    }

    interface RefreshDemarcateResult {
        void refreshDemarcateResult(String token, String sim,String woCode);
    }

    interface FinishDemarcate {
        void finishDemarcate(String token, String sim,String woCode);
    }

    interface QueryDemarcateStatus {
        void queryDemarcateStatus(String token,String woCode);
    }

    interface QueryNoticeListPresenter {
        /**
         * pageNumber, pageSize and noticeStatus are ints, while the date range stays as strings.
         */
        void queryNoticeListPresenter(String token,String keyword,int pageNumber, int pageSize, int noticeStatus, String startDate , String endDate);
    }

    interface QueryAppNoticeDetailsPresenter {
        /**
         * The notice id is a long, not a String.
         */
        void queryAppNoticeDetails(String token,long id);
    }

    interface AppOperationNoticeDetailsPresenter {
        /**
         * noticeId is a long while the other fields are Strings.
         */
        void appOperationNoticeDetails(String token,long noticeId , String noticeFileId, String noticeOpType , String createUser ,String createUserName);
    }

    interface pageViewPresenter {
        /**
         * Takes no arguments and no token.
         */
        void pageView();
    }

    //根据账号获取姓名
    interface GetRealNameByAccountPresenter {
        /**
         * Only the token is sent, so the account is identified through it.
         */
        void getRealNameByAccount(String token);
    }

    //获取工位救援点编号
    interface GetRescuePointLastIndexPresenter {
        /**
         * status comes before token.
         */
        void getRescuePointLastIndex(String status, String token);
    }

}
