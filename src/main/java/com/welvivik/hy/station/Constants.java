/*
 * Central table of codes and labels: string and int codes for message, user, verification, audit
 * and work-order types, plus SparseArray and SparseIntArray lookups filled once in the static
 * initializer that turn a numeric code into a drawable resource or a Chinese display label.
 * Callers read the maps by key; a missing key gives null from a SparseArray and 0 from a
 * SparseIntArray, so unknown codes need a fallback. The WO_STATUS_* ints and woStatusResMap use
 * the same numbers, so a status code can be shown with woStatusResMap.get(code).
 */
package com.welvivik.hy.station;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class Constants {
    public static final String KEY = "YOUR_KEY";

    // -- 消息类型
    // 通知公告
    public static final String MSG_NOTICE = "8";
    // 工单
    public static final String MSG_WORKORDER = "10";
    // 维修公告
    public static final String MSG_ANNOUNCEMENT = "20";

    // -- 用户类型：1.管理人员 2.非管理人员
    public static final String USER_TYPE_MANAGER = "1";
    /**
     * The user-type codes, like the message codes above, are String values, so they must be
     * compared with equals, not ==.
     */
    public static final String USER_TYPE_OTHER = "2";

    // -- 验证类型——1：认证 2：修改手机号
    public static final int VERIFICATION_TYPE_AUTH = 1;
    public static final int VERIFICATION_TYPE_MODIFYPHONE = 2;

    // 0：待审核（待认证状态） 1：待提交审核（已认证状态） 2：审核通过 3:审核失败
    public static final int AUTHSTATUS_WAITAUTH = 0;
    /**
     * The authentication status codes 0 to 3 are also the keys of authenticateState, which gives
     * the label for each; they are a different numbering from the STATE_* audit codes further
     * down, where 1 means passed.
     */
    public static final int AUTHSTATUS_WAITAUDIT = 1;
    public static final int AUTHSTATUS_PASS = 2;
    public static final int AUTHSTATUS_FAILD = 3;

    // 1新满意度2老满意度
    public static final int TYPE_SUPPLIE_NEW = 1;
    public static final int TYPE_SUPPLIE_OLD = 2;

    /**
     * SP holds two string keys whose values are the lowercase forms of the constant names.
     */
    public static final class SP {

        public static final String IMEI_DAIJIECHE = "imei_daijieche";

        public static final String IMEI_DAICHUFA = "imei_daichufa";
    }

    /**
     * The four license fields are public static but not final, so any code can reassign them
     * before initFaceSdk in MyApplication reads them; the test pair and the release pair are kept
     * separate.
     */
    public static String licenseID = "YOUR_TEST_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
    public static String licenseReleaseID = "YOUR_RELEASE_LICENSE_ID";
    public static String licenseReleaseFileName = "idl-license-release.face-android";

    /**
     * Keys 0 to 2 map to drawable resource IDs; get on any other key returns 0, which is never a
     * valid resource ID.
     */
    public static final SparseIntArray iconIndexResMap = new SparseIntArray();

    public static final SparseIntArray iconItemResMap = new SparseIntArray();

    /**
     * Labels for in-station repair orders, keyed by work-order status 3 to 5 (WO_STATUS_DAIJIECHE
     * to WO_STATUS_WEIXIUZHONG); outhelpResMap does the same for the other order type but starts
     * at status 2.
     */
    public static final SparseArray<String> stationResMap = new SparseArray<>();

    public static final SparseArray<String> outhelpResMap = new SparseArray<>();

    /**
     * Action titles keyed by the same statuses 2 to 5, e.g. get(3) gives 扫码接车 for an order waiting
     * for the vehicle.
     */
    public static final SparseArray<String> woTitleResMap = new SparseArray<>();

    public static final SparseArray<String> woStatusResMap = new SparseArray<>();

    /**
     * Station grade labels keyed 1 to 4; there is no entry for 0, so get(0) returns null.
     */
    public static final SparseArray<String> stationIsCore = new SparseArray<>();

    public static final SparseArray<String> authenticateState = new SparseArray<>();

    public static final SparseArray<String> couponType = new SparseArray<>();

    static {

        // Every map here is filled with strictly ascending keys, which lets append add each entry
        // at the end of the backing arrays; an out-of-order key would still be stored but through
        // the slower put path.
        iconIndexResMap.append(0, R.drawable.icon_daijieshou);
        iconIndexResMap.append(1, R.drawable.icon_scan);
        iconIndexResMap.append(2, R.drawable.icon_search);

        authenticateState.append(0, "待认证");
        authenticateState.append(1, "已认证待审核");
        authenticateState.append(2, "认证审核通过");
        authenticateState.append(3, "认证审核失败");

        iconItemResMap.append(0, R.drawable.icon_daichufa);
        iconItemResMap.append(1, R.drawable.icon_daijieche);
        iconItemResMap.append(2, R.drawable.icon_jianchazhong);
        iconItemResMap.append(3, R.drawable.icon_weixiuzhong);

        stationResMap.append(3, "进站维修-待接车");
        stationResMap.append(4, "进站维修-待检查");
        stationResMap.append(5, "进站维修-待维修");

        outhelpResMap.append(2, "外出救援-待出发");
        outhelpResMap.append(3, "外出救援-待接车");
        outhelpResMap.append(4, "外出救援-待检查");
        outhelpResMap.append(5, "外出救援-待维修");

        woTitleResMap.append(2, "确认接单");
        woTitleResMap.append(3, "扫码接车");
        woTitleResMap.append(4, "开始检查");
        woTitleResMap.append(5, "开始维修");

        stationIsCore.append(1, "战略");
        stationIsCore.append(2, "核心");
        stationIsCore.append(3, "功能");
        stationIsCore.append(4, "形象");

        couponType.append(1, "普通优惠券");
        couponType.append(2, "底盘+发动机强保优惠券");
        couponType.append(3, "发动机保养券");
        couponType.append(4, "VIP客户保养券");
        couponType.append(5, "客户关怀优惠券");
        couponType.append(6, "底盘强保优惠券");
        couponType.append(7, "发动机强保优惠券");

        // Keys match the WO_STATUS_* constants declared below, for example
        // woStatusResMap.get(WO_STATUS_YIWANCHENG) looks up 100 and gives 已完成; keys 91 and 92 have
        // labels but no matching constant.
        woStatusResMap.append(1, "待接受");
        woStatusResMap.append(2, "待出发");
        woStatusResMap.append(3, "待接车");
        woStatusResMap.append(4, "检查中");
        woStatusResMap.append(5, "维修中");
        woStatusResMap.append(81, "拒单审核中");
        woStatusResMap.append(82, "关闭审核中");
        woStatusResMap.append(83, "修改申请中");
        woStatusResMap.append(84, "政策外出审核中");
        woStatusResMap.append(90, "完成待确认");
        woStatusResMap.append(91, "工单关闭-政策外出Y");
        woStatusResMap.append(92, "工单关闭-政策外出N");
        woStatusResMap.append(96, "工单关闭-拒单");
        woStatusResMap.append(97, "工单关闭-关闭申请");
        woStatusResMap.append(98, "取消预约");
        woStatusResMap.append(99, "超时关闭");
        woStatusResMap.append(100, "已完成");
        woStatusResMap.append(101, "强制关闭");
    }

    /**
     * 待接受
     */
    public static final int WO_STATUS_DAIJIESHOU = 1;

    /**
     * 待出发
     */
    public static final int WO_STATUS_DAICHUFA = 2;

    /**
     * 待接车
     */
    public static final int WO_STATUS_DAIJIECHE = 3;

    /**
     * 检查中
     */
    public static final int WO_STATUS_JIANCHAZHONG = 4;

    /**
     * 维修中
     */
    public static final int WO_STATUS_WEIXIUZHONG = 5;

    /**
     * 拒单审核中
     */
    public static final int WO_STATUS_JUDANSHENHEZHONG = 81;

    /**
     * 关闭审核中
     */
    public static final int WO_STATUS_GUANBISHENHEZHONG = 82;

    /**
     * 修改申请中
     */
    public static final int WO_STATUS_XIUGAISHENHEZHONG = 83;

    /**
     * 政策外出审核中
     */
    public static final int WO_STATUS_ZCWCSHENHEZHONG = 84;

    /**
     * 完成待确认
     */
    public static final int WO_STATUS_WANCHENGDAIQUEREN = 90;

    /**
     * 拒单
     */
    public static final int WO_STATUS_JUDAN = 96;

    /**
     * 审核关闭
     */
    public static final int WO_STATUS_SHENHEGUANBI = 97;

    /**
     * 取消预约
     */
    public static final int WO_STATUS_QUXIAOYUYUE = 98;

    /**
     * 超时关闭
     */
    public static final int WO_STATUS_CHAOSHIGUANBI = 99;

    /**
     * 已完成
     */
    public static final int WO_STATUS_YIWANCHENG = 100;

    /**
     * 强制关闭
     */
    public static final int WO_STATUS_QZGB = 101;

    /**
     * 未审核
     */
    public static final int STATE_WAITCHECK = 0;

    /**
     * 通过
     */
    public static final int STATE_PASS = 1;

    /**
     * 未通过
     */
    public static final int STATE_REJECT = 2;

    /**
     * 进站维修
     */
    public static final int WO_TYPE_STATION = 1;

    /**
     * 外出救援
     */
    public static final int WO_TYPE_OUTHELP = 2;
}
