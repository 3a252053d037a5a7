/*
 * Lets a user apply for a policy out-trip on a work order, either with a watermarked photo or,
 * when the "tag" extra is 2, without one. In photo mode, tapping the picture starts reverse
 * geocoding and the camera. The returned image is scaled, stamped with time, address and device
 * id, written back over the same file, and followed by a distance request to the server.
 * Submitting uploads the file, then sends the returned path, the distance string and the typed
 * reason to the apply presenter. The no-photo mode skips the upload and waits for GPS before
 * asking for the distance. mDis, mFile and locationAddr are the state these steps share.
 */
package com.welvivik.hy.station.activity.workorder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alex.photopicker.utils.PhotoMarkUtil;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.NetUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.Constants;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.reveiver.RestartLocationEvent;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.hy.station.utils.OpeartHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.welvolia.activity.PhotoPreviewActivity;
import com.welvolia.bens.MediaPhoto;
import com.telbelix.entity.PositionInfo;
import com.telbelix.entity.WorkOrderFlag;
import com.telbelix.presenter.ApplyPolicyOutWoImpl;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.GeograpPresenterImpl;
import com.telbelix.presenter.NaviDstancePolicyOutWoImpl;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles the back arrow, photo, delete and both submit buttons itself, so every click path meets
 * in onClick.
 */
public class PolicyOutActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera capture result; only onActivityResult reads it, unlike
     * REQUEST_CODE_CAMERA, which is the runtime-permission request.
     */
    public static final int REQUEST_CAMERA = 101;
    private final String TAG = PolicyOutActivity.class.getSimpleName();
    private static final int REQUEST_CODE_CAMERA = 100;
    private ImageView mIvPic;
    public Button mBtnSubmit;
    private ImageView mIvDelete;
    private ProgressBar mProgressBar;
    private TextView mTvDistance;
    private View markView;
    /**
     * Screen width in pixels, used as the target width when decoding the captured photo.
     */
    private int w_screen;
    /**
     * Photos handed to the preview screen; one is added per successful capture and the list is
     * cleared on delete.
     */
    private ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
    /**
     * Path of the current photo; set before the camera opens and overwritten in place by the
     * watermarked copy.
     */
    private File mFile;
    private WorkOrderFlag mWorkOrderFlag;
    private TextView mKm;
    /**
     * Mode from the launching intent: 2 switches to the no-photo layout, and 1 makes a failed
     * application message block later photo submits.
     */
    private int mTag;
    private MyMessageDialog myDialog;
    /**
     * Distance string from the server; empty means not yet known or failed, and both submit paths
     * refuse to proceed while it is empty.
     */
    private String mDis = "";
    /**
     * Watermark address text; starts as a fixed not-located message, becomes raw coordinates when
     * a fix exists, then the geocoded address if one arrives.
     */
    private String locationAddr = "未获取到位置";
    private EditText mEtApplyCause;
    private Handler mHandler;
    private TextView mTvDis;
    private EditText mEtNoPicApplyCause;
    /**
     * Once non-empty, every tap on the photo submit button only shows this message.
     */
    private String mErrorMsg = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy_out);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // The work order is required; initViews and every request read its code and status without
        // a null check.
        mWorkOrderFlag = (WorkOrderFlag) intent.getSerializableExtra("workOrderFlag");
        mTag = intent.getIntExtra("tag", 0);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
    }

    @Override
    protected void initViews(Bundle bundle) {
        mKm = (TextView) findViewById(R.id.tv_km);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(Constants.woStatusResMap.get(mWorkOrderFlag.getWoStatus()));
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mEtApplyCause = (EditText) findViewById(R.id.et_apply_cause);
        mEtNoPicApplyCause = (EditText) findViewById(R.id.et_no_pic_apply_cause);

        mBtnSubmit.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);


        // No-photo mode inflates the stub layout and hides the photo button and picture, so only
        // the stub's submit button remains.
        if (mTag == 2) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_no_pic);
            final View inflate = viewStub.inflate();

            mTvDis = (TextView) inflate.findViewById(R.id.tv_dis);
            mEtNoPicApplyCause = (EditText) inflate.findViewById(R.id.et_no_pic_apply_cause);
            mBtnSubmit.setVisibility(View.GONE);
            mIvPic.setVisibility(View.GONE);

            // This handler polls: each message checks GPS and re-posts itself until GPS is on,
            // then wires the submit button and calls getDis, which clears any pending messages.
            if (mHandler == null) {
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // 等待GPS打开后再计算外出距离
                        if (isOpenGPSNoToast()) {
                            inflate.findViewById(R.id.btn_submit_no_pic).setOnClickListener(PolicyOutActivity.this);
                            getDis();
                        } else {
                            // Re-sends immediately with no delay, so the loop runs on the main
                            // thread until GPS is enabled or onDestroy removes the messages.
                            mHandler.sendEmptyMessage(0);
                        }
                        super.handleMessage(msg);
                    }
                };
            }

            // Offline, the submit button is wired at once without starting the poll; a later tap
            // re-checks the network and asks for the distance again.
            if (!NetUtils.isConnected(this)) {
                ToastUtils.showShort("外出距离计算失败，请重试！");
                inflate.findViewById(R.id.btn_submit_no_pic).setOnClickListener(this);
            } else {
                ToastUtils.showShort("位置获取中，请稍等");
                mProgressBar.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages stops the GPS polling loop so it cannot run after the screen is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void getDis() {
        // Stops any pending GPS poll, so once the request path is taken the handler loop no longer
        // runs.
        mHandler.removeCallbacksAndMessages(null);
        NaviDstancePolicyOutWoImpl presenter = new NaviDstancePolicyOutWoImpl(new NaviDstancePolicyOutWoImpl.NaviDstancePolicyOutWoCallBack() {
            @Override
            public void naviDstancePolicyOutWoSuccess(String distance) {
                mDis = distance;
                mProgressBar.setVisibility(View.GONE);
                // The server value is scaled by 1/1000 for display. For example, "1234" becomes
                // 1.234 and shows "1.2". "500" becomes 0.5 and uses the "0.0" pattern to show
                // "0.5" rather than ".5".
                if (!TextUtils.isEmpty(distance)) {
                    long l1 = Long.parseLong(distance);
                    DecimalFormat df = new DecimalFormat("#.0");
                    if (l1 < 1000) {
                        df = new DecimalFormat("0.0");
                    }
                    BigDecimal bigDecimal = new BigDecimal(distance);
                    String str = df.format(bigDecimal);
                    mTvDis.setText(df.format(new BigDecimal(l1 * 1.00 / 1000)));
                } else {
                    mTvDis.setText("--");
                }
            }

            @Override
            public void naviDstancePolicyOutWoFail(int resultCode, String message) {
                // A failure clears mDis, which keeps both submit buttons blocked until a later
                // request succeeds.
                mDis = "";
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showShort(message);
            }
        }, this);
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();

        // A longitude or latitude of exactly 0 is treated as no fix, so no request is sent and
        // mDis keeps its previous value.
        if (lon != 0 && lat != 0) {
            mProgressBar.setVisibility(View.VISIBLE);
            // The last argument is "2" only when getSecRepaire() is 2; every other value sends
            // "1".
            presenter.naviDstancePolicyOutWo(userInfo.getToken(), String.valueOf(lon), String.valueOf(lat), mWorkOrderFlag.getWoCode(), String.valueOf(mWorkOrderFlag.getWoStatus()), mWorkOrderFlag.getSecRepaire() == 2 ? String.valueOf(2) : String.valueOf(1));
        } else {
            ToastUtils.showShort("位置获取中，请稍后重试");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Only a non-empty file counts as a capture; a cancelled or failed camera run
                // leaves nothing to watermark.
                if (mFile != null && mFile.exists() && (mFile.length() > 0)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String time = sdf.format(new Date(System.currentTimeMillis()));
                    // The photo is decoded scaled toward the screen width before stamping, so the
                    // drawn mark view stays near screen size.
                    Bitmap bitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
                    if (bitmap != null) {
                        Bitmap img = getBitmap(time, locationAddr, bitmap);
                        // The source is recycled only after getBitmap has drawn it into the new
                        // image; saveBitmap then overwrites mFile with the stamped version.
                        bitmap.recycle();
                        saveBitmap(img);
                        img.recycle();
                        mIvPic.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(this).load(mFile.getAbsolutePath()).into(mIvPic);
                        mIvDelete.setVisibility(View.VISIBLE);

                        //通知媒体库扫描新图片
                        Intent intent = new Intent();
                        // A media-scanner broadcast with the content URI of the saved file, so the
                        // gallery can pick up the new picture.
                        intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        //加载应用得到图片路径
                        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", mFile);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        //图片添加在可预览图片集合里
                        mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));

                        //更新外出距离
                        NaviDstancePolicyOutWoImpl presenter = new NaviDstancePolicyOutWoImpl(new NaviDstancePolicyOutWoImpl.NaviDstancePolicyOutWoCallBack() {
                            @Override
                            public void naviDstancePolicyOutWoSuccess(String distance) {
                                LogUtils.logd(TAG, "获取外出距离为:" + distance);
                                mDis = distance;
                                mProgressBar.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(distance)) {
                                    long l1 = Long.parseLong(distance);
                                    DecimalFormat df = new DecimalFormat("#.0");
                                    if (l1 < 1000) {
                                        df = new DecimalFormat("0.0");
                                    }
                                    BigDecimal bigDecimal = new BigDecimal(distance);
                                    String str = df.format(bigDecimal);
                                    mTvDistance.setText(df.format(new BigDecimal(l1 * 1.00 / 1000)));
                                } else {
                                    mTvDistance.setText("--");
                                }
                            }

                            @Override
                            public void naviDstancePolicyOutWoFail(int resultCode, String message) {
                                LogUtils.logd(TAG, "获取外出距离为:" + message);
                                mDis = "";
                                mProgressBar.setVisibility(View.GONE);
                                ToastUtils.showShort(message);
                            }
                        }, this);
                        double lon = myApplication.getdLon();
                        double lat = myApplication.getdLat();

                        // Same zero-coordinate guard as getDis: with no fix the photo is still
                        // kept, but mDis is not refreshed.
                        if (lon != 0 && lat != 0) {
                            mProgressBar.setVisibility(View.VISIBLE);
                            presenter.naviDstancePolicyOutWo(userInfo.getToken(), String.valueOf(lon), String.valueOf(lat), mWorkOrderFlag.getWoCode(), mWorkOrderFlag.getWoStatus() + "", mWorkOrderFlag.getSecRepaire() == 2 ? String.valueOf(2) : String.valueOf(1));
                        } else {
                            ToastUtils.showShort("位置获取中，请稍后重试");
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap bm) {
        // Through a temp file, so a failed save keeps the original photo.
        PhotoMarkUtil.saveBitmap(bm, mFile);
    }

    /**
     * Caches the mark view's children in its tag, so later captures skip the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView timeTv;
        public TextView addrTv;
        public TextView imeiTv;
        public ImageView picIv;
    }

    private Bitmap getBitmap(String time, String addr, Bitmap bit) {
        ViewHolder viewHolder = null;
        // The mark view is inflated once and reused; each call only resets its texts and picture.
        if (markView == null) {
            markView = View.inflate(this, R.layout.view_photo_mark, null);
            viewHolder = new ViewHolder();
            viewHolder.timeTv = (TextView) markView.findViewById(R.id.time);
            viewHolder.addrTv = (TextView) markView.findViewById(R.id.addr);
            viewHolder.imeiTv = (TextView) markView.findViewById(R.id.tv_imei);
            viewHolder.picIv = (ImageView) markView.findViewById(R.id.view_pic);
            markView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) markView.getTag();
        }
        viewHolder.timeTv.setText(time);
        viewHolder.addrTv.setText(addr);
        String imei = AppUtil.getDeviceId();
        // The device id is shown followed by a comma and space, ahead of the time and address
        // fields in the layout.
        viewHolder.imeiTv.setText(imei + ", ");
        viewHolder.picIv.setImageBitmap(bit);
        // Unspecified measure specs let the view take its natural size, so the output bitmap
        // matches the picture plus the text rows instead of any screen size.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());
        // Drawing the laid-out view into an ARGB_8888 bitmap produces the final stamped image; the
        // caller recycles it after saving.
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location is restarted on every resume, including returns from the camera and preview
        // screens, so later coordinate reads are fresh.
        EventBusManager.post(new RestartLocationEvent());
    }

    private Bitmap sizeCompres(String path, int rqsW) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the dimensions and returns no pixels; the real decode
        // happens after inSampleSize is set.
        opts.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        int bitw = opts.outWidth;
        opts.inJustDecodeBounds = false;
        Log.e(TAG, "bitwidth:" + bitw);
        // The sample size is the rounded width ratio. A 4000-pixel photo on a 1080-pixel screen
        // gives round(3.70) = 4, so the decode is about 1000 pixels wide; photos no wider than the
        // screen use 1.
        if (bitw > rqsW) {
            opts.inSampleSize = Math.round((float) opts.outWidth / rqsW);
        } else {
            opts.inSampleSize = 1;
        }
        bmp = BitmapFactory.decodeFile(path, opts);
        return bmp;
    }

    //权限请求结果监听
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera permission request is handled; on grant the capture starts directly,
        // skipping the GPS check and geocoding done on the click path.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意使用camera
                startActivityForResult(getTakePhotoIntent(), REQUEST_CAMERA);
            } else {
                // 用户不同意
                ToastUtils.showShort("权限被拒绝");
            }
        }
    }

    private Intent getTakePhotoIntent() {
        // Photos go in the app's external pictures folder, which is created on demand.
        File Fdir = getExternalFilesDir("pictures");
        if (!Fdir.exists())
            Fdir.mkdirs();
        // Elapsed-realtime milliseconds give each capture a distinct file name, and mFile points
        // at it before the camera writes.
        mFile = new File(Fdir.getPath(), SystemClock.elapsedRealtime() + ".jpg");
        // The content URI uses the package name plus ".fileProvider" as authority; the same
        // authority is used for the scan broadcast after capture.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", mFile);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交
                // The photo submit checks, in order: a known distance, no stored application
                // error, and a reason of 5 to 50 characters inclusive. A 4-character reason is
                // rejected; exactly 50 is accepted.
                if (mDis.isEmpty()) {
                    ToastUtils.showShort("外出距离计算失败，请重试！");
                    return;
                } else {
                    if (!mErrorMsg.isEmpty()) {
                        ToastUtils.showShort(mErrorMsg);
                    } else {
                        String applyCause = mEtApplyCause.getText().toString();
                        if (TextUtils.isEmpty(applyCause)) {
                            ToastUtils.showShort("请填写申请原因！");
                            return;
                        } else {
                            if (applyCause.length() < 5) {
                                ToastUtils.showShort("申请原因最少5个字");
                                return;
                            } else if (applyCause.length() > 50) {
                                ToastUtils.showShort("申请原因最多50个字");
                                return;
                            }
                        }
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The progress bar shown here is hidden by uploadImage's early return, the
                        // upload's onFinished, or the apply callbacks.
                        uploadImage();
                    }
                }
                break;
            case R.id.iv_pic://查看图片或拍照
                // An existing photo opens the preview instead of the camera; after a delete the
                // file is gone, so the next tap takes a new photo.
                if ((mFile != null) && mFile.exists()) {
                    previewPhoto(0);
                } else {
                    if (!NetUtils.isConnected(this)) {
                        ToastUtils.showShort("外出距离计算失败，请重试！");
                        return;
                    }
                    // Camera access is checked by actually opening the camera; only when that
                    // fails is the runtime permission requested.
                    if (checkHasCameraPermission()) {
                        boolean openGPS = isOpenGPS();
                        if (openGPS) {
                            // Geocoding starts before the camera opens, so the address can arrive
                            // while the user is taking the picture and be used for the watermark.
                            startGeograp();
                            startActivityForResult(getTakePhotoIntent(), REQUEST_CAMERA);
                        }
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                    }
                }
                break;
            case R.id.iv_delete:
                // The dialog is created once and reused; its listener is replaced on every delete
                // tap.
                if (myDialog == null) {
                    myDialog = new MyMessageDialog(this, R.style.myStyle);
                }
                myDialog.setCancelable(false);
                myDialog.setMessage("提示", "确认删除该图片？", "确认", "取消", true);
                myDialog.show();
                myDialog.setListener(new MyMessageDialog.CustomInterface() {
                    @Override
                    public void confirmMethod() {
                        // Only the file is deleted; mFile keeps its path, so uploadImage and the
                        // picture tap both see a missing file afterwards.
                        File f = new File(mFile.getAbsolutePath());
                        if (f.exists()) {
                            f.delete();
                        }
                        mPhotoList.clear();
                        mIvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(PolicyOutActivity.this).load(R.drawable.take_pic).into(mIvPic);
                        mIvDelete.setVisibility(View.GONE);
                        // Only the label is reset; mDis keeps the last distance value.
                        mTvDistance.setText("--");
                    }

                    @Override
                    public void cancelMethod() {
                        myDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_submit_no_pic://无照片外出提交
                if (!NetUtils.isConnected(this)) {
                    ToastUtils.showShort("外出距离计算失败，请重试！");
                    return;
                }
                // With no distance yet, the tap only starts a new request; the user must tap again
                // after it succeeds.
                if (mDis.isEmpty()) {
                    ToastUtils.showShort("位置获取中，请稍等");
                    getDis();
                    return;
                }

                String noPicApplyCause = mEtNoPicApplyCause.getText().toString();
                if (TextUtils.isEmpty(noPicApplyCause)) {
                    ToastUtils.showShort("请填写申请原因！");
                    return;
                } else if (noPicApplyCause.length() < 5) {
                    ToastUtils.showShort("申请原因最少5个字");
                    return;
                } else if (noPicApplyCause.length() > 50) {
                    ToastUtils.showShort("申请原因最多50个字");
                    return;
                }
                mProgressBar.setVisibility(View.VISIBLE);
                // The no-photo application sends an empty photo path and skips the upload step.
                setData("", noPicApplyCause);
                break;
        }
    }

    private void startGeograp() {
        GeograpPresenterImpl geograpPresenter = new GeograpPresenterImpl(this, new GeograpPresenterImpl.GeograpCallBack() {
            @Override
            public void geograpSuccess(PositionInfo info) {
                // A non-empty full address wins. Otherwise parts are joined with no separators:
                // province, city and district, then either poi plus area, or town, village and
                // area when poi is empty.
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getAddr())) {
                        locationAddr = info.getAddr();
                    } else {
                        StringBuilder addr = new StringBuilder();
                        if (!TextUtils.isEmpty(info.getProvince())) {
                            addr.append(info.getProvince());
                        }
                        if (!TextUtils.isEmpty(info.getCity())) {
                            addr.append(info.getCity());
                        }
                        if (!TextUtils.isEmpty(info.getDist())) {
                            addr.append(info.getDist());
                        }
                        if (!TextUtils.isEmpty(info.getPoi())) {
                            addr.append(info.getPoi());
                            if (!TextUtils.isEmpty(info.getArea())) {
                                addr.append(info.getArea());
                            }
                        } else {
                            if (!TextUtils.isEmpty(info.getTown())) {
                                addr.append(info.getTown());
                            }
                            if (!TextUtils.isEmpty(info.getVillage())) {
                                addr.append(info.getVillage());
                            }
                            if (!TextUtils.isEmpty(info.getArea())) {
                                addr.append(info.getArea());
                            }
                        }
                        // If no parts were present, the coordinate text set before the request is
                        // kept.
                        if (!TextUtils.isEmpty(addr)) {
                            locationAddr = addr.toString();
                        }
                    }
                }
                LogUtils.log(TAG, "政策外出照片上的地址水印为:" + locationAddr);
            }

            @Override
            public void geograpFail(int resultCode, String message) {
                com.blankj.utilcode.util.LogUtils.i("接口逆地理失败:" + message);
            }
        });
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();

        // The coordinates are written into locationAddr first, so a photo taken before the geocode
        // reply still carries a location; with no fix the previous text stays.
        if (lon != 0 && lat != 0) {
            locationAddr = "经纬度：" + lon + "," + lat;
            geograpPresenter.geograp(userInfo.getToken(), String.valueOf(lon), String.valueOf(lat));
        }
    }

    private void uploadImage() {
        // Guards the photo submit against a missing file, for example after a delete, and hides
        // the progress bar shown by onClick.
        if (mFile == null || !mFile.exists()) {
            LogUtils.log(TAG, "未获取到本地图片");
            mProgressBar.setVisibility(View.GONE);
            ToastUtils.showShort("未获取到本地图片");
            return;
        }
        ToastUtils.showShort("正在上传");

        String urlString = "http://upload.example:18080/fsm/fsevice/uploadFile";
        RequestParams requestParams = new RequestParams(urlString);
        requestParams.addBodyParameter("account", userInfo.getAccountId());
        String md5Str = null;
        try {
            // If hashing fails, md5Str stays null and the request is still sent with that value.
            md5Str = MD5.md5(mFile);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log(TAG, "IOException");
        }
        requestParams.addBodyParameter("filemd5code", md5Str);
        // Multipart is set so the file parameter is sent as an upload part next to the account and
        // hash fields.
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("file", mFile, "image/jpg");
        LogUtils.log(TAG, "requestParams = " + requestParams.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // A reply without a "data" object throws here and ends in the catch, so no
                    // application is sent.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Only status 200 with a non-empty fullPath goes on to setData; any other
                    // status does nothing here beyond onFinished hiding the progress bar.
                    if (200 == status) {
                        String fullPath = data.getString("fullPath");
                        if (fullPath != null && !fullPath.isEmpty()) {
                            setData(fullPath, mEtApplyCause.getText().toString());
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                            ToastUtils.showShort("上传照片失败，请重试");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onError");
                ToastUtils.showShort("上传照片失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onCancelled");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the progress bar is always hidden once
                // the upload ends, even while setData's request is still running.
                mProgressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + "----onFinished");
            }
        });
    }

    /**
     * Sends the application with the uploaded photo path (empty in no-photo mode), the device id,
     * mDis and the reason; mDis must already be set by a distance request.
     */
    private void setData(String fullPath, String reason) {
        BasePresenter.ApplyPolicyOutWoPresenter presenter = new ApplyPolicyOutWoImpl(new ApplyPolicyOutWoImpl.ApplyPolicyOutWoCallBack() {
            @Override
            public void applyPolicyOutWoSuccess() {
                OpeartHelper.stop(PolicyOutActivity.this);
                mProgressBar.setVisibility(View.GONE);
                // On success the local work order copy is set to status 3 with an empty check flag
                // before being passed to the detail screen, and the repair item screen is closed.
                mWorkOrderFlag.setWoStatus(3);
                mWorkOrderFlag.setCommCheckFlag("");
                ActivityUtils.finishActivity(RepairItemActivity.class);
                startActivity(new Intent(PolicyOutActivity.this, WorkOrderDetailActivity.class).putExtra("workOrderFlag", mWorkOrderFlag));
            }

            @Override
            public void applyPolicyOutWoFail(int resultCode, String message) {
                // Only mode 1 stores the failure message, which then blocks every later photo
                // submit.
                if (mTag == 1) {
                    mErrorMsg = message;
                }
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showShort(message);
            }
        }, this);
        LogUtils.log(TAG, "net图片路径:" + fullPath);
        presenter.applyPolicyOutWo(userInfo.getToken(), mWorkOrderFlag.getWoCode(), AppUtil.getDeviceId(), fullPath, mDis, reason);
    }

    private void previewPhoto(int position) {
        int num = 0;
        // For the only call, position 0, the loop body never runs and num stays 0, so the preview
        // opens at the first photo.
        for (int i = 0; i < position; i++) {
            if (i == position) {
                break;
            }
            if (!TextUtils.isEmpty(mFile.getAbsolutePath())) {
                num++;
            }
        }
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("photo_preview_list", mPhotoList);//要预览的图片集合
        intent.putExtra("photo_position", num); //要预览的位置
        intent.putExtra("title_is_gone", false); //设置标题是否隐藏
        intent.putExtra("max_count", 5);// 最大可选照片数
        intent.putExtra("isDelete", "true");// 传过去的照片能否被删除的识别标志
        // The preview is started for a result under code 200, which onActivityResult does not
        // handle.
        startActivityForResult(intent, 200);
    }


    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        // Builds a new list holding just the current file; the field of the same name is not
        // changed.
        ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
        if (!TextUtils.isEmpty(mFile.getAbsolutePath())) {
            mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));
        }
        return mPhotoList;
    }

    private boolean checkHasCameraPermission() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Opening the camera and round-tripping its parameters is the test; any exception,
            // such as a denied permission or a busy camera, yields false.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released at once so the capture app can open it; a failed release still
        // returns the result of the open test.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }
}
