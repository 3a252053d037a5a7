/*
 * Static helpers that each build one backend request and hand it to RemoteService. Most methods
 * put their arguments into a fresh HashMap, turn it into JSON with a Gson whose HTML escaping is
 * off, log that JSON under TAG, wrap it as the single RequestParameter named "json", and call
 * RemoteService.getInstance().invoke with a remote method name, a TypeToken for the expected
 * ApiResponse payload, and the caller's RequestCallback. A few methods instead serialize a request
 * object directly or take their map from ClassUtilPlus.getFieldNameValue. Calls share no state
 * beyond the TAG constant, and every method returns void, so results reach the caller only through
 * the RequestCallback passed on. The remote method name often differs from the Java method name,
 * so search by that string when matching a call to the server.
 */
package com.telbelix.model;

import android.app.Activity;
import android.text.TextUtils;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.activity.authenticate.entity.AuthenticateInfo;
import com.welvivik.hy.station.activity.workorder.supplementsupplies.entity.SupplementSuppliesItem;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.ClassUtilPlus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.infrastructure.activity.BaseActivity;
import com.infrastructure.net.ApiResponse;
import com.infrastructure.net.RequestCallback;
import com.infrastructure.net.RequestParameter;
import com.telbelix.entity.BaseDataInfo;
import com.telbelix.entity.CarCompMaintStatusInfo;
import com.telbelix.entity.CarDetailInfo;
import com.telbelix.entity.CarPositionInfo;
import com.telbelix.entity.DemarcateInfo;
import com.telbelix.entity.DemarcateResultInfo;
import com.telbelix.entity.DemarcateStatusInfo;
import com.telbelix.entity.DistanceInfo;
import com.telbelix.entity.DistancePolicyOutWoInfo;
import com.telbelix.entity.DoneFeedbackInfo;
import com.telbelix.entity.FaceMatchBean;
import com.telbelix.entity.FaultInfo;
import com.telbelix.entity.FaultRecordInfo;
import com.telbelix.entity.FeedbackGoodsListInfo;
import com.telbelix.entity.FeedbackOrderListInfo;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.MaintItemMaterielInfo;
import com.telbelix.entity.MaintenanceItemDetailInfo;
import com.telbelix.entity.MaintenanceItemInfo;
import com.telbelix.entity.MaterialInfo;
import com.telbelix.entity.MatterInfo;
import com.telbelix.entity.MatterSearchInfoList;
import com.telbelix.entity.NearByCarInfo;
import com.telbelix.entity.NearbyCarPositionInfo;
import com.telbelix.entity.OperateRecordInfo;
import com.telbelix.entity.OrderDetailInfo;
import com.telbelix.entity.OuthelpData;
import com.telbelix.entity.OuthelpInfo;
import com.telbelix.entity.PositionInfo;
import com.telbelix.entity.RepairHistoryInfoList;
import com.telbelix.entity.RequestRepair;
import com.telbelix.entity.RequestTimeout;
import com.telbelix.entity.RequestWorkOrder;
import com.telbelix.entity.ServerstationAssemblyInfo;
import com.telbelix.entity.ServerstationFaultRecordInfoList;
import com.telbelix.entity.ServiceActiveItemInfoList;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.entity.SpecialActiveCarListInfo;
import com.telbelix.entity.SpecialTaskListInfo;
import com.telbelix.entity.StartRepairInfo;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.TrackInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.entity.WOStatus;
import com.telbelix.entity.WorkOrderCount;
import com.telbelix.entity.WorkOrderInfoList;
import com.telbelix.entity.WorkOrderStatus;
import com.telbelix.entity.coupon.CarBlackInfoData;
import com.telbelix.entity.coupon.ExchangeStatisticsDetailInfoList;
import com.telbelix.entity.coupon.ExchangeStatisticsInfoList;
import com.telbelix.entity.coupon.Grant;
import com.telbelix.entity.coupon.GrantCarTypeListData;
import com.telbelix.entity.coupon.HistoryData;
import com.telbelix.entity.coupon.QueryBox;
import com.telbelix.entity.coupon.QueryGrantData;
import com.telbelix.entity.coupon.QueryOrderInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求api
 */
public class HttpApi {
    /**
     * Log tag used by every method's "入参" (input parameters) debug line, so one filter on this
     * value shows the JSON body of each outgoing request.
     */
    private static final String TAG = "HttpApi";

    /**
     * 登录
     */
    public static void login(BaseActivity mActivity, RequestCallback mCallback, String userName, String pwd, String deviceId) {
        // The body keys must match what the remote "login" method expects. HashMap iteration order
        // decides the key order in the JSON, so it need not follow the order of the put calls.
        HashMap<String, String> m = new HashMap<>();
        m.put("userName", userName);
        m.put("password", pwd);
        m.put("deviceId", deviceId);
        // deviceType is a fixed literal "1". The same literal is sent by both face login methods
        // and by faceMatch, so changing it in one place makes those requests differ.
        m.put("deviceType", "1");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The real request body is serialized here, before the masked copy is made, so the
        // password the server receives is never the masked value.
        String data = gson.toJson(m);
        // 日志中隐藏密码
        HashMap<String, String> logMap = new HashMap<>(m);
        // The copy exists so that masking never touches m. If serialization of m were moved below
        // this point, it would still send the real password. The same copy-then-mask pattern is
        // used in faceLoginUnAuth and updatePassword.
        logMap.put("password", "***");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + gson.toJson(logMap));
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        // The whole JSON text travels as one parameter named "json". Only queryStationAddr passes
        // its value as a plain named parameter instead.
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The empty anonymous subclass lets TypeToken keep the full generic type
        // ApiResponse<UserInfo>, which a plain class literal would lose to erasure, so
        // RemoteService receives the exact payload type to expect.
        Type type = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();
        // The first argument is the remote method name. Here it matches the Java method name, but
        // in many methods below it does not.
        RemoteService.getInstance().invoke(mActivity, "login", requestParameterList, type, mCallback);
    }

    /**
     * 未认证人员登陆
     */
    public static void faceLoginUnAuth(Activity mActivity, RequestCallback mCallback, String userName, String pwd, String deviceId) {

        HashMap<String, String> m = new HashMap<>();
        m.put("userName", userName);
        m.put("password", pwd);
        m.put("deviceId", deviceId);
        m.put("deviceType", "1");
        // loginType "2" goes with a user name and password, while faceLoginAlreadyAuth sends
        // loginType "1" with an image instead of credentials. Both methods post to the same
        // "faceLogin" method, so this value is what tells the two requests apart.
        m.put("loginType", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        // 日志中隐藏密码
        HashMap<String, String> logMap = new HashMap<>(m);
        logMap.put("password", "***");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + gson.toJson(logMap));
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);

        // Unlike login, which expects a single UserInfo, both face login variants expect a
        // List<UserInfo> payload. Callers must read the data as a list.
        Type type = new TypeToken<ApiResponse<List<UserInfo>>>() {
        }.getType();
        // This method takes a plain Activity rather than BaseActivity, so it can be called from
        // screens outside the BaseActivity hierarchy. faceLoginAlreadyAuth and faceMatch also take
        // a plain Activity.
        RemoteService.getInstance().invoke(mActivity, "faceLogin", requestParameterList, type, mCallback);
    }

    /**
     * 已认证人登录
     */
    public static void faceLoginAlreadyAuth(Activity mActivity, RequestCallback mCallback, String imgBase64, String deviceId) {
        HashMap<String, String> m = new HashMap<>();

        // The image is sent inline as Base64 text, and imageType states that encoding. Because
        // HTML escaping is off, Base64 '=' padding reaches the server unchanged.
        m.put("image", imgBase64);
        m.put("imageType", "BASE64");
        // loginType "1" with an image and no user name or password. See faceLoginUnAuth for the
        // credential-based variant that uses the same remote method.
        m.put("loginType", "1");
        m.put("deviceId", deviceId);
        m.put("deviceType", "1");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：deviceId " + deviceId + " " + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<List<UserInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "faceLogin", requestParameterList, type, mCallback);
    }

    /**
     * 按状态统计工单数量
     */
    public static void countWithStatus(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // TextUtils.isEmpty is true for both null and "", so either value leaves out the key. For
        // example, stationId "" gives a body holding only the token.
        if (!TextUtils.isEmpty(stationId)) {
            // The station id goes under the key "type", not "stationId". The server reads it by
            // that name, so renaming the key here would change which value the server sees.
            m.put("type", stationId);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<List<WorkOrderStatus>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "countWithStatus", requestParameterList, type, mCallback);
    }

    /**
     * 查询站信息
     */
    public static void queryStationInfo(BaseActivity mActivity, RequestCallback mCallback, String token) {
        // Same request as the overload below. The two differ only in whether the caller is a
        // BaseActivity or any Activity.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // StationInfo is a single object, so the callback gets one station record rather than a
        // list.
        Type type = new TypeToken<ApiResponse<StationInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryStationInfo", requestParameterList, type, mCallback);
    }

    /**
     * 查询站信息
     */
    public static void queryStationInfo(Activity mActivity, RequestCallback mCallback, String token) {
        // Duplicate of the BaseActivity overload above, with identical body, remote name and
        // payload type. A change to one should be mirrored in the other.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<StationInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryStationInfo", requestParameterList, type, mCallback);
    }

    /**
     * 查询待接单数量
     */
    public static void stationToAcceptOrderCnt(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // The station id goes under "serviceStationId" here, while countWithStatus sends it as
        // "type" and orderAnalyse as "stationId". Each remote method has its own key name.
        m.put("serviceStationId", stationId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The payload is declared as plain Object, so no data class is bound and the callback must
        // work with whatever untyped value it receives.
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "stationToAcceptOrderCnt", requestParameterList, type, mCallback);
    }

    /**
     * 业务统计图表
     */
    public static void orderAnalyse(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId, String cycleType) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("stationId", stationId);
        // cycleType is passed through as given and chooses the statistics period on the server.
        // The reply is a list of WorkOrderCount entries.
        m.put("cycleType", cycleType);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<List<WorkOrderCount>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "orderAnalyse", requestParameterList, type, mCallback);
    }

    /**
     * 任务列表查询
     */
    public static void queryJobList(BaseActivity mActivity, RequestCallback mCallback, String woType, String status, String page_number, String page_size, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woType", woType);
        m.put("status", status);
        // Paging values are passed as strings, so they appear quoted in the JSON, for example
        // "page_number":"1". queryHistoryOrder sends its paging values as numbers instead.
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<WorkOrderInfoList>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryJobList", requestParameterList, type, mCallback);
    }

    /**
     * vin三次校验查询
     */
    public static void vinInput(BaseActivity mActivity, RequestCallback mCallback, String token, String vin, String lon, String lat) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // The vin and the current lon/lat go together in one body. The reply type WOStatus is the
        // same one queryWoStatus uses.
        m.put("vin", vin);
        m.put("lon", lon);
        m.put("lat", lat);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<WOStatus>>() {
        }.getType();
        // The remote name is "newVinInput", not "vinInput". Search for this string when tracing
        // the request on the server.
        RemoteService.getInstance().invoke(mActivity, "newVinInput", requestParameterList, type, mCallback);
    }

    /**
     * 保养查询
     */
    public static void queryMainTain(BaseActivity mActivity, RequestCallback mCallback) {
        // No token is sent. The body holds only the type value, so this lookup does not depend on
        // the logged-in user.
        HashMap<String, String> m = new HashMap<>();
        // 1: 保养; 2: 维修
        m.put("type", "1");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MainTainInfo>>() {
        }.getType();
        // queryRepair sends the same shape with type "2" to "queryRepair" and expects the same
        // MainTainInfo payload, so one data class serves both lists.
        RemoteService.getInstance().invoke(mActivity, "queryMainTain", requestParameterList, type, mCallback);
    }

    /**
     * 故障查询
     */
    public static void queryRepair(BaseActivity mActivity, RequestCallback mCallback) {
        HashMap<String, String> m = new HashMap<>();
        // 1: 保养; 2: 维修
        m.put("type", "2");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MainTainInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryRepair", requestParameterList, type, mCallback);
    }

    /**
     * 获取工单详情
     */
    public static void getOrderDetail(BaseActivity mActivity, RequestCallback mCallback, String woCode, String token) {

        // Work order requests in this file key the order by woCode and send the session token
        // beside it. The detail comes back as an OrderDetailInfo.
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<OrderDetailInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getOrderDetail", requestParameterList, type, mCallback);
    }

    /**
     * 查询工单总成信息
     */
    public static void queryServerstationAssembly(BaseActivity mActivity, RequestCallback mCallback, String woCode, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // Same woCode and token body as getOrderDetail. Only the remote name and the
        // ServerstationAssemblyInfo payload differ.
        Type type = new TypeToken<ApiResponse<ServerstationAssemblyInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryServerstationAssembly", requestParameterList, type, mCallback);
    }

    /**
     * 查询工单维修项
     */
    public static void queryMaintenanceItem(BaseActivity mActivity, RequestCallback mCallback, String woCode, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // Same woCode and token body again, sent to "queryMaintenanceItem" and read back as
        // MaintenanceItemInfo.
        Type type = new TypeToken<ApiResponse<MaintenanceItemInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryMaintenanceItem", requestParameterList, type, mCallback);
    }

    /**
     * 车辆召回查询
     */
    public static void querySpecialActiveList(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId, String page_number, String page_size, String vinCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("stationId", stationId);
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        // vinCode is optional here. Null or "" leaves the key out, so the server lists every entry
        // for the station instead of filtering by vehicle.
        if (!TextUtils.isEmpty(vinCode)) {
            m.put("vinCode", vinCode);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<SpecialTaskListInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "querySpecialActiveList", requestParameterList, type, mCallback);
    }

    /**
     * 车辆召回列表查询
     */
    public static void querySpecialActiveCarList(BaseActivity mActivity, RequestCallback mCallback, String token, String specialActiveId, String stationId, String vinCode, String page_number, String page_size) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("specialActiveId", specialActiveId);
        m.put("stationId", stationId);
        // Unlike querySpecialActiveList, vinCode is always put here. An empty string is sent as
        // "", and a null value is dropped by Gson's default map serialization, which skips null
        // entries.
        m.put("vinCode", vinCode);
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<SpecialActiveCarListInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "querySpecialActiveCarList", requestParameterList, type, mCallback);
    }

    /**
     * 配件推荐
     */
    public static void getWoOrderMateriel(BaseActivity mActivity, RequestCallback mCallback, String token, String maintenceWay, String oldMaterielCode, String newMaterielCode, String num, String dutyMantence) {
        // All six values are put without checks. Any argument passed as null simply disappears
        // from the JSON, because Gson by default writes no null map entries.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("maintenceWay", maintenceWay);
        m.put("oldMaterielCode", oldMaterielCode);
        m.put("newMaterielCode", newMaterielCode);
        m.put("num", num);
        m.put("dutyMantence", dutyMantence);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MatterInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getWoOrderMateriel", requestParameterList, type, mCallback);
    }

    /**
     * 物料搜索
     */
    public static void getMaterielList(BaseActivity mActivity, RequestCallback mCallback, String token, String keyWords, String vinCode, String woCode, int flag) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("keyWords", keyWords);
        m.put("vinCode", vinCode);
        m.put("woCode", woCode);
        // flag is an int but is turned into a String first, because the map holds only strings, so
        // it is sent quoted, for example "flag":"1".
        m.put("flag", String.valueOf(flag));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MatterSearchInfoList>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getMaterielList", requestParameterList, type, mCallback);
    }

    /**
     * 更维修项 保养查询配件
     */
    public static void getMaintItemMateriel(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String opId, String page_number, String page_size) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        // opId chooses the maintenance item whose parts are listed within the work order woCode,
        // paged by page_number and page_size.
        m.put("opId", opId);
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MaintItemMaterielInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getMaintItemMateriel", requestParameterList, type, mCallback);
    }

    /**
     * 查询补件申请记录
     */
    public static void getSupplementSuppliesList(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The payload type is a list of SupplementSuppliesItem from the activity package, not one
        // of the entity classes used by the other methods.
        Type type = new TypeToken<ApiResponse<List<SupplementSuppliesItem>>>() {
        }.getType();
        // The remote name is "getApplyAppendMaterialList". applyAppendMaterial below is the call
        // that creates these records.
        RemoteService.getInstance().invoke(mActivity, "getApplyAppendMaterialList", requestParameterList, type, mCallback);
    }

    /**
     * 申请补件
     */
    public static void applyAppendMaterial(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, List<MatterInfo> matterList) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The map holds Object values so that matterList can be stored as a list and written by
        // Gson as a JSON array of MatterInfo objects, instead of as a single string.
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        // Each MatterInfo is serialized through Gson's default field reflection, so its field
        // names become the JSON keys for each array element.
        m.put("matterList", matterList);
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "applyAppendMaterial", requestParameterList, type, mCallback);
    }

    /**
     * 车辆部件维修状态查询
     */
    public static void getCarCompMaintStatus(BaseActivity mActivity, RequestCallback mCallback, String token, String vinCode, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("vinCode", vinCode);
        // Both vinCode and woCode are sent, so the status reply can relate to this vehicle within
        // this work order.
        m.put("woCode", woCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<CarCompMaintStatusInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getCarCompMaintStatus", requestParameterList, type, mCallback);
    }


    /**
     * 技术支持拨打电话后记录
     */
    public static void dialExpertPhoneRecord(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String name, String expertName, String expertPhone, String assemblyId, String chipTubeId) {
        // Records who called which expert for which work order, assembly and chipTubeId. The reply
        // is only a String, with nothing else to parse.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("name", name);
        m.put("expertName", expertName);
        m.put("expertPhone", expertPhone);
        m.put("assemblyId", assemblyId);
        m.put("chipTubeId", chipTubeId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "dialExpertPhoneRecord", requestParameterList, type, mCallback);
    }

    /**
     * 导航查询站外救援距离
     */
    public static void naviDstancePolicyOutWo(BaseActivity mActivity, RequestCallback mCallback, String token, String lon, String lat, String woCode, String woStatus, String secRepaire) {
        // Position and work order state are sent together. secRepaire is passed through as given,
        // and the reply arrives as DistancePolicyOutWoInfo.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("lon", lon);
        m.put("lat", lat);
        m.put("woCode", woCode);
        m.put("woStatus", woStatus);
        m.put("secRepaire", secRepaire);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<DistancePolicyOutWoInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "naviDstancePolicyOutWo", requestParameterList, type, mCallback);
    }

    /**
     * 查询站上故障记录
     */
    public static void syncServerstationFaultRecord(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String vinCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        // Both woCode and vinCode are sent. The reply FaultRecordInfo is read by callers; the
        // remote name starts with "sync" although the request only queries.
        m.put("vinCode", vinCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<FaultRecordInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "syncServerstationFaultRecord", requestParameterList, type, mCallback);
    }

    //按时间查询兑券总数
    public static void queryExchangeStatistics(BaseActivity mActivity, RequestCallback mCallback,
                                               String token, String stationId, String exchangeStartTime, String exchangeEndTime) {

        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("stationId", stationId);
        // The time bounds are passed through as strings exactly as the caller formats them. No
        // parsing or range check happens here.
        m.put("exchangeStartTime", exchangeStartTime);
        m.put("exchangeEndTime", exchangeEndTime);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<ExchangeStatisticsInfoList>>() {
        }.getType();
        // The remote name is "queryRedeemStatistics", not "queryExchangeStatistics".
        RemoteService.getInstance().invoke(mActivity, "queryRedeemStatistics", requestParameterList, type, mCallback);
    }

    //查询 兑券记录列表
    public static void queryExchangeStationRecordList(BaseActivity mActivity, RequestCallback mCallback,
                                                      String token, String couponType, String stationId, String exchangeStartTime,
                                                      String exchangeEndTime, String page_size, String page_number) {

        // This overload has seven String parameters after the callback. The other
        // queryExchangeStationRecordList near the end of the file has five, so the argument count
        // chooses between them.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("exchangeStartTime", exchangeStartTime);
        m.put("exchangeEndTime", exchangeEndTime);
        m.put("stationId", stationId);
        m.put("couponType", couponType);
        // This overload takes page_size before page_number, while the five-parameter overload
        // takes page_number first. Swapping the arguments by mistake would send, for example, page
        // 20 with 1 row per page.
        m.put("page_size", page_size);
        m.put("page_number", page_number);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<ExchangeStatisticsDetailInfoList>>() {
        }.getType();
        // The remote name is "queryRedeemRecordList" and the payload
        // ExchangeStatisticsDetailInfoList. The other overload calls a different remote method
        // with a different payload.
        RemoteService.getInstance().invoke(mActivity, "queryRedeemRecordList", requestParameterList, type, mCallback);
    }

    //查询 根据车架号、代金券id、以及工单id 查询公共部分
    public static void queryOrderList(BaseActivity mActivity, RequestCallback mCallback,
                                      String token, String stationId, String vin) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("stationId", stationId);
        m.put("vin", vin);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // Only stationId and vin are sent, and the reply is a list of QueryOrderInfo.
        Type type = new TypeToken<ApiResponse<List<QueryOrderInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryOrderList", requestParameterList, type, mCallback);
    }

    //查询 要发放物料单列表
    public static void queryFeedbackOrderList(BaseActivity mActivity, RequestCallback mCallback,
                                               String woCode, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The work order is the only filter. The reply FeedbackOrderListInfo holds the feedback
        // orders whose goods queryFeedbackGoodsList then lists by orderId.
        Type type = new TypeToken<ApiResponse<FeedbackOrderListInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryFeedbackOrderList", requestParameterList, type, mCallback);
    }

    //查询 所有物料信息 (查看优惠券的物料信息)
    public static void queryFeedbackGoodsList(BaseActivity mActivity, RequestCallback mCallback,
                                         String orderId, String token) {
        HashMap<String, String> m = new HashMap<>();
        // orderId comes from an order returned by queryFeedbackOrderList.
        m.put("orderId", orderId);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<FeedbackGoodsListInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryFeedbackGoodsList", requestParameterList, type, mCallback);
    }

    //服专已完成物料发放
    public static void doneFeedbackGoodsApp(BaseActivity mActivity, RequestCallback mCallback,
                                       String goodsId, String orderId, String realArriveTime, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("goodsId", goodsId);
        m.put("orderId", orderId);
        // realArriveTime is passed through as the caller formats it, together with the goodsId and
        // orderId being marked as issued.
        m.put("realArriveTime", realArriveTime);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<DoneFeedbackInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "doneFeedbackGoodsApp", requestParameterList, type, mCallback);
    }

    //新增物料反馈单
    public static void addFeedbackOrder(BaseActivity mActivity, RequestCallback mCallback, String woCode, String token, String orderCode,
                                        String orderLevel, List<MaterialInfo> goodsArray, String addType, String orderId, String purchaseWay,
                                        String receivingAddress, String contactPerson, String contactPhone) {

        // Object values are needed because goodsArray is a list. The strings beside it stay plain
        // JSON strings.
        HashMap<String, Object> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        m.put("orderCode", orderCode);
        m.put("orderLevel", orderLevel);
        // The MaterialInfo list becomes a JSON array. An empty list is sent as [], while a null
        // list drops the key.
        m.put("goodsArray", goodsArray);
        m.put("addType", addType);
        m.put("orderId", orderId);
        m.put("purchaseWay", purchaseWay);
        m.put("receivingAddress", receivingAddress);
        m.put("contactPerson", contactPerson);
        m.put("contactPhone", contactPhone);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // A raw ApiResponse token means no payload type is bound. Callers can only rely on the
        // response's own fields, not on typed data.
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "addFeedbackOrder", requestParameterList, type, mCallback);
    }

    /**
     * 超时到达申请
     */
    public static void timeoutApply(BaseActivity mActivity, RequestCallback mCallback, RequestTimeout workOrder) {
        // The body comes from the map that ClassUtilPlus.getFieldNameValue builds from the
        // RequestTimeout object, so the key names follow that helper's output rather than a
        // hand-written list.
        HashMap<String, Object> m = ClassUtilPlus.getFieldNameValue(workOrder);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        // The remote name is "timeOutArrival".
        RemoteService.getInstance().invoke(mActivity, "timeOutArrival", requestParameterList, type, mCallback);
    }

    /**
     * 超距救援申请
     */
    public static void applyPolicyOutWo(BaseActivity mActivity, RequestCallback mCallback, String woCode, String phoneImei, String picUrl, String distance, String token, String reason) {
        // Every value here is a String, but the map is typed with Object values. The JSON is the
        // same as with a String map.
        HashMap<String, Object> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("phoneImei", phoneImei);
        m.put("picUrl", picUrl);
        m.put("distance", distance);
        m.put("token", token);
        m.put("reason", reason);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "applyPolicyOutWo", requestParameterList, type, mCallback);
    }

    //维修详情
    public static void maintenanceItemDetail(BaseActivity mActivity, RequestCallback mCallback,
                                             String woCode, String opId, String token) {
        // opId selects one maintenance item inside woCode. It pairs with getMaintItemMateriel,
        // which lists parts for the same opId.
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("token", token);
        m.put("opId", opId);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<MaintenanceItemDetailInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "maintenanceItemDetail", requestParameterList, type, mCallback);
    }

    /**
     * 车辆详情
     */
    public static void carDetail(BaseActivity mActivity, RequestCallback mCallback, String vin, String token, String woCode, String woStatus) {
        HashMap<String, String> m = new HashMap<>();
        // The parameter called vin is sent under the key "carId". The remote method expects that
        // key, whatever the caller calls the value.
        m.put("carId", vin);
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("woStatus", woStatus);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<CarDetailInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "carDetail", requestParameterList, type, mCallback);
    }

    /**
     * 接单
     */
    public static void takeOrder(BaseActivity mActivity, RequestCallback mCallback, String woCode, String woType,
                                 String repairLon, String repairLat, String repairAdd, String opPos, String assignId,
                                 String faultDescription, String token, String stopCarStatus) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        m.put("woType", woType);
        // The three repair location values are added only when non-empty. The other keys are
        // always put, so only these three can be omitted by passing "" as well as null.
        if (!TextUtils.isEmpty(repairLon)) {
            m.put("repairLon", repairLon);
        }
        if (!TextUtils.isEmpty(repairLat)) {
            m.put("repairLat", repairLat);
        }
        if (!TextUtils.isEmpty(repairAdd)) {
            m.put("repairAdd", repairAdd);
        }
        // opPos is the operator position sent with the accept. takeOrder, refuseOrder,
        // applyCloseOrder, applyChangeOrder and delayUploadPic all use this key.
        m.put("opPos", opPos);
        m.put("assignId", assignId);
        m.put("faultDescription", faultDescription);
        m.put("token", token);
        m.put("stopCarStatus", stopCarStatus);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "takeOrder", requestParameterList, type, mCallback);
    }

    /**
     * 拒单
     */
    public static void refuseOrder(BaseActivity mActivity, RequestCallback mCallback, String woCode,
                                   String refuseReason, String opPos, String token, String refuseReasonType) {
        HashMap<String, String> m = new HashMap<>();
        m.put("woCode", woCode);
        // The free-text reason is optional, but refuseReasonType is always put, so the type is
        // what the request carries even when no text is given.
        if (!TextUtils.isEmpty(refuseReason)) {
            m.put("refuseReason", refuseReason);
        }
        m.put("opPos", opPos);
        m.put("token", token);
        m.put("refuseReasonType", refuseReasonType);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "refuseOrder", requestParameterList, type, mCallback);
    }

    /**
     * 站服务人员列表
     */
    public static void stationServiceAccountList(BaseActivity mActivity, RequestCallback mCallback, String stationId, String token) {
        // This two-argument form sends no woType. The overload below adds it, and both call the
        // same remote method with the same list payload.
        HashMap<String, String> m = new HashMap<>();
        m.put("stationId", stationId);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<List<ServiceUserInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "stationServiceAccountList", requestParameterList, type, mCallback);
    }

    /**
     * 站服务人员列表
     */
    public static void stationServiceAccountList(BaseActivity mActivity, RequestCallback mCallback, String stationId, String token, String woType) {
        HashMap<String, String> m = new HashMap<>();
        m.put("stationId", stationId);
        m.put("token", token);
        // woType is always put in this overload. A null value drops the key, which makes the JSON
        // the same as the overload without woType.
        m.put("woType", woType);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<List<ServiceUserInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "stationServiceAccountList", requestParameterList, type, mCallback);
    }

    /**
     * 新增工单
     */
    public static void addWorkOrder(BaseActivity mActivity, RequestCallback mCallback, RequestWorkOrder workOrder) {
        // As in timeoutApply, the body keys come from ClassUtilPlus.getFieldNameValue applied to
        // the RequestWorkOrder, so adding a field to that class can change the JSON sent.
        HashMap<String, Object> m = ClassUtilPlus.getFieldNameValue(workOrder);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        // The remote name is "woAdd".
        RemoteService.getInstance().invoke(mActivity, "woAdd", requestParameterList, type, mCallback);
    }

    /**
     * 获取车辆位置
     */
    public static void getCarLocation(BaseActivity mActivity, RequestCallback mCallback, String token, String vin) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("vin", vin);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<CarPositionInfo>>() {
        }.getType();
        // The remote name is "realTimeLocation". The reply is a CarPositionInfo for the given vin.
        RemoteService.getInstance().invoke(mActivity, "realTimeLocation", requestParameterList, type, mCallback);
    }

    /**
     * Sends the operator position and device IMEI for a work order, with vin optional, to
     * "recComCar". Only the response status comes back, because the type token is raw.
     */
    public static void recComCar(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String vin, String lon, String lat, String imei) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        // vin is optional, so null or "" leaves it out and the server relies on woCode alone.
        if (!TextUtils.isEmpty(vin)) {
            m.put("vin", vin);
        }
        m.put("lon", lon);
        m.put("lat", lat);
        // The argument named imei is sent under "phoneImei", the same key applyPolicyOutWo and
        // outhelp use.
        m.put("phoneImei", imei);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "recComCar", requestParameterList, type, mCallback);
    }

    /**
     * 结束工单申请
     */
    public static void applyCloseOrder(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String closeReasonType,
                                       String closeReasonTypeName, String closeReasonNotes, String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("closeReasonType", closeReasonType);
        m.put("closeReasonTypeName", closeReasonTypeName);
        m.put("closeReasonNotes", closeReasonNotes);
        // The pos parameter is sent as "opPos", matching the key the other operations use.
        m.put("opPos", pos);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "applyCloseOrder", requestParameterList, type, mCallback);
    }

    /**
     * 结束工单申请
     *
     * @param isExistsRecorder 是否存在记录仪，作为 demarcateRemark 上送
     */
    public static void applyCloseOrder(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String closeReasonType,
                                       String closeReasonTypeName, String closeReasonNotes, String pos, String isExistsRecorder) {
        // This overload sends the same body as the one above plus demarcateRemark. Both call
        // "applyCloseOrder", so the extra key is the only difference the server sees.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("closeReasonType", closeReasonType);
        m.put("closeReasonTypeName", closeReasonTypeName);
        m.put("closeReasonNotes", closeReasonNotes);
        m.put("opPos", pos);
        m.put("demarcateRemark", isExistsRecorder);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "applyCloseOrder", requestParameterList, type, mCallback);
    }

    /**
     * 改单申请
     */
    public static void applyChangeOrder(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String changeReason, String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("changeReason", changeReason);
        // Only the free-text reason and position are sent with the order code. The reply has no
        // typed payload.
        m.put("opPos", pos);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "applyChangeOrder", requestParameterList, type, mCallback);
    }

    /**
     * 退出登录
     */
    public static void logout(BaseActivity mActivity, RequestCallback mCallback, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        // Unlike most methods here, this log line has no thread-name prefix. The same holds for
        // the following methods up to secOutRepair.
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "logout", requestParameterList, typeToken, mCallback);
    }

    /**
     * 修改密码
     */
    public static void updatePassword(BaseActivity mActivity, RequestCallback mCallback, String token, String oldPwd, String newPwd) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("oldPassword", oldPwd);
        m.put("newPassword", newPwd);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        // 日志中隐藏密码
        HashMap<String, String> logMap = new HashMap<>(m);
        // Both password fields are masked in the logged copy only. The body in data was serialized
        // from m before masking.
        logMap.put("oldPassword", "***");
        logMap.put("newPassword", "***");
        LogUtils.logd(TAG, "入参>>>>>：" + gson.toJson(logMap));
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "updatePassword", requestParameterList, typeToken, mCallback);
    }

    /**
     * 修改用户信息
     */
    public static void updateUserInfo(BaseActivity mActivity, RequestCallback mCallback, String token, String name, String phone, String smsCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // Name and phone are each optional. For example, a name with an empty phone sends only
        // token and rName.
        if (!TextUtils.isEmpty(name)) {
            m.put("rName", name);
        }
        // smsCode is sent only together with a phone number, so a code passed without a phone is
        // dropped silently.
        if (!TextUtils.isEmpty(phone)) {
            m.put("phone", phone);
            // The key name for the user's name is "rName", set above. The remote method expects
            // that spelling.
            m.put("smsCode", smsCode);
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "updateUserInfo", requestParameterList, typeToken, mCallback);
    }

    /**
     * Lists nearby vehicle positions within the given distance, passed as a string, for the
     * logged-in token.
     */
    public static void nearByCarList(BaseActivity mActivity, RequestCallback mCallback, String distance, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("distance", distance);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The reply is a list of NearbyCarPositionInfo. getNearByCarInfo fetches the detail for
        // one of them by carId.
        Type typeToken = new TypeToken<ApiResponse<List<NearbyCarPositionInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "nearByCarList", requestParameterList, typeToken, mCallback);
    }

    /**
     * 基础数据
     */

    public static void getBaseData(BaseActivity mActivity, RequestCallback mCallback, String code, String type, String woCode) {
        // No token is sent. code, type and woCode alone select the base data set.
        HashMap<String, String> m = new HashMap<>();
        m.put("code", code);
        m.put("type", type);
        m.put("woCode", woCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<BaseDataInfo>>() {
        }.getType();
        // The remote name is "basedata", in lower case.
        RemoteService.getInstance().invoke(mActivity, "basedata", requestParameterList, typeToken, mCallback);
    }

    /**
     * 查询历史工单
     */
    public static void queryHistoryOrder(BaseActivity mActivity, RequestCallback mCallback, String token,
                                         String stationId, String carId, String startDate, String endDate, int page_number, int page_size) {
        // Object values are used because the paging arguments are ints and are put without
        // conversion.
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("stationId", stationId);
        // carId, startDate and endDate are each sent only when non-empty. An empty startDate
        // leaves the range open at the start, as far as this body shows.
        if (!TextUtils.isEmpty(carId)) {
            m.put("carId", carId);
        }

        if (!TextUtils.isEmpty(startDate)) {
            m.put("startDate", startDate);
        }

        if (!TextUtils.isEmpty(endDate)) {
            m.put("endDate", endDate);
        }
        // Ints are written as JSON numbers, so page 1 goes as "page_number":1, not
        // "page_number":"1" as in queryJobList.
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<WorkOrderInfoList>>() {
        }.getType();
        // The remote name is "hisOrderList". It reuses WorkOrderInfoList, the same payload type as
        // queryJobList.
        RemoteService.getInstance().invoke(mActivity, "hisOrderList", requestParameterList, typeToken, mCallback);
    }

    /**
     * 查询故障详情
     */
    public static void queryFaultInfo(BaseActivity mActivity, RequestCallback mCallback, String faultCode, String token) {
        // The token and fault code are the whole body. The reply is a FaultInfo and the remote
        // name is "faultInfo".
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("faultCode", faultCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<FaultInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "faultInfo", requestParameterList, typeToken, mCallback);
    }

    /**
     * 开始站外救援
     */
    public static void outhelp(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String outRescueName, String outRescuePhone, String lon, String lat, String picUrl, String failFlag, String imei, String plateCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("outRescueName", outRescueName);
        m.put("outRescuePhone", outRescuePhone);
        // The coordinates go under "phoneLon" and "phoneLat", unlike the "lon"/"lat" keys used
        // elsewhere.
        m.put("phoneLon", lon);
        m.put("phoneLat", lat);
        m.put("picUrl", picUrl);
        m.put("failFlag", failFlag);
        m.put("phoneImei", imei);
        // plateCode must not be null: trim() is called on it while the map is being built, so a
        // null plate throws before any request is sent. Spaces at either end are removed, so "
        // AB12 " is sent as "AB12".
        m.put("licensePlate", plateCode.trim());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<DistanceInfo>>() {
        }.getType();
        // The remote name is "setOutRepair", and the reply is a DistanceInfo.
        RemoteService.getInstance().invoke(mActivity, "setOutRepair", requestParameterList, typeToken, mCallback);
    }

    /**
     * 开始维修
     */
    public static void check(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String picUrl, String notes,
                             String lon, String lat, String failFlag, String commRoadCondition, String commLoad, String commSpeed, String goodsType, String totalFileCnt) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        // A null picUrl is replaced with "", so the key is always present. Other null arguments,
        // such as notes, are left out of the JSON instead.
        m.put("picUrl", picUrl == null ? "" : picUrl);
        m.put("notes", notes);
        // Position goes under "opLon" and "opLat" for this call.
        m.put("opLon", lon);
        m.put("opLat", lat);
        m.put("failFlag", failFlag);

        // 路况
        m.put("commRoadCondition", commRoadCondition);
        // 行驶负载
        m.put("commLoad", commLoad);
        // 行驶速度
        m.put("commSpeed", commSpeed);
        // 货物类型
        m.put("goodsType", goodsType);
        // 总文件数
        m.put("totalFileCnt", totalFileCnt);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<StartRepairInfo>>() {
        }.getType();
        // The remote name is "startRepair". repair and secRepair read the same StartRepairInfo
        // payload type.
        RemoteService.getInstance().invoke(mActivity, "startRepair", requestParameterList, typeToken, mCallback);
    }


    /**
     * 维修完成
     */
    public static void repair(BaseActivity mActivity, RequestCallback mCallback, RequestRepair requestRepair) {
        // The body is whatever map ClassUtilPlus.getFieldNameValue gives for the RequestRepair.
        // Unlike secRepair, nothing is added afterwards.
        HashMap<String, Object> m = ClassUtilPlus.getFieldNameValue(requestRepair);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<StartRepairInfo>>() {
        }.getType();
        // The remote name is "repairComplete".
        RemoteService.getInstance().invoke(mActivity, "repairComplete", requestParameterList, typeToken, mCallback);
    }


    /**
     * 二次维修
     */
    public static void secRepair(BaseActivity mActivity, RequestCallback mCallback, RequestRepair requestRepair) {
        HashMap<String, Object> m = ClassUtilPlus.getFieldNameValue(requestRepair);
        // matterList is put explicitly after the reflection step. Whatever value that step stored
        // under this key is replaced by the getter's result, so the list is always present and
        // always serialized as a JSON array.
        m.put("matterList", requestRepair.getMatterList());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<StartRepairInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "secRepair", requestParameterList, typeToken, mCallback);
    }

    /**
     * 站外救援二次维修
     */
    public static void secOutRepair(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String content, String lon, String lat) {
        // This repair path sends a text content and position only, with no parts list. The reply
        // type is raw ApiResponse.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("content", content);
        m.put("lon", lon);
        m.put("lat", lat);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "secOutRepair", requestParameterList, typeToken, mCallback);
    }


    /**
     * 获取维修历史
     */
    public static void repairHis(BaseActivity mActivity, RequestCallback mCallback, String vin, String page_number, String page_size,
                                 String token) {
        // Paged history for one vin, with page values as strings.
        HashMap<String, String> m = new HashMap<>();
        m.put("vin", vin);
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<RepairHistoryInfoList>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "repairHis", requestParameterList, type, mCallback);
    }

    /**
     * 查询服务活动项
     */
    public static void queryServiceActiveItem(BaseActivity mActivity, RequestCallback mCallback, String vin, String woCode, String woStatus, String token) {
        // woStatus is sent along with vin and woCode. The reply ServiceActiveItemInfoList lists
        // the items for that vehicle and work order.
        HashMap<String, String> m = new HashMap<>();
        m.put("vin", vin);
        m.put("woCode", woCode);
        m.put("woStatus", woStatus);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<ServiceActiveItemInfoList>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryServiceActiveItem", requestParameterList, type, mCallback);
    }

    /**
     * 查询故障记录
     */
    public static void queryServerstationFaultRecord(BaseActivity mActivity, RequestCallback mCallback, String faultRecordId, String token, String page_number, String page_size) {
        HashMap<String, String> m = new HashMap<>();
        // The record is chosen by faultRecordId, with paging strings. The reply type
        // ServerstationFaultRecordInfoList is a paged list.
        m.put("faultRecordId", faultRecordId);
        m.put("token", token);
        m.put("page_number", page_number);
        m.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<ServerstationFaultRecordInfoList>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryServerstationFaultRecord", requestParameterList, type, mCallback);
    }

    /**
     * 查询临近车辆详情
     */
    public static void getNearByCarInfo(BaseActivity mActivity, RequestCallback mCallback, String carId, String token) {
        HashMap<String, String> m = new HashMap<>();
        // carId here is a vehicle from the nearByCarList reply.
        m.put("carId", carId);
        m.put("token", token);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<NearByCarInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "getNearByCarInfo", requestParameterList, type, mCallback);
    }

    /**
     * 工单操作记录
     */
    public static void getOperateRecord(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<OperateRecordInfo>>() {
        }.getType();
        // The remote name is "woOperateRecord".
        RemoteService.getInstance().invoke(mActivity, "woOperateRecord", requestParameterList, type, mCallback);
    }

    /**
     * 上传图片
     */
    public static void delayUploadPic(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode, String recordId, String picUrl, String pos) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        m.put("recordId", recordId);
        m.put("picUrl", picUrl);
        // recordId ties the picture URL to an existing record of the work order. The position goes
        // under "opPos".
        m.put("opPos", pos);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "delayUploadPic", requestParameterList, type, mCallback);
    }

    /**
     * 保存服务App位置信息
     */
    public static void saveAppLocation(BaseActivity mActivity, RequestCallback mCallback, OuthelpData outhelpData) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // No map is built. The OuthelpData object is serialized through Gson's field reflection,
        // so its field names are the JSON keys and null fields are left out.
        String data = gson.toJson(outhelpData);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The reply is a list of OuthelpInfo, even though the request only saves a location.
        Type type = new TypeToken<ApiResponse<List<OuthelpInfo>>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "saveAppLocation", requestParameterList, type, mCallback);
    }


    /**
     * 会车找车扫码获取工单状态及详情
     */
    public static void queryWoStatus(BaseActivity mActivity, RequestCallback mCallback, String token, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<WOStatus>>() {
        }.getType();
        // The remote name is "woScan". The reply type WOStatus is shared with vinInput.
        RemoteService.getInstance().invoke(mActivity, "woScan", requestParameterList, typeToken, mCallback);
    }


    /**
     * 查询发放兑换列表
     */
    public static void queryGrantList(BaseActivity mActivity, RequestCallback mCallback, QueryBox queryBox) {

        // Every value comes from the QueryBox getters, including the paging strings and
        // stationType. queryExchangeList reads the same six getters.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", queryBox.getToken());
        m.put("stationId", queryBox.getStationId());
        m.put("state", queryBox.getState());
        m.put("stationType", queryBox.getStationType());
        m.put("page_number", queryBox.getPage_number());
        m.put("page_size", queryBox.getPage_size());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryGrantList", requestParameterList, type, mCallback);

    }


    /**
     * Same body as queryGrantList, built from the same QueryBox getters and read back as
     * QueryGrantData. Only the remote name, "queryExchangeList", differs.
     */
    public static void queryExchangeList(BaseActivity mActivity, RequestCallback mCallback, QueryBox queryBox) {

        HashMap<String, String> m = new HashMap<>();
        m.put("token", queryBox.getToken());
        m.put("stationId", queryBox.getStationId());
        m.put("state", queryBox.getState());
        m.put("stationType", queryBox.getStationType());
        m.put("page_number", queryBox.getPage_number());
        m.put("page_size", queryBox.getPage_size());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryExchangeList", requestParameterList, type, mCallback);

    }

    /**
     * Confirms a grant for one vehicle in an activity, with stationType fixed. The reply is a
     * plain String.
     */
    public static void grantConfirm(BaseActivity mActivity, RequestCallback mCallback, String token,
                                    String activityId, String stationId, String vin) {
        Map<String, String> params = new HashMap<String, String>();
        // Prefixing "" turns each value into a string, so a null token is sent as the text "null"
        // instead of being dropped from the JSON.
        params.put("token", "" + token);
        params.put("activityId", "" + activityId);
        params.put("stationId", "" + stationId);
        // "" + 2 gives the string "2". The coupon methods that set stationType themselves all use
        // this same literal, so it appears quoted in the JSON.
        params.put("stationType", "" + 2);
        params.put("vin", "" + vin);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "grantConfirm", requestParameterList, type, mCallback);

    }

    public static void queryGrantStationRecordList(BaseActivity mActivity, RequestCallback mCallback, String token,
                                                   String activityId, String stationId, String page_number, String page_size) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("activityId", activityId);
        params.put("stationId", stationId);
        params.put("stationType", "" + 2);
        // stationUse is fixed to "1" here and in the five-parameter
        // queryExchangeStationRecordList, together with stationType "2".
        params.put("stationUse", "" + 1);
        params.put("page_number", page_number);
        params.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<HistoryData>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryGrantStationRecordList", requestParameterList, type, mCallback);
    }

    /**
     * Looks up a consumer code scanned at the station. The reply Grant describes it and is then
     * used by exchangeConfirm.
     */
    public static void exchangeScanCode(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId,
                                        String consumerCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("stationId", stationId);
        params.put("consumerCode", consumerCode);
        params.put("stationType", "" + 2);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<Grant>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "exchangeScanCode", requestParameterList, type, mCallback);
    }

    public static void exchangeConfirm(BaseActivity mActivity, RequestCallback mCallback, String token, String stationId,
                                       String consumerCode, String woCode, String couponType, String activityId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", "" + token);
        params.put("stationId", "" + stationId);
        params.put("consumerCode", "" + consumerCode);
        params.put("stationType", "" + 2);
        // The first three values are prefixed with "" and the last three are not, so a null
        // couponType, activityId or woCode is dropped while a null token becomes "null".
        params.put("couponType", couponType);
        params.put("activityId", activityId);
        params.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse>() {
        }.getType();
        // The remote name is "redeemConfirm", and only the response status comes back.
        RemoteService.getInstance().invoke(mActivity, "redeemConfirm", requestParameterList, type, mCallback);

    }

    /**
     * Lists grants for a scanned vin at this station, paged by page_number and page_size. The
     * reply reuses QueryGrantData from queryGrantList.
     */
    public static void grantScanCode(BaseActivity mActivity, RequestCallback mCallback, String token,
                                     String stationId, String vin, String page_number, String page_size) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("stationId", stationId);
        params.put("page_number", page_number);
        params.put("page_size", page_size);
        params.put("vin", vin);
        params.put("stationType", "" + 2);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The payload type is QueryGrantData, the same as queryGrantList and queryExchangeList.
        Type type = new TypeToken<ApiResponse<QueryGrantData>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "grantScanCode", requestParameterList, type, mCallback);

    }

    /**
     * The five-String overload: activity records for a station with stationType "2" and stationUse
     * "1". It takes page_number before page_size, the reverse of the seven-String overload.
     */
    public static void queryExchangeStationRecordList(BaseActivity mActivity, RequestCallback mCallback, String token,
                                                      String activityId, String stationId, String page_number, String page_size) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("stationId", stationId);
        params.put("activityId", activityId);
        params.put("stationType", "" + 2);
        params.put("stationUse", "" + 1);
        params.put("page_number", page_number);
        params.put("page_size", page_size);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type type = new TypeToken<ApiResponse<HistoryData>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryExchangeStationRecordList", requestParameterList, type,
                mCallback);
    }

    /**
     * Paged vehicle blacklist for one activity. page_size is taken before page_number, and the
     * parameter spelled acticityId is sent under "activityId".
     */
    public static void carBlackList(BaseActivity activity, RequestCallback mCallback, String token,
                                    String acticityId, String page_size, String page_number) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The request key is spelled "activityId" even though the parameter name differs.
        params.put("activityId", acticityId);
        params.put("page_size", page_size);
        params.put("page_number", page_number);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<CarBlackInfoData>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "carBlackList", requestParameterList, typeToken, mCallback);

    }

    /**
     * Same body shape and argument order as carBlackList. It goes to "queryGrantCarInfoList" and
     * is read back as GrantCarTypeListData.
     */
    public static void queryGrantCarInfoList(BaseActivity activity, RequestCallback mCallback, String token,
                                             String acticityId, String page_size, String page_number) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("activityId", acticityId);
        params.put("page_size", page_size);
        params.put("page_number", page_number);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<GrantCarTypeListData>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "queryGrantCarInfoList", requestParameterList, typeToken,
                mCallback);

    }


    /**
     * Sends the push token next to the session token. The remote name is "uploadIXT" and no
     * payload type is bound.
     */
    public static void uploadPushToken(BaseActivity activity, RequestCallback mCallback, String token, String pushToken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("pushToken", pushToken);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        // The remote name differs from the Java name, so look for "uploadIXT" on the server side.
        RemoteService.getInstance().invoke(activity, "uploadIXT", requestParameterList, typeToken, mCallback);
    }

    /**
     * Sends packagePath and packageNames exactly as given, with no joining or splitting here. The
     * remote name is "addCheat".
     */
    public static void uploadEnvProblem(BaseActivity activity, RequestCallback mCallback, String token, String packagePath, String packageNames) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("packagePath", packagePath);
        params.put("packageNames", packageNames);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(params);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "addCheat", requestParameterList, typeToken, mCallback);

    }

    /**
     * Logs in with a ticket alone, with no token or device fields, and expects a single UserInfo
     * like login. The remote name is "slogin".
     */
    public static void sLogin(BaseActivity activity, RequestCallback mCallback, String ticket) {

        HashMap<String, String> m = new HashMap<>();
        // The ticket is the only key in the body.
        m.put("ticket", ticket);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<UserInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "slogin", requestParameterList, typeToken, mCallback);

    }

    /**
     * Sends a position with the token to "geograp" and reads back a PositionInfo.
     */
    public static void geograp(BaseActivity activity, RequestCallback mCallback, String token, String lon, String lat) {

        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("lon", lon);
        m.put("lat", lat);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<PositionInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "geograp", requestParameterList, typeToken, mCallback);

    }


    /**
     * 骨干班查询轨迹
     */
    public static void queryRescueRoutePoint(BaseActivity mActivity, RequestCallback mCallback, String token, String index, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // index is passed as a string and selects where in the route the returned points start.
        // woCode selects the route. The reply is a TrackInfo.
        m.put("index", index);
        m.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<TrackInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(mActivity, "queryRescueRoutePoint", requestParameterList, typeToken, mCallback);

    }

    /**
     * 站服务点打卡地址查询
     */

    public static void queryStationAddr(BaseActivity activity, RequestCallback callback, String token) {
        // This is the only method here that builds no JSON body: the token goes directly as a
        // parameter named "token", and nothing is logged.
        ArrayList<RequestParameter> requestParameters = new ArrayList<>();
        RequestParameter parameter1 = new RequestParameter("token", token);
        requestParameters.add(parameter1);
        // The payload type is the nested QueryStationAddrBean.DataBean, taken from this package
        // without an import.
        Type type = new TypeToken<ApiResponse<QueryStationAddrBean.DataBean>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "queryStationAddr", requestParameters, type, callback);
    }


    /***
     *打卡
     */
    public static void applyUpdateStationAddr(BaseActivity activity, RequestCallback mCallback, String token, String lon, String lat) {
        // Sends the new lon/lat for the station address with the token. The reply is an untyped
        // Object.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("lon", lon);
        m.put("lat", lat);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "applyUpdateStationAddr", requestParameterList, typeToken, mCallback);

    }

    /**
     * 提交认证资料申请
     */
    public static void authenticationSubmit(BaseActivity activity, RequestCallback mCallback, AuthenticateInfo authenticateInfo) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Like saveAppLocation, the AuthenticateInfo object is serialized through Gson's field
        // reflection rather than a map, so its field names are the request keys.
        String data = gson.toJson(authenticateInfo);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "authenticationSubmit", requestParameterList, typeToken, mCallback);
    }


    /**
     * 获取验证码
     */
    public static void getVerificationCode(BaseActivity activity, RequestCallback mCallback, String token, String phone, int verificationType) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("phone", phone);
        // The int verification type is turned into a String, so it travels quoted, for example
        // "type":"1".
        m.put("type", String.valueOf(verificationType));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<String>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "getVerificationCode", requestParameterList, typeToken, mCallback);
    }

    /**
     * 查询已提交的认证资料
     */
    public static void queryAuthenticationDetail(BaseActivity activity, RequestCallback mCallback, String token) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // The reply is read into the same AuthenticateInfo class that authenticationSubmit sends.
        Type typeToken = new TypeToken<ApiResponse<AuthenticateInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(activity, "queryAuthenticationDetail", requestParameterList, typeToken, mCallback);
    }


    //人脸识别
    public static void faceMatch(Activity baseActivity, RequestCallback mCallback, String token, String userName, String image) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        // The request id is a random UUID, "_", then the current time in milliseconds, shaped like
        // "<uuid>_<millis>", so each call carries its own id.
        m.put("requestId", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
        m.put("userName", userName);
        m.put("image", image);
        m.put("imageType", "BASE64");
        // deviceId comes from AppUtil.getDeviceId(), not from a parameter as in the login methods.
        m.put("deviceId", AppUtil.getDeviceId());
        m.put("deviceType", "1");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<FaceMatchBean>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "faceMatch", requestParameterList, typeToken, mCallback);
    }


    /**
     * 发起标定
     *
     * @param token        用户token
     * @param chassisNum   车架号
     * @param sim          sim号
     * @param woCode       工单编号
     */
    public static void demarcate(BaseActivity baseActivity, RequestCallback mCallback, String token,
                                 String chassisNum, String sim, String woCode) {
        // Starts calibration for a vehicle frame number and SIM within a work order. The reply
        // DemarcateInfo describes the new calibration.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("chassisNum", chassisNum);
        m.put("sim", sim);
        m.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // demarcate, refreshDemarcateResult, finishDemarcate and queryDemarcateStatus each send
        // token and woCode; the first three also send sim. The order in which callers use them is
        // not enforced here.
        Type typeToken = new TypeToken<ApiResponse<DemarcateInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "demarcate", requestParameterList, typeToken, mCallback);
    }


    /**
     * 刷新标定结果
     *
     * @param token        用户token
     * @param sim          sim号
     * @param woCode       工单编号
     */
    public static void refreshDemarcateResult(BaseActivity baseActivity, RequestCallback mCallback,
                                              String token, String sim, String woCode) {
        // The same sim and woCode as the demarcate call are sent to fetch the current result as
        // DemarcateResultInfo.
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("sim", sim);
        m.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<DemarcateResultInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "refreshDemarcateResult", requestParameterList, typeToken, mCallback);
    }


    /**
     * 标定完成
     *
     * @param token        用户token
     * @param sim          sim号
     * @param woCode       工单编号
     */
    public static void finishDemarcate(BaseActivity baseActivity, RequestCallback mCallback,
                                              String token, String sim, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("sim", sim);
        m.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // Finishing returns an untyped Object payload, so no result class is bound.
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "finishDemarcate", requestParameterList, typeToken, mCallback);
    }

    /**
     * 标定状态查询
     *
     * @param token        用户token
     * @param woCode       工单编号
     */
    public static void queryDemarcateStatus(BaseActivity baseActivity, RequestCallback mCallback,
                                              String token, String woCode) {
        HashMap<String, String> m = new HashMap<>();
        m.put("token", token);
        m.put("woCode", woCode);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        // Only token and woCode are sent. The reply DemarcateStatusInfo gives the calibration
        // status for the work order.
        Type typeToken = new TypeToken<ApiResponse<DemarcateStatusInfo>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryDemarcateStatus", requestParameterList, typeToken, mCallback);
    }


    /**
     * 消息列表查询
     *
     * @param noticeStatus 状态
     * @param startDate    开始时间
     * @param endDate      结束时间
     */
    public static void queryNoticeList(BaseActivity baseActivity, RequestCallback mCallback,
                                       String token, String keyword, int page_number, int page_size,
                                       int noticeStatus, String startDate, String endDate) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("keyword", keyword);
        // The paging ints are turned into strings, for example 1 becomes "1", but noticeStatus
        // below stays an int and goes as a JSON number.
        m.put("page_number", page_number + "");
        m.put("page_size", page_size + "");
        // noticeStatus is an int, so a value such as 0 is written as 0, unquoted. Null keyword or
        // date arguments are left out of the JSON.
        m.put("noticeStatus", noticeStatus);
        m.put("startDate", startDate);
        m.put("endDate", endDate);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryNoticeList", requestParameterList, typeToken, mCallback);
    }

    /**
     * app公告信息详情查询
     */
    public static void queryAppNoticeDetails(BaseActivity baseActivity, RequestCallback mCallback,
                                             String token, long noticeId) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        // noticeId is a long and is written as a JSON number.
        m.put("noticeId", noticeId);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "queryAppNoticeDetails", requestParameterList, typeToken, mCallback);
    }


    /**
     * 公告详情已读未读姓名查询
     *
     * @param noticeOpType 公告类型
     */
    public static void operationNoticeDetails(BaseActivity baseActivity, RequestCallback mCallback,
                                              String token, long noticeId, String noticeFileId,
                                              String noticeOpType, String createUser, String createUserName) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("noticeId", noticeId);
        m.put("noticeFileId", noticeFileId);
        m.put("noticeOpType", noticeOpType);
        m.put("createUser", createUser);
        m.put("createUserName", createUserName);
        // operateType is the int 2 and is written as the unquoted JSON number 2. The other values
        // are passed through as given.
        m.put("operateType", 2);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "operationNoticeDetails", requestParameterList, typeToken, mCallback);
    }


    /**
     * 登录埋点
     */
    public static void pageView(BaseActivity baseActivity, RequestCallback mCallback) {
        // The body is a two-level object: {"type":"login","payload":{...}}. Gson writes the nested
        // map as a JSON object.
        HashMap<String, Object> m = new HashMap<>();
        m.put("type", "login");

        // The payload values are fixed literals, including the language and screen size, so every
        // call sends the same event data whatever the device.
        HashMap<String, Object> mm = new HashMap<>();
        mm.put("website", "app_login");
        mm.put("url", "/");
        mm.put("language", "zh-CN");
        mm.put("event_type", "bt_login");
        mm.put("event_value","登录");
        // The hostname entry is a constant string placed inside the payload, not read from any
        // setting.
        mm.put("hostname", "http://tracking.example:18080/api/service");
        mm.put("screen", "1920x1080");
        // The inner map goes in as one Object value, which is why m is typed HashMap<String,
        // Object>.
        m.put("payload",mm);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "pageView", requestParameterList, typeToken, mCallback);
    }


    /**
     * 获取用户认证姓名
     */
    public static void getRealNameByAccount(BaseActivity baseActivity, RequestCallback mCallback, String token) {
        // The token alone identifies the account. The reply is an untyped Object.
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);
        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);
        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();
        RemoteService.getInstance().invoke(baseActivity, "getRealNameByAccount", requestParameterList, typeToken, mCallback);
    }

    /**
     * 查询骨干班的末端坐标
     */
    public static void getRescuePointLastIndex( BaseActivity baseActivity,
                                                RequestCallback mCallback,
                                                String token,
                                                String status) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("token", token);
        m.put("status", status);
        // woType is a fixed "2" for this query, while status comes from the caller.
        m.put("woType", "2");

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String data = gson.toJson(m);

        LogUtils.logd(TAG, LogUtils.getThreadName() + "入参>>>>>：" + data);

        ArrayList<RequestParameter> requestParameterList = new ArrayList<>();
        RequestParameter para = new RequestParameter("json", data);
        requestParameterList.add(para);

        Type typeToken = new TypeToken<ApiResponse<Object>>() {
        }.getType();

        // The remote name matches the Java name. The reply is an untyped Object payload.
        RemoteService.getInstance().invoke(baseActivity, "getRescuePointLastIndex",
                requestParameterList, typeToken, mCallback);
    }
}
