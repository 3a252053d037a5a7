/*
 * Collects and submits one feedback order for a work order: an order code, an order level, a grid
 * of material items, a purchase way and, for some purchase ways, delivery details. initVariables
 * reads the intent extras and builds the presenter and grid adapter. initViews wires the form,
 * pre-fills it when an existing FeedbackGoodsListInfo was passed (edit mode), and ends the
 * material list with an "addItem" entry that the grid shows as the add cell. Tapping that cell
 * opens a popup whose add button validates one material and puts it before the add cell. submit
 * validates the form by purchase way, disables the button, and calls addFeedbackOrder; the
 * presenter's success or failure callback then navigates away or re-enables the button. The back
 * arrow and the hardware back key share one "nothing entered" test; otherwise they ask for
 * confirmation before leaving.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.adapter.FeedbackWriteGvAdapter;
import com.welvivik.hy.station.utils.RegexUtils;
import com.welvivik.hy.station.view.XCDropDownListView;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telbelix.entity.FeedbackGoodsInfo;
import com.telbelix.entity.FeedbackGoodsListInfo;
import com.telbelix.entity.MaterialInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.AddFeedbackOrderImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackWriteActivity extends AppBaseActivity implements AddFeedbackOrderImpl.AddFeedbackOrderCallBack, View.OnClickListener {

    /**
     * Used as the log tag in changeUi.
     */
    public static final String TAG = FeedbackWriteActivity.class.getSimpleName();
    //前面页面传递过来的工单标记信息
    private WorkOrderFlag workOrderFlag;
    private XCDropDownListView mXcOrderAttributeValue;
    public FeedbackWriteGvAdapter mFeedbackWriteGvAdapter;
    private View mBtnSubmit;
    private Group mGroup3V;
    private Group mGroup3;
    private Group mGroupEt;
    private XCDropDownListView mXcProcurement;
    private View mViewLineProcurement;
    private EditText mEtOrderCodeValue;
    private TextView mTvDindanhao;
    private TextView mTvOrderCode;
    /**
     * Indexed by order level minus one when restoring saved data: level "1" maps to index 0, "特急".
     */
    private final String[] orderTypeNames = {"特急", "紧急"};
    /**
     * Indexed by purchase way code minus one: code "2" maps to index 1, "SIH垫件". submit maps the
     * names back to the codes "1" to "3".
     */
    private final String[] xcProcurementNames = {"SPM采购", "SIH垫件", "供应商直发"};
    /**
     * Materials entered so far, always kept with the "addItem" entry last, so a size of 1 or less
     * means no material has been added.
     */
    private List<MaterialInfo> mMaterialInfoList = new ArrayList<>();
    /**
     * Copy of the adapter's list with the trailing add entry removed; it is rebuilt on each submit
     * and sent to the presenter.
     */
    private List<MaterialInfo> mFeedbackDataList = new ArrayList<>();
    private PopupWindow popupWindow;
    private EditText mEtMaterielCode;
    private EditText mEtName;
    private EditText mEtNumber;
    private EditText mEtAddress;
    private EditText mEtLinkman;
    private EditText mEtTel;
    private TextView mTvOrderAttributeValue;
    private AddFeedbackOrderImpl mAddFeedbackOrder;
    /**
     * 旧的反馈数据，为空时为新增，不为空时为编辑
     */
    private FeedbackGoodsListInfo mData;
    /**
     * When true, leaving the page reopens FeedbackListActivity with the same workOrderFlag before
     * finishing.
     */
    private boolean mIsFromFeedbackListActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs.
        setContentView(R.layout.activity_feedback_write);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        //获取传递过来的工单标记数据
        workOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        // Null means a new feedback; non-null switches submit to edit mode and makes initViews
        // pre-fill the form.
        mData = (FeedbackGoodsListInfo) getIntent().getSerializableExtra("FeedbackGoodsListInfo");
        //获取从哪个activity传递的数据
        mIsFromFeedbackListActivity = intent.getBooleanExtra("isFromFeedbackListActivity", false);
        mAddFeedbackOrder = new AddFeedbackOrderImpl(this, this);
        mFeedbackWriteGvAdapter = new FeedbackWriteGvAdapter(this, 1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // These groups start hidden; changeUi shows the ones that fit the chosen purchase way.
        mGroup3V = (Group) findViewById(R.id.gr_group3V);
        mGroup3V.setVisibility(View.GONE);
        findViewById(R.id.tv_tingche).setVisibility(View.GONE);
        mEtAddress = (EditText) findViewById(R.id.et_address);
        mEtLinkman = (EditText) findViewById(R.id.et_linkman);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mViewLineProcurement = findViewById(R.id.view_line_procurement);
        mGroup3 = (Group) findViewById(R.id.group3);
        mGroupEt = (Group) findViewById(R.id.group_et);
        mGroup3.setVisibility(View.GONE);
        mGroupEt.setVisibility(View.GONE);

        mXcOrderAttributeValue = (XCDropDownListView) findViewById(R.id.xc_orderAttributeValue);
        mXcOrderAttributeValue.setItemsData(Arrays.asList(orderTypeNames));

        mXcOrderAttributeValue.setDefaultData("请选择");
        findViewById(R.id.group1).setVisibility(View.GONE);
        findViewById(R.id.tv_suxin).setVisibility(View.GONE);
        mTvDindanhao = (TextView) findViewById(R.id.tv_dindanhao);
        mTvOrderCode = (TextView) findViewById(R.id.tv_orderCode);
        mTvDindanhao.setVisibility(View.INVISIBLE);
        mEtOrderCodeValue = (EditText) findViewById(R.id.et_orderCodeValue);
        initPop();
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        GridView gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(mFeedbackWriteGvAdapter);
        gv.setOnItemClickListener(new MyOnItemClickListener());

        mTvOrderAttributeValue = (TextView) findViewById(R.id.tv_orderAttributeValue);
        LogUtils.i(workOrderFlag);
        //如果停车状态为空，则由用户选择订单属性，否则根据其停车状态来填写
        if (StringUtils.isEmpty(workOrderFlag.getStopCarStatus())) {
            mXcOrderAttributeValue.setVisibility(View.VISIBLE);
        } else {
            mXcOrderAttributeValue.setVisibility(View.GONE);
            //停车状态填写规则：1,特急，其他,紧急
            mTvOrderAttributeValue.setText(workOrderFlag.getStopCarStatus().
                    equals("1") ? "特急" : "紧急");
        }

        mXcProcurement = (XCDropDownListView) findViewById(R.id.xc_procurement);
        mXcProcurement.setItemsData(Arrays.asList(xcProcurementNames));
        mXcProcurement.setDefaultData("请选择");
        // The same listener instance is kept so that restoring saved data can replay a selection
        // through it.
        MyOnXCItemClickListener myOnXCItemClickListener = new MyOnXCItemClickListener();
        mXcProcurement.setOnItemClickListener(myOnXCItemClickListener);
        //如果含有旧的反馈数据，那么进行数据填充
        if (mData != null) {
            String purchaseWay = mData.getPurchaseWay();
            // Only codes "1" to "3" restore the purchase way. Replaying onItemClick runs changeUi,
            // so code "2" or "3" shows the delivery fields before they are filled. Address,
            // contact and phone are restored only in this branch.
            if (purchaseWay.equals("1")
                    || purchaseWay.equals("2")
                    || purchaseWay.equals("3")) {
                mXcProcurement.setDefaultData(xcProcurementNames[Integer.parseInt(purchaseWay) - 1]);
                myOnXCItemClickListener.onItemClick(Integer.parseInt(purchaseWay) - 1);
                mEtAddress.setText(mData.getReceivingAddress());
                mEtLinkman.setText(mData.getContactPerson());
                mEtTel.setText(mData.getContactPhone());
            }
            mEtOrderCodeValue.setText(mData.getOrderCode());
            //如果订单属性为空，则为默认的选择，否则根据所填写的订单属性作为默认显示初始值
            if (ObjectUtils.equals(mData.getOrderLevel(), "1")
                    || ObjectUtils.equals(mData.getOrderLevel(), "2")) {
                mXcOrderAttributeValue.setDefaultData(orderTypeNames[Integer.parseInt(mData.getOrderLevel()) - 1]);
            } else {
                mXcOrderAttributeValue.setDefaultData("请选择");
            }
            List<FeedbackGoodsInfo> list = mData.getList();
            for (FeedbackGoodsInfo s : list) {
                // Saved goods are turned into grid entries in their stored order, ahead of the add
                // entry appended below.
                mMaterialInfoList.add(new MaterialInfo(s.getGoodsCode(), s.getGoodsName(), s.getGoodsCnt()));
            }
        }
        //填补一行空白条目，使得添加框显示出来
        mMaterialInfoList.add(new MaterialInfo("addItem", "", ""));
        mFeedbackWriteGvAdapter.setData(mMaterialInfoList);
    }

    /**
     * 初始化物料填写框
     */
    private void initPop() {
        View popupView = View.inflate(this, R.layout.popup_input_material_info, null);
        //设置弹出窗体的宽和高为包裹内容
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow获取焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow的背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 恢复透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
        // Resizes for the soft keyboard so the popup's inputs stay visible while typing.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEtMaterielCode = (EditText) popupView.findViewById(R.id.et_materielCode);
        mEtName = (EditText) popupView.findViewById(R.id.et_name);
        mEtNumber = (EditText) popupView.findViewById(R.id.et_number);
        //控制数量保留到小数点后两位
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the number to two decimals. For "1.234": length 5 minus 1 minus the dot
                // index 1 gives 3, which is over 2, so the text becomes "1.23". setText calls this
                // watcher again with the shorter text, which passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mEtNumber.setText(s);
                        mEtNumber.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    mEtNumber.setText("0" + s);
                    mEtNumber.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtNumber.setText(s.subSequence(0, 1));
                        mEtNumber.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //添加按钮点击事件的处理
        popupView.findViewById(R.id.tv_addClick).setOnClickListener(this);
    }

    /**
     * 控制PopuWindow的透明度
     *
     * @param bgAlpha
     */
    private void bgAlpha(float bgAlpha) {
        // Sets the alpha of the activity window. Item click passes 0.5 to dim the page behind the
        // popup, and the popup's dismiss listener sets 1 again.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // The same "nothing entered" test as onKeyDown. The placeholder "请选择" counts as
                // empty for both dropdowns.
                String orderCodeValue = mEtOrderCodeValue.getText().toString().trim();
                String address = mEtAddress.getText().toString().trim();
                String linkman = mEtLinkman.getText().toString().trim();
                String tel = mEtTel.getText().toString().trim();
                String orderLevel = mXcOrderAttributeValue.getData();
                String procurement = mXcProcurement.getData();
                if (StringUtils.equals(orderLevel, "请选择")) {
                    orderLevel = "";
                }
                //无改动直接返回
                if (mMaterialInfoList.size() <= 1
                        && orderCodeValue.isEmpty()
                        && procurement.equals("请选择")
                        && address.isEmpty()
                        && linkman.isEmpty()
                        && tel.isEmpty()
                        && StringUtils.isEmpty(orderLevel)) {
                    //为从FeedbackListActivity跳转过来的返回
                    if (mIsFromFeedbackListActivity) {
                        // Returns to the list page only when that page opened this one; otherwise
                        // finish alone closes the page.
                        Intent intent = new Intent(this, FeedbackListActivity.class);
                        intent.putExtra("workOrderFlag", workOrderFlag);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }
                showBackDialog();
                break;
            case R.id.btn_submit:
                //防止连续点击造成重复提交
                v.setEnabled(false);
                mBtnSubmit = v;
                submit();
                break;
            case R.id.tv_addClick:
                checkSingleMateriel();
                break;
        }
    }

    //对单个物料的输入进行检查
    private void checkSingleMateriel() {
        String materielCode = mEtMaterielCode.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String number = mEtNumber.getText().toString().trim();
        // Checks run in order: code, name, quantity, then the limit. The first failure shows a
        // toast and leaves the popup open with its input.
        if (materielCode.isEmpty()) {
            ToastUtils.showShort("请填写物料号");
            return;
        } else if (name.isEmpty()) {
            ToastUtils.showShort("请填写名称");
            return;
        } else if (number.isEmpty()) {
            ToastUtils.showShort("请填写数量");
            return;
        } else if (Double.parseDouble(number) > 10000) {
            ToastUtils.showShort("数量不可超过10000");
            return;
        } else {
            mMaterialInfoList.add(new MaterialInfo(materielCode, name, number));
            //添加物料后，将添加条目移到最后
            for (int i = 0; i < mMaterialInfoList.size(); i++) {
                if (mMaterialInfoList.get(i).getGoodsCode().equals("addItem")) {
                    mMaterialInfoList.remove(i);
                    //填补一行空白条目，使得添加框显示出来
                    mMaterialInfoList.add(new MaterialInfo("addItem", "", ""));
                    break;
                }
            }
            mFeedbackWriteGvAdapter.setData(mMaterialInfoList);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            //关闭弹窗后收起软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    //退出确认dialog
    private void showBackDialog() {
        final MyMessageDialog myDialog = new MyMessageDialog(this, R.style.myStyle);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setMessage("提示", "信息未提交，返回将会丢失信息，是否确认？", "确认", "取消", true);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {

            @Override
            public void confirmMethod() {
                // Confirming leaves the page the same way as the "nothing entered" path: the list
                // page is reopened only when it opened this page.
                myDialog.dismiss();
                if (mIsFromFeedbackListActivity) {
                    Intent intent = new Intent(FeedbackWriteActivity.this, FeedbackListActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                    FeedbackWriteActivity.this.startActivity(intent);
                }
                finish();
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }

    private void submit() {
        // Each early return re-enables the button that onClick disabled, so the user can correct
        // the form and submit again.
        if (mXcProcurement.getData().equals("请选择")) {
            ToastUtils.showShort("请选择采购方式");
            mBtnSubmit.setEnabled(true);
            return;
        }
        String orderLevelInt = "";
        String purchaseWayInt = "";
        //需要订单提交的参数：订单号，订单属性，物料信息，采购方式，收货地址，联系人，联系电话
        String address = mEtAddress.getText().toString().trim();
        String linkman = mEtLinkman.getText().toString().trim();
        String tel = mEtTel.getText().toString().trim();
        String orderLevel = mXcOrderAttributeValue.getData();
        String orderCodeValue = mEtOrderCodeValue.getText().toString().trim();
        String purchaseWay = mXcProcurement.getData();
        //采购方式：1,SPM采购，2,SIH垫件，3,供应商直发
        switch (purchaseWay) {
            case "SPM采购":
                purchaseWayInt = "1";
                // For "SPM采购" an order code is required, and a bare "TJ" or "JJ" in any case is
                // rejected. The prefix check uses the level text view: when it shows "特急", "TJ123"
                // passes but "JJ123" or "TJ" fail.
                if (orderCodeValue.isEmpty()
                        || StringUtils.equalsIgnoreCase(orderCodeValue, "TJ")
                        || StringUtils.equalsIgnoreCase(orderCodeValue, "JJ")) {
                    ToastUtils.showShort("您的订单信息填写有误，请重新填写");
                    mBtnSubmit.setEnabled(true);
                    return;
                } else if (mTvOrderAttributeValue.getText().toString().equals("特急") &&
                        (orderCodeValue.length() <= 2
                                || !StringUtils.equalsIgnoreCase(orderCodeValue.substring(0, 2), "TJ"))) {
                    ToastUtils.showShort("您的订单属性为特急，请使用TJ开头的订单号重新填写");
                    mBtnSubmit.setEnabled(true);
                    return;
                } else if (mTvOrderAttributeValue.getText().toString().equals("紧急") &&
                        (orderCodeValue.length() <= 2
                                || !StringUtils.equalsIgnoreCase(orderCodeValue.substring(0, 2), "JJ"))) {
                    ToastUtils.showShort("您的订单属性为紧急，请使用JJ开头的订单号重新填写");
                    mBtnSubmit.setEnabled(true);
                    return;
                }

                break;
            case "SIH垫件":
                purchaseWayInt = "2";
                break;
            case "供应商直发":
                purchaseWayInt = "3";
                break;
        }
        //如果是停车状态为空的时候，用户需要选择订单属性
        if (mXcOrderAttributeValue.getVisibility() == View.VISIBLE) {
            if (StringUtils.equals(orderLevel, "请选择")) {
                ToastUtils.showShort("请选择订单属性");
                mBtnSubmit.setEnabled(true);
                return;
            }
        }

        //特急，紧急，正常：三种取值
        //订单属性填写规则：1,特急，2,紧急，3,正常
        switch (orderLevel) {
            case "特急":
                orderLevelInt = "1";
                break;
            case "紧急":
                orderLevelInt = "2";
                break;
            case "正常":
                orderLevelInt = "3";
                break;
        }
        switch (mTvOrderAttributeValue.getText().toString()) {
            case "特急":
                orderLevelInt = "1";
                break;
            case "紧急":
                orderLevelInt = "2";
                break;
            case "正常":
                orderLevelInt = "3";
                break;
        }
        //只在供应商直发和SIH垫件的时候才检查收货信息
        if (purchaseWayInt.equals("2") || purchaseWayInt.equals("3")) {
            if (address.isEmpty()) {
                ToastUtils.showShort("请填写收货地址");
                mBtnSubmit.setEnabled(true);
                return;
            } else if (linkman.isEmpty()) {
                ToastUtils.showShort("请填写联系人");
                mBtnSubmit.setEnabled(true);
                return;
            } else if (!RegexUtils.isPhone(tel, "请填写联系电话")) {
                mBtnSubmit.setEnabled(true);
                return;
            }
        }
        // Relies on the adapter's list ending with the add entry, as set from mMaterialInfoList,
        // so dropping its last element leaves only real materials.
        mFeedbackDataList.clear();
        mFeedbackDataList.addAll(mFeedbackWriteGvAdapter.mData);
        //去掉最后的添加条目
        mFeedbackDataList.remove(mFeedbackWriteGvAdapter.mData.size() - 1);
        //判断旧的反馈数据是否为空，来判断是新增反馈数据还是编辑反馈数据
        if (mData == null) {
            mAddFeedbackOrder.addFeedbackOrder(userInfo.getToken(), workOrderFlag.getWoCode(), orderCodeValue,
                    orderLevelInt, mFeedbackDataList, "1", "",
                    purchaseWayInt, address, linkman, tel);
        } else {
            mAddFeedbackOrder.addFeedbackOrder(userInfo.getToken(), workOrderFlag.getWoCode(), orderCodeValue,
                    orderLevelInt, mFeedbackDataList, "2", mData.getOrderId(),
                    purchaseWayInt, address, linkman, tel);
        }

    }

    /**
     * 重写物理返回键处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back arrow, when nothing was entered and this page was not opened from the
        // list, the key falls through to the default back handling instead of being consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String orderCodeValue = mEtOrderCodeValue.getText().toString().trim();
            String address = mEtAddress.getText().toString().trim();
            String linkman = mEtLinkman.getText().toString().trim();
            String tel = mEtTel.getText().toString().trim();
            String orderLevel = mXcOrderAttributeValue.getData();
            if (StringUtils.equals(orderLevel, "请选择")) {
                orderLevel = "";
            }
            String procurement = mXcProcurement.getData();
            //无改动直接返回
            if (mMaterialInfoList.size() <= 1
                    && orderCodeValue.isEmpty()
                    && StringUtils.isEmpty(orderLevel)
                    && procurement.equals("请选择")
                    && address.isEmpty()
                    && linkman.isEmpty()
                    && tel.isEmpty()) {
                if (mIsFromFeedbackListActivity) {
                    Intent intent = new Intent(this, FeedbackListActivity.class);
                    intent.putExtra("workOrderFlag", workOrderFlag);
                    startActivity(intent);
                    finish();
                    return true;
                }
            } else {
                showBackDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void popupInputMethodWindow() {
        // 弹出软键盘，使物料号输入框获得输入
        Handler her = new Handler();
        // With a zero delay the keyboard request runs on a later turn of the message loop, after
        // the popup shown by the caller is in place, so the material code field can take input.
        her.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mEtMaterielCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtMaterielCode, 0);
                }
            }
        }, 0);
    }


    @Override
    public void addFeedbackOrderSuccess() {
        // On success the list page is always opened, whatever page opened this one.
        Intent intent = new Intent(this, FeedbackListActivity.class);
        intent.putExtra("workOrderFlag", workOrderFlag);
        startActivity(intent);
        finish();
        ToastUtils.showShort("提交成功");
    }

    @Override
    public void addFeedbackOrderFail(int resultCode, String message) {
        // Re-enables the button disabled in onClick so the user can retry, and shows the
        // presenter's message.
        mBtnSubmit.setEnabled(true);
        ToastUtils.showShort(message);
    }

    private void changeUi() {
        LogUtils.iTag(TAG, "是否停车:" + workOrderFlag.getStopCarStatus());
        // For "SPM采购" and "SIH垫件" a stop-car status of "1" or "2" presets the level dropdown; any
        // other status leaves its selection unchanged.
        if (mXcProcurement.getData().equals("SPM采购")
                || mXcProcurement.getData().equals("SIH垫件")) {
            //停车状态填写规则：1,特急，2,紧急
            if ("1".equals(workOrderFlag.getStopCarStatus())) {
                mXcOrderAttributeValue.setDefaultData("特急");
            } else if ("2".equals(workOrderFlag.getStopCarStatus())) {
                mXcOrderAttributeValue.setDefaultData("紧急");
            }
        }
        // "SPM采购" needs an order code and no delivery details. The other purchase ways hide the
        // order code and show the address, contact and phone groups.
        if (mXcProcurement.getData().equals("SPM采购")) {
            mGroup3V.setVisibility(View.GONE);
            mEtOrderCodeValue.setVisibility(View.VISIBLE);
            mTvOrderCode.setVisibility(View.VISIBLE);
            mTvDindanhao.setVisibility(View.INVISIBLE);
            mViewLineProcurement.setVisibility(View.VISIBLE);
            mViewLineProcurement.setBackgroundColor(ColorUtils.getColor(R.color.line_e5e5e5));
            mGroup3.setVisibility(View.GONE);
            mGroupEt.setVisibility(View.GONE);
        } else {
            mGroup3V.setVisibility(View.INVISIBLE);
            mGroup3.setVisibility(View.VISIBLE);
            mGroupEt.setVisibility(View.VISIBLE);
            mEtOrderCodeValue.setVisibility(View.GONE);
            mTvOrderCode.setVisibility(View.GONE);
            mTvDindanhao.setVisibility(View.GONE);
            // Zero is a fully transparent color, which hides the divider line without changing its
            // visibility.
            mViewLineProcurement.setBackgroundColor(0);
        }
    }

    /**
     * 商品条目点击监听事件
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the add cell reacts. The inputs are cleared first so the popup never shows the
            // previous material.
            if (((MaterialInfo) mFeedbackWriteGvAdapter.getItem(position)).getGoodsCode().equals("addItem")) {
                //设置背景遮罩
                bgAlpha(0.5f);
                mEtMaterielCode.setText("");
                mEtName.setText("");
                mEtNumber.setText("");
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                popupInputMethodWindow();
            }

        }
    }

    /**
     * Ignores the position and reads the current selection from mXcProcurement, so the replay in
     * initViews works with any index. Going back to the placeholder hides the optional groups
     * again.
     */
    private class MyOnXCItemClickListener implements XCDropDownListView.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            //设置默认值，改变整个页面的布局
            if (!mXcProcurement.getData().equals("请选择")) {
                changeUi();
            } else {
                mGroup3V.setVisibility(View.GONE);
                mGroup3.setVisibility(View.GONE);
                mGroupEt.setVisibility(View.GONE);
            }
        }
    }
}
