/*
 * Holds the data of one record as a flat set of string and number fields, with a getter and setter
 * for each and a JSON toString. Nothing here checks values or links one field to another. Meanings
 * such as the flowState codes come only from the field notes. The getters fall into two groups.
 * One group turns a null field into an empty string. The other returns the stored value as it is,
 * so callers can skip null checks only for the first group. All state lives in the fields, and the
 * setters may be called in any order.
 */
package com.telbelix.entity;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;

/**
 * Because the class is Serializable and no field is marked transient, Java serialization writes
 * every instance field, including the public materielCheck, which has no getter or setter and is
 * read and written directly.
 */
public class RecordInfo implements Serializable {

    /**
     * Fixed stream version. Java serialization checks it when reading, so data written earlier
     * loads only while this value stays the same. Changing it makes those older bytes fail with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1L;
    /**
     * 维教：12 隐藏配件审核按钮<br/>
     * 商教：14 隐藏配件审核按钮<br/>
     * 工单未接车：22 隐藏配件审核按钮<br/>
     * 工单作业中待支持 ：33 隐藏配件审核按钮<br/>
     * repairStage=53 反馈单待接车 对应的小鹿refund_state=TO_RECEIVE 做配件审核<br/>
     * repairStage=51 反馈单待妥投 对应的小鹿Fflow_state=TO_ARRIVE 做配件审核<br/>
     * repairStage=61 反馈单受理中 对应小鹿refund_state=IN_PROCESS 做配件审核<br/>
     */
    private String careOutRepairedFlag;
    /**
     * 维教：1 非自触发 不发单同步<br/>
     * 商教：1 非自触发 不发单同步<br/>
     * 工单未接车：1 非自触发 不发单同步<br/>
     * 工单作业中待支持 ：1 非自触发 不发单同步<br/>
     * 反馈单待接车：true 有反馈单的是自触发 同步发单<br/>
     * 反馈单待妥投：true 有反馈单的是自触发 同步发单<br/>
     */
    private String startRepairedFlag;
    /**
     * 维教：0正常工单<br/>
     * 商教：0正常工单<br/>
     * 工单未接车：0正常工单<br/>
     * 工单作业中待支持：0正常工单<br/>
     * 反馈单待接车：1.旧件返还 2.替换件（只显示换货按钮）<br/>
     * 反馈单待妥投：普通配件类型 goodsType==1 或 2 隐藏小鹿按钮<br/>
     * 如果goodsType!=null  且goodsType==1 普通按钮<br/>
     * 特种goodsType==3 派发小鹿特种配件单<br/>
     * 精品goodsType==2 派发小鹿精品配件单<br/>
     * 汽车美容面板隐藏小鹿适用车型按钮<br/>
     */
    private String goodsType;
    /**
     * 公里车检项：1有带入 <br/>
     * 公里车检项：0无带入 汽车美容就是换货  非车检公里类工单没意义<br/>
     * 公里车检项：1有带入 显示查看按钮进入车检详情 withouRepairs=1 时隐藏操作小鹿按钮<br/>
     * 公里车检项：0无带入 显示查看按钮进入车检详情 withouRepairs=1 时隐藏操作小鹿按钮<br/>
     */
    private String commCheckFlag;
    /**
     * 替换类型：1:替换件，2:逾期替换件,20替换工单类型未替换完成，透传友金，不需要区分逾期替换件<br/>
     * oil 资料缓存<br/>
     * null 资料缓存
     */
    private String replacementType;
    /**
     * 用于生成自触发单故障记录创建 传值<br/>
     */
    private String faultRecordId;
    /**
     * 诊断次数  用于生成自触发单故障记录创建 传值<br/>
     */
    private String diagnosisCount;
    /**
     * 确认 传值  用于生成自触发单故障记录是否诊断传值<br/>
     */
    private String confirmStatus;

    /**
     * 路况 用于回传公里保养项<br/>
     */
    private String commRoadCondition;
    /**
     * 负载 用于回传公里保养项<br/>
     */
    private String commLoad;
    /**
     * 车速 用于回传公里保养项<br/>
     */
    private String commSpeed;
    /**
     * -1：未选择 0：外采 1：内采 2：免购<br/>
     */
    private String feedbackPurchaseWay;
    /**
     * feedbackPurchaseWay为空：-<br/>
     * feedbackPurchaseWay有值：map获取
     */
    private String feedbackPurchaseWayName;
    /**
     * 附件ID<br/>
     */
    private String fileUrls;
    /**
     * 附件名称<br/>
     */
    private String fileNames;
    /**
     * 服务类型：PERSONAL_CALL电话联系 WEBCHAT微信 WANGWANG阿里旺旺 SMS短信<br/>
     */
    private String activeServiceType;
    /**
     * Y激活服务 N 非激活
     */
    private String isActiveService;
    /**
     * 激活反馈单ID
     */
    private String feedbackOrderId;
    /**
     * 激活反馈单号<br/>
     */
    private String feedbackOrderCode;
    /**
     * 反馈级别<br/>
     */
    private String feedbackOrderLevel;
    /**
     * trans_order_type  反馈单类型中文<br/>
     * 上一步工单状态<br/>
     */
    private String activeItemName;
    /**
     * trans_order_type  反馈单类型<br/>
     * 上一步工单状态<br/>
     */
    private String preState;
    /**
     * userName  处理人<br/>
     * 工单状态为驳回时显示操作人<br/>
     */
    private String handleAccountName;
    /**
     * 处理状态<br/>
     * RELEASE: "维教拒绝接单",IN_HANDLE: "处理中",CANCEL: "订单取消",WILL_RETURN: "待返厂",CLOSE: "订单关闭",COMPLETION: "订单完成",WILL_DUMP: "待转储",ADJUST：只调整
     */
    private String handleStatus;
    /**
     * 调整按钮状态 Y 可点击 N 不
     */
    private String visitShowFlag;

    /**
     * 是否显示目标2 Y 显示 N 不显示或者隐藏
     */
    private String realDisFlag = "";

    /**
     * flowState = 1不显示派发小鹿按钮(作业流程完成)<br/>
     * flowState = 2不显示派发小鹿按钮(作业流程反馈单待接车)<br/>
     * flowState = 3显示派发小鹿按钮(作业流程待支持,工单作业中待支持)<br/>
     * flowState = 4显示派发小鹿按钮(直接派单)
     */
    private int flowState;
    /**
     * yyyy-MM-dd HH:MM（发车）<br/>
     * 待接车：预约接车时间<br/>
     * 已接车：实际接车时间<br/>
     */
    private String title = "";
    /**
     * 15分钟40公里<br/>
     * 将·接车窄小00141<br/>
     * 配件待入库<br/>
     * 配件待出库<br/>
     */
    private String timeDistance = "";
    /**
     * 操作信息<br/>
     */
    private String operateMsg = "";
    /**
     * 车间查看 <br/>
     * 监控视频<br/>
     * 打卡<br/>
     * 同行言<br/>
     * 配件审核<br/>
     * 接车拍照<br/>
     * 维修方案<br/>
     * 旧件返回<br/>
     * 年检证<br/>
     */
    public String materielCheck = "查看";
    /**
     * 传递到下一级 车间查看 图片集合编码<br/>
     * 监控视频<br/>
     * 打卡<br/>
     * 同行言<br/>
     * 配件审核<br/>
     * 接车拍照<br/>
     * 维修方案<br/>
     * 旧件返回<br/>
     * 年检证<br/>
     */
    private String picUrls = "";
    /**
     * 维修方案审核标识<br/>
     * 年检证审核标识<br/>
     */
    private int picFlag;
    /**
     * id<br/>
     */
    private long recordId;
    /**
     * 内部人员：<br/>
     * 外部人员：00402<br/>
     */
    private String handleAccount = "";
    /**
     * 内部人员：2019-01-01 12:12：12<br/>
     * 外部人员：00402<br/>
     */
    private String handleTime = "";
    /**
     * 内部：故障工单<br/>
     * 外部：外部<br/>
     */
    private String woType = "";
    /**
     * 将·接车窄小00141<br/>
     */
    private String carLocation = "";
    /**
     * 指派人员<br/>
     */
    private String assignPeople = "";
    /**
     * 是否联系司机<br/>
     */
    private int conectDriver;
    /**
     * 审核结果<br/>
     */
    private String verifyResult = "";
    /**
     * 发车位置<br/>
     */
    private String startOffPos = "";
    /**
     * 接车位置<br/>
     */
    private String recCarPos = "";
    /**
     * 维修方式<br/>
     */
    private String maintainWay = "";
    /**
     * 维修方式Id<br/>
     */
    private String maintainWayId = "";
    /**
     * 维修结果<br/>
     */
    private String recpairResult = "";
    /**
     * 维修过程<br/>
     */
    private String recpairProcess = "";
    /**
     * 车辆去向<br/>
     */
    private String visitObject = "";
    /**
     * 服务站起点<br/>
     */
    private String serverStart = "";
    /**
     * 库存名称<br/>
     */
    private String serverStationName = "";
    /**
     * 前一步操作传递给下一步操作的json串<br/>
     */
    private String upJsonStr = "";
    /**
     * 资源人<br/>
     */
    private String resourcePerson = "";
    /**
     * 资源方电话<br/>
     */
    private String resourcePhone = "";
    /**
     * 预计到达时间<br/>
     */
    private String expectArriveTime = "";
    /**
     * 真实预计时间公里数<br/>
     */
    private String realDisToArrive = "";
    /**
     * 真实预计时间时间<br/>
     */
    private String realTimeToArrive = "";
    /**
     * 到达时预计时间公里数<br/>
     */
    private String costDisToArrive = "";
    /**
     * 到达时预计时间时间<br/>
     */
    private String costTimeToArrive = "";
    /**
     * gis接车位置<br/>
     */
    private String recCarPosGis = "";
    /**
     * 上传成功的文件数<br/>
     */
    private String uploadedFileCnt;
    /**
     * 总文件数<br/>
     */
    private String totalFileCnt;
    /**
     * 媒体文件地址<br/>
     */
    private String mediaUrls;

    /**
     * Like the three fields after it, this one has no initializer, so it stays null until it is
     * set or filled from input.
     */
    private String returnStatus;

    private String recommandStatus;

    /**
     * It is read through ReasonForEnd(), which returns an empty string when the field is null.
     */
    private String reasonForEnd;

    /**
     * Its getter returns the stored value as it is, so it reads as null until set, unlike
     * returnStatus and recommandStatus.
     */
    private String overtimeLevel;

    /**
     * 旧件处理后返回的处理结果<br>
     * 确定操作指示：1.旧件返回 2.旧件外放 3.旧件维修<br>
     * 确定操作指示：<br>
     * 1.旧件返回 切换文案“旧件返回已扫码<br>
     * 2.旧件外放 切换文案“旧件入库待支持”<br>
     * 3.旧件维修<br>
     * 判断回传 type 1：完成 2：继续处理<br>
     * type 1：完成，文案不切换，<br>
     * type 2：继续处理，文案切换‘旧件维修已扫码’<br>
     */
    private String demarcateResult;

    /**
     * 旧件处理后返回的处理结果<br>
     * 确定操作指示：返厂对应的途牛返回的requestId<br>
     */
    private String resourceLicense;

    /**
     * A null field comes back as "", so a caller can compare the result with a stage code such as
     * "53" directly. A record whose input left this key out yields "", which matches no code. The
     * field itself stays null, and toString shows the raw field.
     */
    public String getCareOutRepairedFlag() {
        return careOutRepairedFlag == null ? "" : careOutRepairedFlag;
    }

    public void setCareOutRepairedFlag(String careOutRepairedFlag) {
        this.careOutRepairedFlag = careOutRepairedFlag;
    }

    /**
     * The documented values mix "1" and "true", so this must be compared as text.
     * Boolean.parseBoolean would read "1" as false.
     */
    public String getStartRepairedFlag() {
        return startRepairedFlag == null ? "" : startRepairedFlag;
    }

    public void setStartRepairedFlag(String startRepairedFlag) {
        this.startRepairedFlag = startRepairedFlag;
    }

    /**
     * Kept as a string. An empty result means no type was given, which differs from "1", "2" and
     * "3" and equals none of the documented codes.
     */
    public String getGoodsType() {
        return goodsType == null ? "" : goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getCommCheckFlag() {
        return commCheckFlag == null ? "" : commCheckFlag;
    }

    public void setCommCheckFlag(String commCheckFlag) {
        this.commCheckFlag = commCheckFlag;
    }

    /**
     * Null and "" both come back as "", so through this getter a caller cannot tell a missing
     * value from one set to an empty string. The same holds for every null-guarded getter in this
     * class.
     */
    public String getReplacementType() {
        return replacementType == null ? "" : replacementType;
    }

    public void setReplacementType(String replacementType) {
        this.replacementType = replacementType;
    }

    public String getFaultRecordId() {
        return faultRecordId == null ? "" : faultRecordId;
    }

    public void setFaultRecordId(String faultRecordId) {
        this.faultRecordId = faultRecordId;
    }

    public String getDiagnosisCount() {
        return diagnosisCount == null ? "" : diagnosisCount;
    }

    public void setDiagnosisCount(String diagnosisCount) {
        this.diagnosisCount = diagnosisCount;
    }

    public String getConfirmStatus() {
        return confirmStatus == null ? "" : confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getCommRoadCondition() {
        return commRoadCondition == null ? "" : commRoadCondition;
    }

    public void setCommRoadCondition(String commRoadCondition) {
        this.commRoadCondition = commRoadCondition;
    }

    public String getCommLoad() {
        return commLoad == null ? "" : commLoad;
    }

    public void setCommLoad(String commLoad) {
        this.commLoad = commLoad;
    }

    public String getCommSpeed() {
        return commSpeed == null ? "" : commSpeed;
    }

    public void setCommSpeed(String commSpeed) {
        this.commSpeed = commSpeed;
    }

    /**
     * The documented value for "not chosen" is "-1", but a field that was never set reads as ""
     * here. A check that looks only for "-1" therefore treats these two cases differently.
     */
    public String getFeedbackPurchaseWay() {
        return feedbackPurchaseWay == null ? "" : feedbackPurchaseWay;
    }

    public void setFeedbackPurchaseWay(String feedbackPurchaseWay) {
        this.feedbackPurchaseWay = feedbackPurchaseWay;
    }

    /**
     * This only stores a name. Nothing in this class derives it from feedbackPurchaseWay, so the
     * two match only if callers set both.
     */
    public String getFeedbackPurchaseWayName() {
        return feedbackPurchaseWayName == null ? "" : feedbackPurchaseWayName;
    }

    public void setFeedbackPurchaseWayName(String feedbackPurchaseWayName) {
        this.feedbackPurchaseWayName = feedbackPurchaseWayName;
    }

    public String getFileUrls() {
        return fileUrls == null ? "" : fileUrls;
    }

    public void setFileUrls(String fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getFileNames() {
        return fileNames == null ? "" : fileNames;
    }

    public void setFileNames(String fileNames) {
        this.fileNames = fileNames;
    }

    public String getActiveServiceType() {
        return activeServiceType == null ? "" : activeServiceType;
    }

    public void setActiveServiceType(String activeServiceType) {
        this.activeServiceType = activeServiceType;
    }

    /**
     * An unset flag returns "", which is neither "Y" nor "N".
     */
    public String getIsActiveService() {
        return isActiveService == null ? "" : isActiveService;
    }

    public void setIsActiveService(String isActiveService) {
        this.isActiveService = isActiveService;
    }

    public String getFeedbackOrderId() {
        return feedbackOrderId == null ? "" : feedbackOrderId;
    }

    public void setFeedbackOrderId(String feedbackOrderId) {
        this.feedbackOrderId = feedbackOrderId;
    }

    public String getFeedbackOrderCode() {
        return feedbackOrderCode == null ? "" : feedbackOrderCode;
    }

    public void setFeedbackOrderCode(String feedbackOrderCode) {
        this.feedbackOrderCode = feedbackOrderCode;
    }

    public String getFeedbackOrderLevel() {
        return feedbackOrderLevel == null ? "" : feedbackOrderLevel;
    }

    public void setFeedbackOrderLevel(String feedbackOrderLevel) {
        this.feedbackOrderLevel = feedbackOrderLevel;
    }

    public String getActiveItemName() {
        return activeItemName == null ? "" : activeItemName;
    }

    public void setActiveItemName(String activeItemName) {
        this.activeItemName = activeItemName;
    }

    public String getPreState() {
        return preState == null ? "" : preState;
    }

    public void setPreState(String preState) {
        this.preState = preState;
    }

    public String getHandleAccountName() {
        return handleAccountName == null ? "" : handleAccountName;
    }

    public void setHandleAccountName(String handleAccountName) {
        this.handleAccountName = handleAccountName;
    }

    /**
     * Returns "" for null. The documented status names, such as IN_HANDLE, are plain text and not
     * an enum, so any other value passes through unchanged.
     */
    public String getHandleStatus() {
        return handleStatus == null ? "" : handleStatus;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public String getVisitShowFlag() {
        return visitShowFlag == null ? "" : visitShowFlag;
    }

    public void setVisitShowFlag(String visitShowFlag) {
        this.visitShowFlag = visitShowFlag;
    }

    /**
     * Not null-guarded. The field starts as "", but setRealDisFlag(null) or input carrying null
     * makes this return null, unlike the getters above.
     */
    public String getRealDisFlag() {
        return realDisFlag;
    }

    public void setRealDisFlag(String realDisFlag) {
        this.realDisFlag = realDisFlag;
    }

    /**
     * A new instance holds 0 until the setter or deserialized data gives a value, and 0 is none of
     * the documented states 1 to 4.
     */
    public int getFlowState() {
        return flowState;
    }

    public void setFlowState(int flowState) {
        this.flowState = flowState;
    }

    /**
     * From here through getRecCarPosGis, each String field starts as "" and is returned as stored.
     * A value is therefore empty until set, but it can become null through its setter.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeDistance() {
        return timeDistance;
    }

    public void setTimeDistance(String timeDistance) {
        this.timeDistance = timeDistance;
    }

    public String getOperateMsg() {
        return operateMsg;
    }

    public void setOperateMsg(String operateMsg) {
        this.operateMsg = operateMsg;
    }

    /**
     * Holds the whole image set as one string. This class neither splits it nor checks it.
     */
    public String getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String picUrls) {
        this.picUrls = picUrls;
    }

    /**
     * Starts at 0, so a record that was never given a flag reads as 0.
     */
    public int getPicFlag() {
        return picFlag;
    }

    public void setPicFlag(int picFlag) {
        this.picFlag = picFlag;
    }

    /**
     * A primitive long, so an unset id reads as 0 rather than null and cannot be told apart from a
     * real id of 0.
     */
    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getHandleAccount() {
        return handleAccount;
    }

    public void setHandleAccount(String handleAccount) {
        this.handleAccount = handleAccount;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getWoType() {
        return woType;
    }

    public void setWoType(String woType) {
        this.woType = woType;
    }

    public String getCarLocation() {
        return carLocation;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public String getAssignPeople() {
        return assignPeople;
    }

    public void setAssignPeople(String assignPeople) {
        this.assignPeople = assignPeople;
    }

    /**
     * Stored as an int rather than a boolean, and it reads as 0 until set.
     */
    public int getConectDriver() {
        return conectDriver;
    }

    public void setConectDriver(int conectDriver) {
        this.conectDriver = conectDriver;
    }

    public String getVerifyResult() {
        return verifyResult;
    }

    public void setVerifyResult(String verifyResult) {
        this.verifyResult = verifyResult;
    }

    public String getStartOffPos() {
        return startOffPos;
    }

    public void setStartOffPos(String startOffPos) {
        this.startOffPos = startOffPos;
    }

    public String getRecCarPos() {
        return recCarPos;
    }

    public void setRecCarPos(String recCarPos) {
        this.recCarPos = recCarPos;
    }

    public String getMaintainWay() {
        return maintainWay;
    }

    public void setMaintainWay(String maintainWay) {
        this.maintainWay = maintainWay;
    }

    public String getMaintainWayId() {
        return maintainWayId;
    }

    /**
     * Set separately from maintainWay. Nothing here keeps the id and its name in step.
     */
    public void setMaintainWayId(String maintainWayId) {
        this.maintainWayId = maintainWayId;
    }

    public String getRecpairResult() {
        return recpairResult;
    }

    public void setRecpairResult(String recpairResult) {
        this.recpairResult = recpairResult;
    }

    public String getRecpairProcess() {
        return recpairProcess;
    }

    public void setRecpairProcess(String recpairProcess) {
        this.recpairProcess = recpairProcess;
    }

    public String getVisitObject() {
        return visitObject;
    }

    public void setVisitObject(String visitObject) {
        this.visitObject = visitObject;
    }

    public String getServerStart() {
        return serverStart;
    }

    public void setServerStart(String serverStart) {
        this.serverStart = serverStart;
    }

    public String getServerStationName() {
        return serverStationName;
    }

    public void setServerStationName(String serverStationName) {
        this.serverStationName = serverStationName;
    }

    /**
     * Carries JSON text as an opaque string. This class neither parses nor checks it, and toString
     * nests it as an escaped string, not as an object.
     */
    public String getUpJsonStr() {
        return upJsonStr;
    }

    public void setUpJsonStr(String upJsonStr) {
        this.upJsonStr = upJsonStr;
    }

    public String getResourcePerson() {
        return resourcePerson;
    }

    public void setResourcePerson(String resourcePerson) {
        this.resourcePerson = resourcePerson;
    }

    public String getResourcePhone() {
        return resourcePhone;
    }

    public void setResourcePhone(String resourcePhone) {
        this.resourcePhone = resourcePhone;
    }

    public String getExpectArriveTime() {
        return expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    /**
     * Distances and times are stored as text with no unit or format enforced, so any arithmetic
     * needs parsing by the caller.
     */
    public String getRealDisToArrive() {
        return realDisToArrive;
    }

    public void setRealDisToArrive(String realDisToArrive) {
        this.realDisToArrive = realDisToArrive;
    }

    public String getRealTimeToArrive() {
        return realTimeToArrive;
    }

    public void setRealTimeToArrive(String realTimeToArrive) {
        this.realTimeToArrive = realTimeToArrive;
    }

    public String getCostDisToArrive() {
        return costDisToArrive;
    }

    public void setCostDisToArrive(String costDisToArrive) {
        this.costDisToArrive = costDisToArrive;
    }

    public String getCostTimeToArrive() {
        return costTimeToArrive;
    }

    public void setCostTimeToArrive(String costTimeToArrive) {
        this.costTimeToArrive = costTimeToArrive;
    }

    public String getRecCarPosGis() {
        return recCarPosGis;
    }

    public void setRecCarPosGis(String recCarPosGis) {
        this.recCarPosGis = recCarPosGis;
    }

    /**
     * Both file counts are strings with no initializer, so they read as null until set. Comparing
     * the uploaded count with the total needs parsing first.
     */
    public String getUploadedFileCnt() {
        return uploadedFileCnt;
    }

    public void setUploadedFileCnt(String uploadedFileCnt) {
        this.uploadedFileCnt = uploadedFileCnt;
    }

    public String getTotalFileCnt() {
        return totalFileCnt;
    }

    public void setTotalFileCnt(String totalFileCnt) {
        this.totalFileCnt = totalFileCnt;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    /**
     * Like recommandStatus below, a null field comes back as "" here.
     */
    public String getReturnStatus() {
        return returnStatus == null ? "" : returnStatus;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getRecommandStatus() {
        return recommandStatus == null ? "" : recommandStatus;
    }

    public void setRecommandStatus(String recommandStatus) {
        this.recommandStatus = recommandStatus;
    }

    /**
     * Reads reasonForEnd and returns "" when it is null.
     */
    public String ReasonForEnd() {
        return reasonForEnd == null ? "" : reasonForEnd;
    }

    public void setReasonForEnd(String reasonForEnd) {
        this.reasonForEnd = reasonForEnd;
    }

    public String getOvertimeLevel() {
        return overtimeLevel;
    }

    public void setOvertimeLevel(String overtimeLevel) {
        this.overtimeLevel = overtimeLevel;
    }

    /**
     * Not null-guarded, so an unset value reads as null. The field notes describe codes 1 to 3,
     * but any string is stored as given.
     */
    public String getDemarcateResult() {
        return demarcateResult;
    }

    public void setDemarcateResult(String demarcateResult) {
        this.demarcateResult = demarcateResult;
    }

    public String getResourceLicense() {
        return resourceLicense;
    }

    public void setResourceLicense(String resourceLicense) {
        this.resourceLicense = resourceLicense;
    }

    /**
     * Serializes through GsonUtils. Gson reads the fields by reflection, not through these
     * getters, so a null field is not shown as the "" its getter would return. The output follows
     * whatever Gson setup GsonUtils applies.
     */
    @NonNull
    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
