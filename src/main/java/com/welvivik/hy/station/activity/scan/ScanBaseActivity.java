/*
 * Shared base for the scan and VIN-entry screens. It reads a WorkOrderFlag from the launching
 * intent, and when a subclass calls requestData with coordinates, it sends the scanned or typed
 * VIN either to a VIN lookup or to a car-acceptance request, chosen by the flag's text. Subclasses
 * must set scanData, progressBar and btn_confirm before calling requestData, because the method
 * and its callbacks touch them. Lookup results route to an order detail, special task list or
 * new-order screen. Failures from both requests go to whichever of vinInputFail and captureFail
 * are set, and setStatus is the hook subclasses override to restore their controls.
 */
package com.welvivik.hy.station.activity.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.accepting.AcceptingOrderDetailActivity;
import com.welvivik.hy.station.activity.special_initiative_serve.SpecialTaskListActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderDetailActivity;
import com.welvivik.hy.station.reveiver.RestartLocationEvent;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.GPSUtils;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.WOStatus;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.VinInputPresenterImpl;
import com.telbelix.presenter.workorder.SetAcceptCarPresenterImpl;

public class ScanBaseActivity extends AppBaseActivity {

    private static final String TAG = ScanBaseActivity.class.getSimpleName();
    //vin输入
    public OnFailInterface.VinInput vinInputFail;
    //扫描
    public OnFailInterface.Capture captureFail;

    /**
     * Assigned by subclasses during view setup; requestData and the callbacks hide progressBar and
     * re-enable btn_confirm when a request stops early or fails.
     */
    public Button btn_confirm;
    public ProgressBar progressBar;
    /**
     * Read from the intent in onCreate; requestData calls getFlag on it, so the launching screen
     * must supply the workOrderFlag extra.
     */
    public WorkOrderFlag workOrderFlag;
    /**
     * VIN text to send; subclasses fill it before requestData, and the success paths forward it to
     * the next screen as the vin or vinCode extra.
     */
    public String scanData;
    private MyMessageDialog myDialog;
    /**
     * Compared against WOStatus.getNewOrderType in the lookup callback: 0 routes to an existing
     * order, 1 to the new-order prompt, 2 to the special task list.
     */
    private static final int TYPE_HAVE_ORDER = 0;
    private static final int TYPE_NO_ORDER = 1;
    private static final int TYPE_HAVESPECIAL_ORDER = 2;
    /**
     * mImei holds the device id read for acceptance requests and must be non-empty before
     * recComCar is sent.
     */
    private String mFlag, mImei;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted before the flag is read, so the location restart is requested as soon as any scan
        // screen opens.
        EventBusManager.post(new RestartLocationEvent());//启动定位
        workOrderFlag = (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> workOrderFlag:" + workOrderFlag);
    }

    /**
     * 接口请求入口
     *
     * @param dLon
     * @param dLat
     */
    public void requestData(double dLon, double dLat) {
        mFlag = workOrderFlag.getFlag();
        String token = userInfo.getToken();
        String lon = String.valueOf(dLon);
        String lat = String.valueOf(dLat);
        String flag = workOrderFlag.getFlag();
        // IndexPage sends a plain VIN lookup; acceptCar and List send an acceptance request; any
        // other flag sends nothing.
        if ("IndexPage".equals(flag)) {
            // String.valueOf(0.0) is "0.0", so coordinates of exactly zero are replaced for the
            // lookup; for example, dLon 0.0 and dLat 0.0 send lon "1" and lat "1".
            if ("0.0".equals(lon) && "0.0".equals(lat)) {
                lon = "1";
                lat = "1";
            }
            BasePresenter.VinInputPresenter presenter = vinInput();
            presenter.vinInput(token, scanData, lon, lat);
        } else if ("acceptCar".equals(flag) || "List".equals(flag)) {
            // Acceptance needs a real position: GPS must be switched on and the coordinates must
            // not both be zero. Otherwise the user is told, the spinner is hidden, and setStatus
            // lets the subclass re-enable input.
            boolean gps = GPSUtils.isSetGps(getApplicationContext());
            if (!gps) {
                ToastUtils.showShort("请开启GPS位置定位");
                progressBar.setVisibility(View.INVISIBLE);
                setStatus();
                return;
            }
            if ("0.0".equals(lon) && "0.0".equals(lat)) {
                ToastUtils.showShort("位置获取中，请稍后重试");
                progressBar.setVisibility(View.INVISIBLE);
                setStatus();
                return;
            }
            BasePresenter.SetAcceptCarPresenter carPresenter = acceptCar();
            if (mFlag.equals("acceptCar") || mFlag.equals("List")) {
                try {
                    // The device id is required for acceptance; an empty value or an exception
                    // opens the permission dialog, hides the spinner and re-enables the button
                    // instead of sending.
                    mImei = AppUtil.getDeviceId();
                    if (StringUtils.isEmpty(mImei)) {
                        showAddPermissionsDialog();
                        mImei = AppUtil.getDeviceId();
                        progressBar.setVisibility(View.GONE);
                        btn_confirm.setEnabled(true);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAddPermissionsDialog();
                    mImei = null;
                    progressBar.setVisibility(View.GONE);
                    btn_confirm.setEnabled(true);
                    return;
                }
            }
            if (TextUtils.isEmpty(mImei)) {
                return;
            }
            // Sends the device id, token, the flag's work-order code, the VIN and the coordinates;
            // the outcome arrives in the acceptCar callbacks.
            carPresenter.recComCar(mImei, userInfo.getToken(), workOrderFlag.getWoCode(), scanData, lon, lat);
        }
    }

    private BasePresenter.VinInputPresenter vinInput() {
        // The callback routes by the returned order type and, for existing orders, by the order
        // state.
        return new VinInputPresenterImpl(this, new VinInputPresenterImpl.VinInputCallBack() {
            @Override
            public void vinInputSuccess(ApiResponse<WOStatus> baseEntity) {
                // Ignored once the activity is finishing, so no screen is started from one that is
                // closing.
                if (!isFinishing()) {
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> apiResponse:" + baseEntity);
                    progressBar.setVisibility(View.INVISIBLE);
                    WOStatus data = baseEntity.getData();
                    // Null data or type 1 falls to the new-order prompt; a type other than 0, 1 or
                    // 2 matches no branch and only hides the spinner.
                    if (data != null && data.getNewOrderType() != TYPE_NO_ORDER) {
                        if (data.getNewOrderType() == TYPE_HAVE_ORDER) {
                            Intent intent;
                            // woState must be a numeric string, because Integer.parseInt throws
                            // otherwise. State 1 opens the accepting screen with the order id, VIN
                            // and order way; any other state opens the detail screen with a new
                            // flag that copies the current flag text and the returned order data.
                            if (1 == Integer.parseInt(data.getWoState())) {
                                intent = new Intent(getApplicationContext(), AcceptingOrderDetailActivity.class);
                                intent.putExtra("woCode", data.getWoId());
                                intent.putExtra("vin", scanData);
                                intent.putExtra("orderWay", data.getOrderWay());
                            } else {
                                intent = new Intent(getApplicationContext(), WorkOrderDetailActivity.class);
                                WorkOrderFlag workOrderFlag1 = new WorkOrderFlag();
                                workOrderFlag1.setFlag(workOrderFlag.getFlag());
                                workOrderFlag1.setWoCode(data.getWoId());
                                workOrderFlag1.setWoStatus(Integer.parseInt(data.getWoState()));
                                workOrderFlag1.setWoType(data.getWoType());
                                workOrderFlag1.setAssignId(data.getAssignId());
                                workOrderFlag1.setVin(scanData);
                                workOrderFlag1.setVinCode(scanData);
                                intent.putExtra("workOrderFlag", workOrderFlag1);
                                intent.putExtra("isFromScan", true);
                            }
                            startActivity(intent);
                            finish();
                        } else if (data.getNewOrderType() == TYPE_HAVESPECIAL_ORDER) {
                            Intent intent = new Intent(getApplicationContext(), SpecialTaskListActivity.class);
                            intent.putExtra("vinCode", scanData);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Confirming opens the new-order screen with the VIN and closes this one;
                        // cancelling calls setStatus so input is usable again.
                        com.welvivik.hy.station.view.MyMessageDialog dialog = showDialog("该车在本服务站无在途工单，开始新建工单？", "新建工单", true);
                        dialog.setOnClickListener(new com.welvivik.hy.station.view.MyMessageDialog.OnClickListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(getApplicationContext(), NewWorkOrderActivity.class);
                                intent.putExtra("vin", scanData);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                setStatus();
                            }
                        });
                    }
                }
            }

            @Override
            public void vinInputFail(int code, String errorMsg) {
                // Each listener is called only if set, so a subclass registers whichever interface
                // it implements.
                if (vinInputFail != null) {
                    vinInputFail.onFail(code, errorMsg);
                }
                if (captureFail != null) {
                    captureFail.onFail(code, errorMsg);
                }
            }
        });

    }

    /**
     * No-op by default; subclasses override it to re-enable their controls when a request stops
     * before sending or the user cancels the new-order prompt.
     */
    public void setStatus() {

    }

    /**
     * 接车接口
     *
     * @return
     */
    private BasePresenter.SetAcceptCarPresenter acceptCar() {
        // On success, the order for the flag's code is cleared through OpeartHelper before setPage
        // is called with 4 and the order type; failures are forwarded like lookup failures.
        return new SetAcceptCarPresenterImpl(this, new SetAcceptCarPresenterImpl.AcceptCarCallBack() {
            @Override
            public void acceptCarSuccess() {
                OpeartHelper.deleteWorkOrder(getApplicationContext(), workOrderFlag.getWoCode());
                ToastUtils.showShort("接车成功！");
                setPage(4, workOrderFlag.getWoType());
            }

            @Override
            public void acceptCarFail(int code, String errorMsg) {
                if (vinInputFail != null) {
                    vinInputFail.onFail(code, errorMsg);
                }
                if (captureFail != null) {
                    captureFail.onFail(code, errorMsg);
                }
            }
        });
    }

    private void showAddPermissionsDialog() {
        // Created once and reused, so repeated calls re-show the same dialog; its message and
        // listener are set again on every call.
        if (myDialog == null) {
            myDialog = new MyMessageDialog(this, R.style.myStyle);
        }
        myDialog.setCancelable(true);
        myDialog.setMessage("提示", "无法获取设备识别码，请开启设备识别码读取权限。", "开始设置", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                Intent mIntent = new Intent();
                // Opens this app's page in the system settings, where the user can grant the
                // device-identifier permission.
                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                mIntent.setData(uri);
                startActivity(mIntent);
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
}
