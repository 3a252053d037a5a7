/*
 * Collects a reason and optional photos for a work order's late-arrival (timeout) request and
 * submits it through TimeoutImpl. A confirm tap validates the reason and fills a RequestTimeout
 * from the intent's WorkOrderFlag and the user token. It then either submits directly or starts a
 * chain of uploadImage calls. Each upload stores the returned server path and starts the next one,
 * and the last one submits the request with all paths joined by ';'. Any failure goes through
 * resetData so the user can retry from the first photo. startGeograp runs in parallel to resolve
 * the address that onActivityResult stamps onto newly taken photos.
 */
package com.welvivik.hy.station.activity.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.MainActivity;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.BitmapUtils;
import com.welvivik.hy.station.view.CustomProgressDialog;
import com.alex.photopicker.utils.MarkBean;
import com.welvolia.widget.PhotoEditView;
import com.blankj.utilcode.util.ToastUtils;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.WorldManager;
import com.telbelix.entity.MainTainInfo;
import com.telbelix.entity.PositionInfo;
import com.telbelix.entity.RequestTimeout;
import com.telbelix.entity.ServiceUserInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GeograpPresenterImpl;
import com.telbelix.presenter.TimeoutImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <b>功能描述：</b> 超时到达申请类 <br>
 */

public class TimeoutActivity extends AppBaseActivity implements View.OnClickListener,TimeoutImpl.TimeoutCallBack{
    private static final String TAG = TimeoutActivity.class.getSimpleName();

    private List<MainTainInfo.MainTain> mainTainList;
    private int mainTainSize=0;
    private int index=0;
    private Button btn_confirm;
    private EditText et_operateInfo;

    private PhotoEditView mPhotoView;

    private List<String> photoList;

    private RequestTimeout workOrder;
    private BasePresenter.TimeoutApplyPresenter presenter;
    private CustomProgressDialog customProgress;

    private List<ServiceUserInfo> serviceUserList;
    private ArrayList<String> userNameList=new ArrayList<>();
    private ArrayList<String> userWoCntList=new ArrayList<>();

    private StringBuilder photoPath=new StringBuilder();

    private WorkOrderFlag workOrderFlag;
    private String locationAddr = "未获取到位置";

    private static final int COUNT=4;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_timeout);
        super.onCreate(savedInstanceState);
        // Page count for the shared maintenance list, rounded up: 9 entries with COUNT 4 give
        // 9/4+1 = 3, and 8 entries give exactly 2.
        mainTainList=myApplication.mainTainList;

        if(mainTainList.size()%COUNT==0){
            mainTainSize=mainTainList.size()/COUNT;
        }else{
            mainTainSize=mainTainList.size()/COUNT+1;
        }

        // The WorkOrderFlag extra supplies the work order code and status at submit time, so the
        // caller must pass it under "workOrderFlag".
        workOrderFlag= (WorkOrderFlag) getIntent().getSerializableExtra("workOrderFlag");

        initView();

        presenter=new TimeoutImpl(this,this);
        workOrder=new RequestTimeout();

        // Geocoding starts at creation so locationAddr can be filled in before the user takes
        // photos.
        startGeograp();
    }

    protected void initVariables() {
    }

    private void initView(){
        customProgress=new CustomProgressDialog(this);
        btn_confirm= (Button) findViewById(R.id.btn_confirm);
        ImageView iv_arrow= (ImageView) findViewById(R.id.iv_arrow);
        et_operateInfo= (EditText) findViewById(R.id.et_operateInfo);
        btn_confirm.setOnClickListener(this);
        iv_arrow.setOnClickListener(this);

        mPhotoView = (PhotoEditView) findViewById(R.id.photoview);
        // The photo view supplies the list that uploadImage walks through and handles camera and
        // gallery results forwarded from onActivityResult and onRequestPermissionsResult.
        mPhotoView.setMaxCount(1, 3, false, true);
    }

    protected void initViews(Bundle savedInstanceState) {        
    }
    
    protected void loadData() {
        
    }

    /**
     * Uploads one compressed photo as a multipart post under the user's account and chains itself
     * through photoList using index. The request is submitted only after the last photo returns a
     * path.
     */
    private void uploadImage(String filePath) {
        File file = BitmapUtils.compressPicture(this, filePath);
        final String url = "http://upload.example:18080/fsm/fsevice/uploadFile";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account", userInfo.getAccountId());
        params.setMultipart(true);
        params.addBodyParameter("file", file, "image/jpg");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (200 == status) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        String fullPath = dataObj.getString("fullPath");
                        // Each path gets a trailing ';'. With results a.jpg and b.jpg, photoPath
                        // becomes "a.jpg;b.jpg;", and the substring below trims it to
                        // "a.jpg;b.jpg".
                        photoPath.append(fullPath + ";");
                        index++;
                        // index counts finished uploads. When it reaches photoList.size(), every
                        // photo has a path and the joined string is sent with the request.
                        if (index < photoList.size()) {
                            uploadImage(photoList.get(index));
                        } else {
                            String imagePath = photoPath.toString();
                            imagePath = imagePath.substring(0, imagePath.length() - 1);
                            workOrder.setFilePath(imagePath);
                            presenter.timeoutApply(workOrder);
                        }
                    } else {
                        resetData();
                        // The server's message is shown unless it is empty or the status is 500;
                        // in both of those cases the generic upload-failure text is used instead.
                        if (!TextUtils.isEmpty(message) && status != 500) {
                            ToastUtils.showShort(message);
                        } else {
                            ToastUtils.showShort("图片上传失败，请稍候再试");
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
                resetData();
                ToastUtils.showShort("图片上传失败，请稍候再试");
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError" + throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Cancellation resets state like an error but shows no toast.
                resetData();
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Presenter success callback: opens MainActivity and closes this screen.
     */
    @Override
    public void addTimeoutSuccess() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        TimeoutActivity.this.finish();
    }

    @Override
    public void addTimeoutFail(int resultCode, String message) {
        // resetData runs before the toast so the confirm button is enabled again and the dialog is
        // closed on any failed apply.
        resetData();
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
        ToastUtils.showShort(message);
    }

    /**
     * Clears collected upload paths so a retry starts from photo 0 again. index is only advanced
     * after a path has been appended, so whenever index is above 0 photoPath is non-empty, and the
     * guard resets both together. The button is re-enabled and the progress dialog dismissed in
     * every case.
     */
    private void resetData(){
    	if(photoPath.length() > 0){
    		photoPath.delete(0, photoPath.length());
    		index=0;
    	}
        btn_confirm.setEnabled(true);
        customProgress.dismiss();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logd(TAG,LogUtils.getThreadName()+"requestCode:"+requestCode);
        // Request 1001 returns a picked coordinate that is converted to a map region id and then
        // an admin area code. The area code is only logged.
        if (requestCode == 1001){
            if (resultCode == RESULT_OK){
                double dLat = data.getDoubleExtra("lat",0);
                double dLon = data.getDoubleExtra("lon",0);
                LogUtils.logd(TAG, "LON:" + dLon+",lat:"+dLat);
                WorldManager mWorldManager = WorldManager.getInstance();
                final NdsPoint point = new NdsPoint(dLon, dLat);
                int wmrId = mWorldManager.getIdByPosition(point.toPoint());
                int areaCode = mWorldManager.getAdminCodeByWmrId(wmrId);
                LogUtils.logd(TAG, LogUtils.getThreadName()+">>>> areaCode:"+areaCode);
            }
        }else {
            // Any other request code is treated as a photo result. It is stamped with the current
            // time, locationAddr and the device id, so the watermark uses whatever address has
            // been resolved at that moment.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            MarkBean markBean = new MarkBean(time, locationAddr, AppUtil.getDeviceId());
            mPhotoView.onActivityResult(requestCode, resultCode, data, true, markBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPhotoView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                finish();
                break;
            case R.id.btn_confirm:
                // The button is disabled and a non-cancelable dialog is shown before validation so
                // repeat taps cannot start a second upload chain. Both are undone if the reason is
                // empty.
                btn_confirm.setEnabled(false);
                if (customProgress != null) {
                    customProgress.show();
                    customProgress.setCancelable(false);
                    customProgress.setCanceledOnTouchOutside(false);
                }
                String operateInfo = et_operateInfo.getText().toString().trim();
                if (TextUtils.isEmpty(operateInfo)) {
                    ToastUtils.showShort("请输入申请原因");
                    btn_confirm.setEnabled(true);
                    if (customProgress != null) {
                        customProgress.dismiss();
                    }
                } else {
                    // The photo list is read at tap time, so photos added after a failed attempt
                    // are included in the retry.
                    photoList = mPhotoView.getPhotoList();
                    workOrder.setToken(userInfo.getToken());
                    workOrder.setWoCode(workOrderFlag.getWoCode());
                    workOrder.setWoStatus(workOrderFlag.getWoStatus());
                    workOrder.setApplyReasons(operateInfo);
                    if (photoList.size() > 0) {
                        // index is 0 here, either from its initial value or from resetData after
                        // an earlier failure.
                        uploadImage(photoList.get(index));
                    } else {
                        presenter.timeoutApply(workOrder);
                    }
                }
                break;
        }
    }
    /**
     * Sets locationAddr in up to two steps. With a known position it first becomes a coordinate
     * string, and a successful reverse geocode then replaces it with a readable address.
     */
    private void startGeograp() {

        // 逆地理调用
        GeograpPresenterImpl geograpPresenter = new GeograpPresenterImpl(this, new GeograpPresenterImpl.GeograpCallBack() {
            @Override
            public void geograpSuccess(PositionInfo positionInfo) {
                if (null != positionInfo) {
                    if (!TextUtils.isEmpty(positionInfo.getAddr())) {
                        locationAddr = positionInfo.getAddr();
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();
                        if (!TextUtils.isEmpty(positionInfo.getProvince())) {
                            stringBuilder.append(positionInfo.getProvince());
                        }
                        if (!TextUtils.isEmpty(positionInfo.getCity())) {
                            stringBuilder.append(positionInfo.getCity());
                        }
                        if (!TextUtils.isEmpty(positionInfo.getDist())) {
                            stringBuilder.append(positionInfo.getDist());
                        }

                        if (!TextUtils.isEmpty(positionInfo.getPoi())) {
                            stringBuilder.append(positionInfo.getPoi());
                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                stringBuilder.append(positionInfo.getArea());
                            }
                        } else {
                            if (!TextUtils.isEmpty(positionInfo.getTown())) {
                                stringBuilder.append(positionInfo.getTown());
                            }
                            if (!TextUtils.isEmpty(positionInfo.getVillage())) {
                                stringBuilder.append(positionInfo.getVillage());
                            }
                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                stringBuilder.append(positionInfo.getArea());
                            }
                        }
                        // If every part was empty, locationAddr keeps its earlier value, usually
                        // the coordinate string.
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            locationAddr = stringBuilder.toString();
                        }
                    }
                }
                LogUtils.log(TAG, "超时到达照片上的地址水印为:" + locationAddr);
            }

            @Override
            public void geograpFail(int resultCode, String message) {
                // On failure locationAddr is left unchanged, so photos keep the coordinate text or
                // the default text.
                com.blankj.utilcode.util.LogUtils.i("接口逆地理失败:" + message);
            }
        });

        double dLon = myApplication.getdLon();
        double dLat = myApplication.getdLat();
        // If either coordinate is 0, no lookup is made and the default "未获取到位置" text stays in use.
        if (dLon != 0 && dLat != 0) {
            locationAddr = "经纬度：" + dLon + "," + dLat;
            geograpPresenter.geograp(userInfo.getToken(), String.valueOf(dLon), String.valueOf(dLat));
        }
    }
}
