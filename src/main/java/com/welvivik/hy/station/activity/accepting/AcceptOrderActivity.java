/*
 * Confirms a work order at a service station: the launching intent supplies the order code,
 * dispatch mode, repair address and coordinates, the user picks in-station repair or outgoing
 * rescue, a repair worker and a parking choice, and the take-order presenter submits them. The
 * chosen type drives the worker list. refreshStationStaffInfo either reuses the lists cached for
 * that type or requests them, and submit picks the account by its dropdown position in
 * serviceUserList. woType is shared state, set from the intent, the type dropdown and again at
 * submit. The take-order callbacks re-enable the button and hide the progress bar; success also
 * closes the screen with RESULT_OK.
 */
package com.welvivik.hy.station.activity.accepting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.mycenter.ShowLocationActivity;
import com.welvivik.hy.station.activity.scan.NewWorkOrderActivity;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.TakeOrderImpl;
import com.telbelix.presenter.basedata.AccountListImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 工单确认
 */

public class AcceptOrderActivity extends AppBaseActivity implements View.OnClickListener, TakeOrderImpl.CallBack {
    /**
     * Used as the log tag, and also sent as the first element of the string array handed to the
     * location screen.
     */
    public final static String TAG = AcceptOrderActivity.class.getSimpleName();

    private String woCode;//工单Id
    /**
     * Repair coordinates from the intent, kept as strings and forwarded unchanged to the location
     * screen.
     */
    private String repairLat;
    private String repairLon;
    private String repairAdd;

    private Button btn_submit;
    private EditText et_content;
    private BasePresenter.TakeOrderPresenter takeOrderPresenter;

    private XCDropDownListView workorder_type;//进站维修或外出救援
    /**
     * Zero means no type chosen yet; the worker dropdown refuses to open until this is 1 or 2.
     */
    private int woType;//工单类型 1进站，2外出
    private final static String[] woTypeNames = {"进站维修", "外出救援"};

    private XCDropDownListView service_user;//维修人员List
    /**
     * Scratch buffer refilled on each successful account load and then copied into
     * serviceUserList.
     */
    private List<ServiceUserInfo> serviceUserListRefresh = new ArrayList<>();
    /**
     * Account list aligned with the items currently shown in the worker dropdown; it stays null
     * until a list is loaded or taken from a cache.
     */
    public List<ServiceUserInfo> serviceUserList;
    private TextView tv_position;

    private ProgressBar progressBar;
    private String vin;//车辆vin码
    private TextView mTv_inOutStation;
    /**
     * Values 2 and 4 fix the order type from the intent and hide the type dropdown; any other
     * value, including the default 0, lets the user choose.
     */
    private int orderWay;
    /**
     * Read from the intent's "woType" extra; when the type is fixed, 2 means outgoing rescue and
     * any other value means in-station repair.
     */
    private int woTypeCode;
    private LinearLayout ll_car_position;
    private XCDropDownListView mViewParkType;

    /**
     * Per-type caches: each string list and its account list are filled together from one
     * response, so their indexes line up.
     */
    private List<String> userInfoStationList = new ArrayList<>();//车站维修工单的地址维修人员列表
    private List<String> userInfoOuthelpList = new ArrayList<>();//外出救援工单的地址维修人员列表
    private List<ServiceUserInfo> serviceUserStationList = new ArrayList<>();
    private List<ServiceUserInfo> serviceUserOuthelpList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class's
        // creation step looks up views.
        setContentView(R.layout.activity_accept_order);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The activity is both context and callback, so results arrive in takeOrderSuccess and
        // takeOrderFail.
        takeOrderPresenter = new TakeOrderImpl(this, this);
        MyApplication myApplication = (MyApplication) getApplication();
        // userInfo belongs to the base activity; its token is sent with both the account-list and
        // the take-order requests.
        userInfo = myApplication.getUserInfo();
        Intent intent = getIntent();
        woCode = intent.getStringExtra("woCode");
        // A missing extra gives 0, which falls into the branch that shows the type dropdown.
        orderWay = intent.getIntExtra("orderWay", 0);
        repairAdd = intent.getStringExtra("repairAdd");
        repairLat = intent.getStringExtra("repairLat");
        repairLon = intent.getStringExtra("repairLon");
        vin = intent.getStringExtra("vin");
        woTypeCode = intent.getIntExtra("woType", 0);

        LogUtils.logd(TAG, "orderWay = " + orderWay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        workorder_type = (XCDropDownListView) findViewById(R.id.view_workorder_type);
        // The array order sets the positions that onItemClick checks: 0 is in-station repair and 1
        // is outgoing rescue.
        workorder_type.setItemsData(Arrays.asList(woTypeNames));
        workorder_type.setDefaultData("请选择工单类型");

        ll_car_position = (LinearLayout) findViewById(R.id.ll_car_position);
        final View line = findViewById(R.id.line);

        tv_position = (TextView) findViewById(R.id.tv_position);
        // This plain text is later replaced by the coloured span built at the end of this method.
        tv_position.setText(repairAdd);

        service_user = (XCDropDownListView) findViewById(R.id.view_service_user);
        service_user.setDefaultData("请选择维修人员");

        mViewParkType = (XCDropDownListView) findViewById(R.id.view_park_type);
        mViewParkType.setItemsData(Arrays.asList(NewWorkOrderActivity.parkTypeNames));
        mViewParkType.setDefaultData("请选择");


        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_inOutStation = (TextView) findViewById(R.id.tv_inOutStation);

        // For orderWay 2 or 4 the type is fixed by the intent and the dropdown is hidden; the staff
        // list is loaded for the type the label shows. Submit later resets woType from the label text.
        if (orderWay == 2 || orderWay == 4) {//进站维修 外出救援
            // For example, woTypeCode 2 gives 2, while 0, 1 or 3 all give 1.
            woType = woTypeCode == 2 ? 2 : 1;
            mTv_inOutStation.setVisibility(View.VISIBLE);
            workorder_type.setVisibility(View.GONE);
            if (woTypeCode == 2) {
                mTv_inOutStation.setText("外出救援");
                ll_car_position.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                mTv_inOutStation.setText("进站维修");
                ll_car_position.setVisibility(View.GONE);
                line.setVisibility(View.INVISIBLE);
            }
            // woType is already set here, so the worker list loads for the fixed type.
            refreshStationStaffInfo();
            service_user.setDefaultData("请选择维修人员");
        } else {
            mTv_inOutStation.setVisibility(View.GONE);
            workorder_type.setVisibility(View.VISIBLE);
        }

        workorder_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking the type already selected does nothing, which avoids a reload; a real
                // switch resets the worker dropdown to its placeholder, so submit asks for a
                // worker again.
                if (position == 0 && woType != 1) {
                    woType = 1;
                    ll_car_position.setVisibility(View.GONE);
                    line.setVisibility(View.INVISIBLE);
                    refreshStationStaffInfo();
                    service_user.setDefaultData("请选择维修人员");
                } else if (position == 1 && woType != 2) {
                    woType = 2;
                    ll_car_position.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    refreshStationStaffInfo();
                    service_user.setDefaultData("请选择维修人员");
                }
            }
        });

        service_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only once a type is known does the click pass to the dropdown's own handling.
                if (woType == 0) {
                    ToastUtils.showLong("请先选择工单类型");
                    return;
                }
                service_user.initClickListener();
            }
        });

        et_content = (EditText) findViewById(R.id.et_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tv_position.setOnClickListener(this);

        // Shows repairAdd in the primary colour; tapping it opens the location screen through
        // onClick.
        SpanUtils.with(tv_position)
                .append(repairAdd).setForegroundColor(ColorUtils.getColor(R.color.colorPrimary))
                .create();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 刷新维修人员列表信息
     */
    private void refreshStationStaffInfo() {
        //车站内的维修人员
        if (woType == 1 && userInfoStationList.size() > 0) {
            // A cache counts as filled only when its string list is non-empty; a hit swaps in both
            // lists without a request.
            serviceUserList = serviceUserStationList;
            service_user.setItemsData(userInfoStationList);
        } else if (woType == 2 && userInfoOuthelpList.size() > 0) {
            serviceUserList = serviceUserOuthelpList;
            service_user.setItemsData(userInfoOuthelpList);
        } else {
            // On a cache miss the accounts are requested for the current type, and the response is
            // stored under woType as it stands when the callback runs.
            BasePresenter.AccountListPresenter serviceUserPresenter = new AccountListImpl(this, new AccountListImpl.CallBack() {
                @Override
                public void accountListSuccess(List<ServiceUserInfo> data) {
                    // A null or empty response changes nothing, so the cache stays empty and the
                    // next refresh for that type asks again.
                    if (data != null && data.size() > 0) {
                        serviceUserListRefresh.clear();
                        serviceUserListRefresh.addAll(data);
                        // serviceUserList is a copy of serviceUserListRefresh, so a later
                        // successful load does not replace the entries cached for another type.
                        serviceUserList = new ArrayList<>(serviceUserListRefresh);
                        List<String> userInfoList = new ArrayList<>();
                        for (int i = 0; i < serviceUserList.size(); i++) {
                            // Each label is built as id(count) name level; an account with id 12,
                            // count 3, name N and level L shows as "12(3) N L".
                            String userInfo = serviceUserList.get(i).getServiceUserId() + "(" +
                                    serviceUserList.get(i).getServiceUserWoCnt() + ") " + serviceUserList.get(i).getServiceUserName() + " " +
                                    serviceUserList.get(i).getServiceUserLevel();
                            userInfoList.add(userInfo);
                        }
                        if (userInfoList.size() > 0) {
                            if (woType == 1) {
                                userInfoStationList = userInfoList;
                                serviceUserStationList = serviceUserList;
                                service_user.setItemsData(userInfoStationList);
                            } else if (woType == 2) {
                                userInfoOuthelpList = userInfoList;
                                serviceUserOuthelpList = serviceUserList;
                                service_user.setItemsData(userInfoOuthelpList);
                            }
                        }
                    }
                }

                @Override
                public void accountListfail(int resultCode, String message) {
                    // On failure only a toast appears; the dropdown keeps whatever items it had.
                    ToastUtils.showShort(message);
                }
            });
            // stationInfo comes from the base activity; the type is sent as the string "1" or "2".
            serviceUserPresenter.stationServiceAccountList("" + stationInfo.getServerStationId(), userInfo.getToken(), woType + "");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result replaces the shown address with the "addr" extra, whatever the request
        // code.
        if (resultCode == RESULT_OK) {
            String addr = data.getStringExtra("addr");
            tv_position.setText(addr);
        }
    }

    @Override
    public void takeOrderSuccess(ApiResponse<Object> info) {
        // The toast text depends on woType as submit last set it: 1 gets the in-station message,
        // any other value the rescue message.
        progressBar.setVisibility(View.GONE);
        btn_submit.setEnabled(true);
        if (woType == 1) {
            ToastUtils.showShort("已确认成功，请准备接车！");
        } else {
            ToastUtils.showShort("已确认成功，请及时出发！");
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void takeOrderFail(int resultCode, String message) {
        // Re-enabling the button lets the user correct the input and submit again.
        btn_submit.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_position:
                // The location screen receives TAG, longitude and latitude as one array, in that
                // order.
                ActivityUtils.startActivity(new Intent(this, ShowLocationActivity.class)
                        .putExtra(ShowLocationActivity.TAG, new String[]{TAG, repairLon, repairLat}));
                break;
            case R.id.btn_submit:
                // The button is disabled while a request is pending, so repeat taps send nothing.
                if (btn_submit.isEnabled()) {
                    String parkStr = mViewParkType.getData();
                    String ordertype;
                    // A visible dropdown means the type was not fixed by the intent, so the user's
                    // choice is read and must not be the placeholder.
                    if (workorder_type.getVisibility() == View.VISIBLE) {
                        ordertype = workorder_type.getData();
                        if ("请选择工单类型".equals(ordertype)) {
                            ToastUtils.showShort("请选择工单类型");
                            return;
                        }
                    } else {
                        ordertype = mTv_inOutStation.getText().toString();
                    }
                    // Any label other than the in-station name counts as rescue, so woType is 2.
                    if ("进站维修".equals(ordertype)) {
                        woType = 1;
                    } else {
                        woType = 2;
                    }
                    if ("请选择维修人员".equals(service_user.getData())) {
                        ToastUtils.showShort("请选择维修人员");
                        return;
                    }
                    if (StringUtils.equals("请选择", parkStr)) {
                        ToastUtils.showShort("请选择是否停车");
                        return;
                    }

                    // Indexes the raw account list by the dropdown position, so the dropdown's
                    // items must match serviceUserList. Showing a cached station or outhelp string
                    // list also restores the account list loaded for that type.
                    ServiceUserInfo serviceUser = serviceUserList.get(service_user.getDataPosition());
                    String userId = serviceUser.getServiceUserId();
                    String content = et_content.getText().toString();
                    // Empty text is allowed; 100 characters pass and 101 are rejected.
                    if (!TextUtils.isEmpty(content) && content.length() > 100) {
                        ToastUtils.showShort("故障描述最多可输入100个字或字符");
                        return;
                    }
                    double lon = myApplication.getdLon();
                    double lat = myApplication.getdLat();
                    String pos;
                    // A position of exactly 0,0 from the application is replaced by the fixed
                    // "1,1"; otherwise lon 113.2 and lat 23.1 give "113.2,23.1".
                    if (lon == 0 && lat == 0) {
                        pos = "1,1";
                    } else {
                        pos = lon + "," + lat;
                    }
                    // The button is disabled and progress shown before the request; both callbacks
                    // undo this.
                    btn_submit.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // Only the option "是" maps to "1"; every other parking choice sends "2".
                    if (StringUtils.equals("是", parkStr)) {
                        parkStr = "1";
                    } else {
                        parkStr = "2";
                    }
                    // Arguments go in this order: parking flag, order code, type, three empty
                    // strings, position, worker id, description, token.
                    takeOrderPresenter.takeOrder(parkStr, woCode, woType + "", "", "", "", pos, userId, content, userInfo.getToken());
                }
                break;
            default:
                break;
        }
    }

}
