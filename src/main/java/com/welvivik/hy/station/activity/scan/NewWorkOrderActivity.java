/*
 * Drives a form for creating a vehicle work order for the VIN passed in the launching intent. On
 * start it does three things: it loads the vehicle's position and maintenance status to prefill
 * the location and area code, fetches the station's repair staff for the assignee dropdown, and
 * builds the selectable maintenance and repair item views. On confirm, onClick validates the
 * fields in a fixed order and fills the shared RequestWorkOrder. Any picked photos are then
 * uploaded one after another through uploadImage, and the order is submitted only after the last
 * upload. Every failure path runs resetData so the form can be submitted again, and
 * addWorkOrderSuccess returns to MainActivity.
 */
package com.welvivik.hy.station.activity.scan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.activity.accepting.SearchLocationActivity;
import com.welvivik.hy.station.utils.BitmapUtils;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.view.CustomProgressDialog;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.welvolia.widget.PhotoEditView;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.WorldManager;
import com.telbelix.entity.CarPositionInfo;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.RequestWorkOrder;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.basedata.AccountListImpl;
import com.telbelix.presenter.basedata.QueryCarPositionPresenterImpl;
import com.telbelix.presenter.workorder.AddWorkOrderPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewWorkOrderActivity extends AppBaseActivity implements View.OnClickListener, AddWorkOrderPresenterImpl.AddWorkOrderCallBack {
    private static final String TAG = NewWorkOrderActivity.class.getSimpleName();

    /**
     * Index order matters: the work order type listener treats position 0 as in-station repair and
     * any other position as roadside rescue.
     */
    private static final String[] woTypeNames = {"进站维修", "外出救援"};
    /**
     * The answers for the parking dropdown; on submit "是" becomes status "1" and anything else
     * becomes "2".
     */
    public static final String[] parkTypeNames = {"是", "否"};

    /**
     * Number of maintenance item buttons per generated row; the last row holds whatever is left
     * over.
     */
    private static final int COUNT = 4;
    private EditText et_name, et_phone, et_operateInfo;
    private Button btn_confirm;
    private XCDropDownListView workorder_type, service_user;
    private TextView tv_date, tv_position, tv_pos_tip;
    private CarPositionInfo carPositionInfo;
    private BasePresenter.AddWorkOrderPresenter presenter;
    /**
     * One instance is created in onCreate and filled step by step: area code from the position
     * query or the map picker, file URLs after the uploads, and all form fields on confirm.
     */
    private RequestWorkOrder workOrder;//生成的工单信息
    private List<MainTainInfo.MainTain> mainTainList;//所有预约保养项目列表
    private List<MainTainInfo.MainTain> repairList;//所有维修项目列表
    /**
     * Number of rows of maintenance buttons, which is the ceiling of the item count divided by 4
     * and is computed in onCreate before createRepairView reads it.
     */
    private int mainTainSize = 0;
    private List<ServiceUserInfo> serviceUserList;
    /**
     * Reused buffer for the staff list; serviceUserList points at this same list once data
     * arrives, so the dropdown positions index into it.
     */
    private List<ServiceUserInfo> serviceUserListRefresh = new ArrayList<>();
    /**
     * The single maintenance item currently selected, or null; clicking a selected item again
     * clears it.
     */
    private MainTainInfo.MainTain mainTainInfo;
    private String vin;
    private CustomProgressDialog customProgress;
    private View view_line, view_position, view_line_1;
    private LinearLayout mLlMaintainTitle;
    private ViewGroup mViewMaintain;
    private RecyclerView recyclerView;
    private ImageView iv_arrow;
    private View ll_appointment;
    private View line;
    private XCDropDownListView mViewParkType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_new_workorder);
        super.onCreate(savedInstanceState);
        vin = getIntent().getStringExtra("vin");
        mSpecialActiveId = getIntent().getStringExtra("specialActiveId");
        mainTainList = myApplication.mainTainList;//获取预约保养列表
        // Rounds the row count up, e.g. 10 items: 10 % 4 = 2, so 10 / 4 + 1 = 3 rows; 8 items give
        // exactly 2 rows; an empty list gives 0 rows and no views.
        int i = mainTainList.size() % 4;
        if (i == 0) {
            mainTainSize = mainTainList.size() / 4;
        } else {
            mainTainSize = mainTainList.size() / 4 + 1;
        }
        // initView must run after mainTainSize is set, because createRepairView loops over that
        // row count.
        initView();

        // The activity is both the click listener and the add-work-order callback, so success and
        // failure come back to addWorkOrderSuccess and addWorkOrderFail.
        presenter = new AddWorkOrderPresenterImpl(this, this);
        workOrder = new RequestWorkOrder();

        BasePresenter.QueryCarPositionPresenter carPositionPresenter = new QueryCarPositionPresenterImpl(this, new QueryCarPositionPresenterImpl.QueryCarPositionCallBack() {
            @Override
            public void getCarPositionSuccess(ApiResponse<CarPositionInfo> apiData) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> apiResponse:" + apiData);
                carPositionInfo = apiData.getData();//车辆位置信息
                if (carPositionInfo != null) {
                    //解析车辆经纬度
                    double latd = 0.0, lond = 0.0;
                    // When either coordinate is empty, both stay 0.0 and the area code is looked
                    // up for that point.
                    if (!TextUtils.isEmpty(carPositionInfo.getLat()) && !TextUtils.isEmpty(carPositionInfo.getLon())) {
                        latd = Double.parseDouble(carPositionInfo.getLat());
                        lond = Double.parseDouble(carPositionInfo.getLon());
                    }
                    tv_position.setText(carPositionInfo.getLocation());
                    //计算行政区划代码
                    NdsPoint ndsPoint = new NdsPoint(lond, latd);
                    WorldManager worldManager = WorldManager.getInstance();
                    // The area code comes in two steps: the point maps to an id, and that id maps
                    // to an administrative code. The code is stored as text on the work order.
                    int wmrId = worldManager.getIdByPosition(ndsPoint.toPoint());
                    int code = worldManager.getAdminCodeByWmrId(wmrId);

                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> areaCode:" + code);
                    workOrder.setAreaCode(code + "");
                    TextView tv_force_protect = (TextView) findViewById(R.id.tv_force_protect);
                    // An empty status shows the no-data text; otherwise only "2" counts as done,
                    // and every other value is shown as not done.
                    if (carPositionInfo.getCompMaintStatus().isEmpty()) {
                        tv_force_protect.setText("暂无数据");
                    } else {
                        //强保状态，2为已强保
                        boolean isForceProtect = "2".equals(carPositionInfo.getCompMaintStatus());
                        tv_force_protect.setText(isForceProtect ? "已强保" : "未强保");
                    }

                    TextView tv_force_engine = (TextView) findViewById(R.id.tv_force_engine);
                    if (carPositionInfo.getCompMaintainEngine().isEmpty()) {
                        tv_force_engine.setText("暂无数据");
                    } else {
                        //发动机强保状态，2为已强保
                        boolean isForceProtect = "2".equals(carPositionInfo.getCompMaintainEngine());
                        tv_force_engine.setText(isForceProtect ? "已强保" : "未强保");
                    }
                    TextView tv_drive_mile = (TextView) findViewById(R.id.tv_drive_mile);
                    // The mileage string is shown with a "km" suffix added; the raw value is also
                    // copied to the order's drive mileage on submit.
                    tv_drive_mile.setText(String.format("%skm", carPositionInfo.getMile()));
                }
            }

            @Override
            public void getCarPositionFail(int code, String msg) {
                // On failure, only a log entry is written; the position text, area code and status
                // fields keep their layout defaults.
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + code + ",message:" + msg);
            }
        });
        // The position query starts at the end of onCreate, after initView, so tv_position and
        // workOrder already exist when the callback writes to them.
        carPositionPresenter.queryCarPosition(userInfo.getToken(), vin);
    }

    private void initView() {
        line = findViewById(R.id.line);
        customProgress = new CustomProgressDialog(this);
        view_position = findViewById(R.id.view_position);
        mViewParkType = (XCDropDownListView) findViewById(R.id.view_park_type);
        mViewParkType.setItemsData(Arrays.asList(parkTypeNames));
        mViewParkType.setDefaultData("请选择");

        workorder_type = (XCDropDownListView) findViewById(R.id.view_workorder_type);
        workorder_type.setItemsData(Arrays.asList(woTypeNames));
        workorder_type.setDefaultData("请选择工单类型");
        View view_service_user = findViewById(R.id.view_service_user);
        service_user = (XCDropDownListView) findViewById(R.id.service_user);
        service_user.setDefaultData("请选择维修人员");
        // Starts the staff request early; the dropdown keeps its placeholder until the response
        // fills it.
        refreshStationStaffInfo();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_pos_tip = (TextView) findViewById(R.id.tv_pos_tip);
        et_operateInfo = (EditText) findViewById(R.id.et_operateInfo);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_date.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);
        view_line = findViewById(R.id.view_line);
        view_line_1 = findViewById(R.id.view_line_1);
        mViewMaintain = (ViewGroup) findViewById(R.id.view_maintain);
        mLlMaintainTitle = (LinearLayout) findViewById(R.id.ll_maintain_title);
        ll_appointment = findViewById(R.id.ll_appointment);

        //如果有专项活动将预约项目隐藏
        if (ObjectUtils.isNotEmpty(mSpecialActiveId)) {
            ll_appointment.setVisibility(View.GONE);
            mLlMaintainTitle.setVisibility(View.GONE);
            mViewMaintain.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
            view_line_1.setVisibility(View.GONE);
            findViewById(R.id.ll_weixiu_title).setVisibility(View.GONE);
            findViewById(R.id.ll_weixiu).setVisibility(View.GONE);
            findViewById(R.id.view_margen).setVisibility(View.GONE);
        }
        // Builds the maintenance rows even when the section is hidden, so the views exist either
        // way.
        createRepairView(mViewMaintain, mainTainList);//动态生成预约保养view

        repairList = myApplication.repairList;
        com.blankj.utilcode.util.LogUtils.iTag(TAG, repairList, repairList.size());
        repairAdapter = new MultipleSelectAdapter(repairList, R.layout.item_neworder_tv);
        // The repair grid also shows 4 items per row, matching the maintenance rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(repairAdapter);
        repairAdapter.setOnItemClickListener(new MultipleSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tv_pos_tip.setVisibility(View.GONE);
            }
        });
        mPHotoViewTwo = (PhotoEditView) findViewById(R.id.photoview);
        // Photos picked here become photoList on submit and are uploaded before the order is sent.
        mPHotoViewTwo.setMaxCount(3, 3);
        //下拉框工单监听，进站维修/外出救援
        workorder_type.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In-station repair hides the location row and removes the tv_position click
                // listener, so the map picker cannot open. Maintenance items come back only when
                // no special activity is set.
                if (position == 0) {//如果是进站维修，预计进站时间，不需要定位
                    line.setVisibility(View.INVISIBLE);
                    view_position.setVisibility(View.GONE);
                    tv_position.setOnClickListener(null); // 点击事件
                    tv_pos_tip.setVisibility(View.GONE);
                    //如果有专项活动将预约项目隐藏
                    if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                        mLlMaintainTitle.setVisibility(View.VISIBLE);
                        mViewMaintain.setVisibility(View.VISIBLE);
                        view_line.setVisibility(View.VISIBLE);
                        view_line_1.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Roadside rescue shows the location row, makes tv_position open the map
                    // picker, and hides the maintenance section. On submit the position must then
                    // be non-empty and not the placeholder text.
                    line.setVisibility(View.VISIBLE);
                    view_position.setVisibility(View.VISIBLE);
                    tv_position.setOnClickListener(NewWorkOrderActivity.this);
                    tv_pos_tip.setVisibility(View.VISIBLE);
                    mLlMaintainTitle.setVisibility(View.GONE);
                    mViewMaintain.setVisibility(View.GONE);
                }
            }
        });

        //判断是否展示指派维修人员下拉框
        if ("1".equals(userInfo.getRoleCode())) {//如果当前用户是站长则，需要展示选择维修人员下拉框
            view_service_user.setVisibility(View.VISIBLE);
        } else {
            view_service_user.setVisibility(View.GONE);
        }
    }

    private MultipleSelectAdapter repairAdapter;

    /**
     * 刷新维修人员信息
     */
    private void refreshStationStaffInfo() {
        BasePresenter.AccountListPresenter presenter = new AccountListImpl(this, new AccountListImpl.CallBack() {
            @Override
            public void accountListSuccess(List<ServiceUserInfo> data) {
                // A null or empty result leaves the previous list and dropdown unchanged.
                if (data == null || data.size() <= 0) {
                    return;
                }
                serviceUserListRefresh.clear();
                serviceUserListRefresh.addAll(data);

                serviceUserList = serviceUserListRefresh;//把服务站下所有的维修人员存入本地

                ArrayList<String> userNameList = new ArrayList<>();
                for (int i = 0; i < serviceUserList.size(); i++) {
                    // Each label is built as id, work order count in parentheses, name and level.
                    // The list keeps server order, so the selected dropdown position maps directly
                    // back to serviceUserList.
                    String name = serviceUserList.get(i).getServiceUserId() + "(" + serviceUserList.get(i).getServiceUserWoCnt() + ") " + serviceUserList.get(i).getServiceUserName() + " " + serviceUserList.get(i).getServiceUserLevel();
                    userNameList.add(name);
                }
                String[] names = userNameList.toArray(new String[userNameList.size()]);
                if (names.length > 0) {
                    service_user.setItemsData(Arrays.asList(names));
                }
            }

            @Override
            public void accountListfail(int code, String msg) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + code + ",message:" + msg);
            }
        });

        // The station id is sent as a string along with the login token.
        presenter.stationServiceAccountList(stationInfo.getServerStationId() + "", userInfo.getToken());
    }

    /**
     * All maintenance TextViews, in the same order as mainTainList, so position m in this list
     * matches item m in that list.
     */
    private List<TextView> list = new ArrayList<>();

    /**
     * 创建预约保养 View，美观适配4个tv
     *
     * @param v
     * @param mainTainList
     */
    private void createRepairView(ViewGroup v, List<MainTainInfo.MainTain> mainTainList) {
        for (int i = 0; i < mainTainSize; i++) {
            int count;//循环次数
            // Every row but the last gets COUNT items. The last gets the rest, e.g. 10 items: row
            // 2 gets 10 - 2 * 4 = 2.
            if (i != mainTainSize - 1) {
                count = COUNT;
            } else {
                count = mainTainList.size() - i * COUNT;
            }
            LinearLayout layout = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 45));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layout.setLayoutParams(layoutParams);
            for (int j = 0; j < count; j++) {
                // Items are taken in order; row i, column j is item i * 4 + j.
                MainTainInfo.MainTain mainTain = mainTainList.get(i * COUNT + j);
                final TextView textView = createTextView(mainTain.getItemName(), mainTain.getId(), j);
                layout.addView(textView, j);
                list.add(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_pos_tip.setVisibility(View.GONE);
                        // The clicked view is found by comparing view ids, which are the item ids
                        // set in createTextView. Any other button whose id equals the clicked one
                        // goes through the same toggle.
                        int id = v.getId();
                        for (int m = 0; m < list.size(); m++) {
                            TextView tv = list.get(m);
                            int id2 = tv.getId();
                            if (id == id2) {
                                MainTainInfo.MainTain mainTainInfo = mainTainList.get(m);
                                // Works like a single-choice toggle: clicking the selected item
                                // clears mainTainInfo, clicking another item selects it, and every
                                // non-matching button is reset to unchecked.
                                if (NewWorkOrderActivity.this.mainTainInfo != null && NewWorkOrderActivity.this.mainTainInfo.equals(mainTainInfo)) {
                                    NewWorkOrderActivity.this.mainTainInfo = null;
                                    tv.setBackgroundResource(R.drawable.button_uncheck);
                                    tv.setTextColor(getResources().getColor(R.color.textTipColor));
                                } else {
                                    NewWorkOrderActivity.this.mainTainInfo = mainTainInfo;
                                    tv.setBackgroundResource(R.drawable.button_check);
                                    tv.setTextColor(getResources().getColor(R.color.bgColor));
                                }
                            } else {
                                tv.setBackgroundResource(R.drawable.button_uncheck);
                                tv.setTextColor(getResources().getColor(R.color.textTipColor));
                            }
                        }
                    }
                });
            }
            // Each row is inserted at index i, so the rows appear in item order.
            v.addView(layout, i);
        }
    }

    /**
     * 动态创建TextView
     *
     * @param text
     * @param id
     * @param j
     * @return
     */
    private TextView createTextView(String text, int id, int j) {
        TextView textView = new TextView(getApplicationContext());
        textView.setBackgroundResource(R.drawable.button_uncheck);
        textView.setTextColor(getResources().getColor(R.color.textTipColor));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        int value5 = DensityUtil.dip2px(getApplicationContext(), 5);
        textView.setPadding(value5, value5, value5, value5);
        textView.setText(text);
        // The item id becomes the view id, and the maintenance click handler relies on it to find
        // which item was tapped.
        textView.setId(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getApplicationContext(), 25));
        // Only the first button in a row has no left margin; the others are spaced 15dp apart.
        if (j != 0) {
            params.leftMargin = DensityUtil.dip2px(getApplicationContext(), 15);
        }
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    /**
     * 显示日期选择器
     *
     * @param textView
     */
    private void showDatePickDlg(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at zero, so 1 is added. Month and day are padded to two
                // digits, e.g. month index 2 and day 5 give year-03-05.
                String month = String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if (monthOfYear + 1 < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                }
                textView.setText(year + "-" + month + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker dp = datePickerDialog.getDatePicker();
        // The minimum date is one second before now, so today can still be picked but earlier days
        // cannot.
        dp.setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    private List<String> photoList;
    private StringBuilder photoPath = new StringBuilder();
    private int index = 0;

    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {
        // Each photo is compressed before upload, and the compressed file is the one sent.
        File photoFile = BitmapUtils.compressPicture(this, path);
        String url = "http://upload.example:18080/fsm/fsevice/uploadFile";
        RequestParams params = new RequestParams(url);
        // The upload is a multipart POST carrying the account id and one image file per request.
        params.addBodyParameter("account", userInfo.getAccountId());
        params.setMultipart(true);
        params.addBodyParameter("file", photoFile, "image/jpg");
        // 使用xUtils异步上传文件
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + result);
                try {
                    //读json
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    // A status of 200 appends the returned full path plus ";" and moves index
                    // forward. The next photo is then uploaded from inside this callback, so
                    // uploads always run one at a time.
                    if (200 == status) {
                        String fullPath = json.getJSONObject("data").getString("fullPath");
                        photoPath.append(fullPath + ";");
                        index++;
                        if (index < photoList.size()) {
                            uploadImage(photoList.get(index));
                        } else {//所有图片上传完毕，准备提交工单
                            String jointPath = photoPath.toString();
                            // Drops the trailing separator, e.g. "a;b;" becomes "a;b", before the
                            // order is submitted with those file URLs.
                            String photoUrl = jointPath.substring(0, jointPath.length() - 1);
                            workOrder.setFileUrls(photoUrl);
                            //提交工单
                            presenter.addWorkOrder(workOrder);
                        }
                    } else {
                        resetData();
                        // An empty message or status 500 shows the generic failure text; any other
                        // non-200 status shows the server message.
                        if (TextUtils.isEmpty(message) || status == 500) {
                            ToastUtils.showShort("图片上传失败，请稍候再试");
                        } else {
                            ToastUtils.showShort(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resetData();
                    ToastUtils.showShort("图片上传失败，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // 处理异常
                resetData();
                ToastUtils.showShort("图片上传失败，请稍候再试");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError" + throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // 处理取消
                resetData();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    @Override
    public void addWorkOrderSuccess() {
        // After a successful submit, MainActivity is opened and this screen is finished.
        ToastUtils.showShort("工单已创建成功");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void addWorkOrderFail(int code, String msg) {
        // Resets state so the user can fix the form and try again; the server message is shown as
        // is.
        resetData();
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + code + ",message:" + msg);
        ToastUtils.showShort(msg);
    }

    /**
     * 重置数据状态，可再次提交
     */
    private void resetData() {
        // Clears the collected paths and rewinds index so the next attempt uploads every photo
        // again. When nothing was collected, index is still 0 or holds no progress.
        if (photoPath.length() > 0) {
            photoPath.delete(0, photoPath.length());
            index = 0;
        }
        // Undoes the locking done on submit: the confirm button is enabled again and the blocking
        // progress dialog is closed.
        btn_confirm.setEnabled(true);
        customProgress.dismiss();
    }

    private PhotoEditView mPHotoViewTwo;
    private String mSpecialActiveId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "requestCode:" + requestCode);
        // 1001 is the request code used when starting the map picker; every other result goes to
        // the photo view.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                double dLat = data.getDoubleExtra("lat", 0);
                double dLon = data.getDoubleExtra("lon", 0);
                LogUtils.logd(TAG, "LON:" + dLon + ",lat:" + dLat);
                //计算行政区划代码
                NdsPoint ndsPoint = new NdsPoint(dLon, dLat);
                WorldManager worldManager = WorldManager.getInstance();
                int wmrId = worldManager.getIdByPosition(ndsPoint.toPoint());
                int code = worldManager.getAdminCodeByWmrId(wmrId);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> areaCode:" + code);
                // A location picked on the map replaces the area code from the initial position
                // query.
                workOrder.setAreaCode(code + "");
                String addr = data.getStringExtra("addr");
                tv_position.setText(addr);
                // Replaces the queried position object with one that holds only the picked
                // coordinates, which the roadside branch of submit reads. The mileage from the
                // query is no longer kept.
                carPositionInfo = new CarPositionInfo();
                carPositionInfo.setLat(dLat + "");
                carPositionInfo.setLon(dLon + "");
            }
        } else {
            mPHotoViewTwo.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go straight to the photo view, which uses them for the camera or
        // gallery.
        mPHotoViewTwo.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.tv_date:
                showDatePickDlg(tv_date);
                break;
            case R.id.tv_position:
                tv_pos_tip.setVisibility(View.GONE);
                //跳转到地图选择位置
                Intent intent = new Intent(NewWorkOrderActivity.this, SearchLocationActivity.class);
                // Passes the current coordinates to the map picker when both are known, so it can
                // open centred on the vehicle.
                if (carPositionInfo != null && !TextUtils.isEmpty(carPositionInfo.getLat()) &&
                        !TextUtils.isEmpty(carPositionInfo.getLon())) {
                    intent.putExtra("lat", Double.parseDouble(carPositionInfo.getLat()));
                    intent.putExtra("lon", Double.parseDouble(carPositionInfo.getLon()));
                }
                startActivityForResult(intent, 1001);
                break;
            case R.id.btn_confirm:
                String woType = workorder_type.getData();//工单类型
                String parkType = mViewParkType.getData();//是否停车
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String date = tv_date.getText().toString().trim();//预约时间
                String position = tv_position.getText().toString().trim();//预约地址
                String operateInfo = et_operateInfo.getText().toString().trim();//预约用户反馈
                // Checks run in a fixed order and stop at the first failure: type, name, phone,
                // date, position for roadside rescue, parking, items, feedback, then assignee.
                if ("请选择工单类型".equals(woType)) {
                    ToastUtils.showShort("请选择工单类型");
                } else {
                    // An empty name is allowed only with a special activity id. A non-empty name
                    // must pass RegexUtils.isContent with a limit of 10, or submission stops here.
                    if (TextUtils.isEmpty(name)) {
                        if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                            ToastUtils.showShort("请填写报修人姓名");
                            return;
                        }
                    } else if (!RegexUtils.isContent(name, 10)) {
                        return;
                    }

                    // An empty phone is allowed only with a special activity id; a non-empty one
                    // must pass RegexUtils.isPhone.
                    if (TextUtils.isEmpty(phone)) {
                        if (ObjectUtils.isEmpty(mSpecialActiveId)) {
                            ToastUtils.showShort("请填写报修人手机号");
                            return;
                        }
                    } else if (!RegexUtils.isPhone(phone)) {
                        return;
                    }

                    if (TextUtils.isEmpty(date)) {
                        ToastUtils.showShort("请选择时间");
                    } else {
                        if ("外出救援".equals(woType) && (TextUtils.isEmpty(position) || position.equals("请填写车辆位置"))) {
                            ToastUtils.showShort("请选择车辆位置");
                        } else {
                            if (StringUtils.equals("请选择", parkType)) {
                                ToastUtils.showShort("请选择是否停车");
                                return;
                            }
                            ArrayList<MainTainInfo.MainTain> selectedItem = repairAdapter.getSelectedItem();
                            // Without a special activity, at least one maintenance item or one
                            // repair item must be selected.
                            if (ObjectUtils.isEmpty(mSpecialActiveId) && mainTainInfo == null && selectedItem.size() == 0) {
                                ToastUtils.showShort("请选择预约项目");
                            } else {
                                // The feedback text goes through RegexUtils.isContentEmpty with a
                                // limit of 100; the order is built only when it returns true.
                                if (RegexUtils.isContentEmpty(getApplicationContext(), operateInfo, "请填写用户反馈", 100)) {
                                    photoList = mPHotoViewTwo.getPhotoList();
                                    if ("1".equals(userInfo.getRoleCode())) {//如果当前登陆的是站长，则需要选择维修人员工号
                                        String selectUserName = service_user.getData();
                                        if ("请选择维修人员".equals(selectUserName)) {
                                            ToastUtils.showShort("请选择维修人员");
                                            return;
                                        }
                                        // The dropdown position indexes serviceUserList directly,
                                        // in the order used to build the labels.
                                        ServiceUserInfo serviceUserInfo = serviceUserList.get(service_user.getDataPosition());
                                        workOrder.setAssignPersion(serviceUserInfo.getServiceUserId());
                                    } else {
                                        workOrder.setAssignPersion(userInfo.getAccountId());
                                    }
                                    if (ObjectUtils.isNotEmpty(mSpecialActiveId)) {
                                        workOrder.setSpecialActiveId(mSpecialActiveId);
                                        // Special activity orders carry the activity id and order
                                        // type "1".
                                        workOrder.setTdsOrderType("1");
                                    }
                                    workOrder.setToken(userInfo.getToken());
                                    workOrder.setServiceStationId(stationInfo.getServerStationId() + "");//站点id
                                    workOrder.setStationCode(userInfo.getServiceCode());
                                    workOrder.setServiceStationAdd(stationInfo.getStationAddr());
                                    workOrder.setServiceStationName(userInfo.getServiceStationName());
                                    workOrder.setServiceStationLat(stationInfo.getLat());
                                    workOrder.setServiceStationLon(stationInfo.getLon());
                                    workOrder.setServiceStationTel(stationInfo.getStationTel());
                                    workOrder.setRepairName(name);
                                    workOrder.setRepairTel(phone);
                                    // In-station repair uses the station address and the
                                    // application's coordinates. Roadside rescue uses the picked
                                    // or queried address and the coordinates from carPositionInfo.
                                    if ("进站维修".equals(woType)) {
                                        workOrder.setWoType(1);
                                        workOrder.setRepairAdd(stationInfo.getStationAddr());//维修点位置为服务站地址
                                        workOrder.setRepairLat(myApplication.getdLat() + "");
                                        workOrder.setRepairLon(myApplication.getdLon() + "");
                                    } else {
                                        workOrder.setWoType(2);
                                        workOrder.setRepairAdd(position);//维修点位置由地图选择的位置
                                        workOrder.setRepairLat(carPositionInfo.getLat());
                                        workOrder.setRepairLon(carPositionInfo.getLon());
                                    }
                                    if (mainTainInfo != null) {
                                        workOrder.setMatainName(mainTainInfo.getItemName());
                                        workOrder.setMatainCode(mainTainInfo.getId() + "");
                                    }
                                    // Selected repair items are joined with commas and the
                                    // trailing comma is dropped, e.g. ids 3 and 7 give "3,7", and
                                    // names are joined the same way.
                                    if (selectedItem.size() != 0) {
                                        StringBuilder nameStr = new StringBuilder();
                                        StringBuilder codeStr = new StringBuilder();
                                        for (MainTainInfo.MainTain mainTain : selectedItem) {
                                            nameStr.append(mainTain.getItemName() + ",");
                                            codeStr.append(mainTain.getId() + ",");
                                        }
                                        String repairItemName = nameStr.toString();
                                        String repairItemCode = codeStr.toString();
                                        workOrder.setRepairItemName(repairItemName.substring(0, repairItemName.length() - 1));
                                        workOrder.setRepairItemCode(repairItemCode.substring(0, repairItemCode.length() - 1));
                                    }
                                    workOrder.setUserFeedback(operateInfo);
                                    workOrder.setVinCode(vin);
                                    // Only a date is picked, so the order time is always set to
                                    // the end of that day.
                                    workOrder.setOrderTime(date + " 23:59:59");//时间可以只选择年月日，时分秒统一加上
                                    if (null != carPositionInfo) {
                                        workOrder.setDriveMile(carPositionInfo.getMile());//驾驶里程
                                    }
                                    //是否停车 1停车 2不停车
                                    if (StringUtils.equals("是", parkType)) {
                                        parkType = "1";
                                    } else {
                                        parkType = "2";
                                    }
                                    workOrder.setStopCarStatus(parkType);
                                    LogUtils.logd(TAG, LogUtils.getThreadName() + "workOrder:" + workOrder);
                                    // The button is disabled and a progress dialog that cannot be
                                    // cancelled is shown, which blocks a second submit until
                                    // resetData or success.
                                    btn_confirm.setEnabled(false);
                                    customProgress.show();//提交时先加载框
                                    customProgress.setCancelable(false);
                                    customProgress.setCanceledOnTouchOutside(false);
                                    // With photos, the upload chain starts at the current index (0
                                    // after a reset), and the order is sent from the last upload's
                                    // callback; without photos it is sent right away.
                                    if (photoList.size() > 0) {//如果有图片先上传图片
                                        uploadImage(photoList.get(index));
                                    } else {
                                        presenter.addWorkOrder(workOrder);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
