/*
 * Manages a RecyclerView grid with a fixed number of photo slots, where each slot is either empty
 * (shows a take-photo icon) or holds an absolute file path. Tapping an empty slot checks camera
 * permission and GPS, starts an address lookup, records the slot in urlPosition and launches the
 * camera to write into a new file held in mFile. After the camera returns, the host activity must
 * call setTakePhotoData, which downsamples that file, renders it into a layout with time, address
 * and device ID, saves the result over the same file and fills the recorded slot. Tapping a filled
 * slot opens a full-screen viewer over this adapter's photos plus extra items from certain host
 * activities. The context passed in must be an Activity, and the click paths also cast it to
 * AppBaseActivity.
 */
package com.welvolia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.photopicker.utils.PhotoMarkUtil;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.ActiveServiceActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderCheckActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderOutHelpActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderRepairActivity;
import com.welvivik.hy.station.utils.AppUtil;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.welvolia.bens.MediaPhoto;
import com.telbelix.entity.PositionInfo;
import com.telbelix.presenter.GeograpPresenterImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片适配器，新增图片，查看大图等。
 */

public class StaticPhotoEditAdapter extends RecyclerView.Adapter implements ReverseGeocoder.EventHandler {
    private static final String TAG = "StaticPhotoEditAdapter";

    /**
     * 图片最大数量，注意数据越大占用内存越大，容易oom
     */
    private int mMaxImageCount; // 注意数据越大占用内存越大，容易oom

    /**
     * One entry per slot, kept at mMaxImageCount entries by init and setUrlList; an empty string
     * marks a slot without a photo. setUrlList stores the caller's list and getPhotoList returns
     * this list itself, so callers and adapter share one instance.
     */
    private List<String> mUrlList = new ArrayList<>();

    /**
     * Caption per slot by index; it may be shorter than the slot count, in which case setData
     * leaves the extra slots' captions untouched.
     */
    private List<String> showNames = new ArrayList<>();

    /**
     * 当前一些信息
     */
    private Activity mActivity;
    /**
     * Same object as mActivity; init casts it to Activity, and the capture path casts it to
     * AppBaseActivity, so other context types fail with ClassCastException.
     */
    private Context mContext;
    /**
     * Created lazily and shared by the delete confirmation and the permission dialog; each use
     * replaces the message and listener.
     */
    private MyMessageDialog myDialog;
    /**
     * Item layout; it must contain iv_photo_show, iv_delete and tv_photo_name, because the view
     * holder looks all three up.
     */
    private int resource =R.layout.list_item_mark_image;
    private String mDex = "";

    /**
     * No captions, default item layout and woStatus 0, so setWoStatusImei writes nothing.
     */
    public StaticPhotoEditAdapter(Context context, int maxImgCount) {
        init(context, maxImgCount);
    }

    /**
     * Names are copied into this adapter's own list, so later changes to the caller's list do not
     * affect captions; a null or empty list gives no captions.
     */
    public StaticPhotoEditAdapter(Context context, int maxImgCount,List names,int resource) {
        showNames.clear();
        if(names != null && names.size() > 0){
            showNames.addAll(names);
        }
        this.resource = resource;
        init(context, maxImgCount);
    }

    /**
     * woStatus selects which preference key setWoStatusImei writes the device ID to.
     */
    public StaticPhotoEditAdapter(Context context, int maxImgCount,List names,int resource,int woStatus) {
        this.woStatus = woStatus;
        showNames.clear();
        if(names != null && names.size() > 0){
            showNames.addAll(names);
        }
        this.resource = resource;
        init(context, maxImgCount);
    }

    /**
     * dex 为 "1" 时不显示删除按钮
     * @param context
     * @param maxImgCount
     * @param names
     * @param resource
     * @param dex
     */
    public StaticPhotoEditAdapter(Context context, int maxImgCount,List names,int resource,String dex) {
        this.mDex = dex;
        showNames.clear();
        if(names != null && names.size() > 0){
            showNames.addAll(names);
        }
        this.resource = resource;
        init(context, maxImgCount);
    }
    /**
     * Runs last in every constructor, so fields such as mDex and resource are already set when it
     * runs.
     */
    private void init(Context context, int maxImgCount) {
        mMaxImageCount = maxImgCount;
        mContext = context;
        // Pre-fills every slot as empty; for example maxImgCount 3 gives ["", "", ""], so
        // get(position) is valid for every bound position.
        for (int i = 0; i < mMaxImageCount; i++) {
            mUrlList.add("");
        }
        LogUtils.log(TAG, "mUrlList:" + mUrlList);
        mActivity = (Activity) context;
        // The application object supplies the current longitude and latitude for the address
        // lookups.
        myApplication = (MyApplication) mActivity.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen width in pixels, later the requested width for sizeCompres.
        w_screen = dm.widthPixels;
        Log.e(TAG, "w_screen:" + w_screen);
    }
    //屏幕宽度
    private int w_screen;
    /**
     * 图片水印
     * @param src 原图片
     * @param waterMak 水印图片
     * @param date 日期
     * @param address 定位地址
     * @return
     */
    public static Bitmap createBitmap(Bitmap src, Bitmap waterMak, String date, String address) {
        // A null source is returned as null without drawing anything.
        if (src == null) {
            return src;
        }

        int w = src.getWidth();
        int h = src.getHeight();

        //“描述新位图的目标”
        Bitmap newb = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas mCanvas = new Canvas(newb);
        //“绘制原图片”
        mCanvas.drawBitmap(src,0,0,null);
        //“绘制图片水印”
        if (waterMak != null) {
            int ww = waterMak.getWidth();
            int wh = waterMak.getHeight();
            Paint paint = new Paint();
            // Places the mark 5 px in from the bottom-right corner; for a 1000x800 photo and a
            // 100x50 mark it is drawn at (895, 745).
            mCanvas.drawBitmap(waterMak, w - ww - 5, h - wh - 5, paint);
        }
        //“绘制文字水印”
        if (date != null) {
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.RED);
            // Text size is a fixed 90 px whatever the photo size, so on small images the text
            // takes a large share of the frame.
            textPaint.setTextSize(90);
            textPaint.setShadowLayer(3, 1, 1, Color.DKGRAY);
            // 文字字体
            Typeface tf = Typeface.create("宋体", Typeface.NORMAL);
            textPaint.setTypeface(tf);
            // 绘制文字的区域
            textPaint.setTextAlign(Paint.Align.LEFT);
            float textLength = textPaint.measureText(date);
            float textHeight = textPaint.descent() - textPaint.ascent();

            // 绘制文字
            mCanvas.drawText(date, 80, h - 80, textPaint);

            // The address is drawn only when a date was also given, because this check sits inside
            // the date branch.
            if(!TextUtils.isEmpty(address)) {
                //固定宽mCanvas的宽度(w - 160)
                StaticLayout layout = new StaticLayout(address, textPaint, w - 160, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                mCanvas.translate(80, 80);//从80，80开始画
                layout.draw(mCanvas);//文字过长折行

            }
        }
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        mCanvas.restore();
        //原图、水印已经组合完成
        return newb;
    }

    /**
     * 设置图片
     *
     * @param list 图片地址
     */
    public void setUrlList(List<String> list) {
        // A list of any other size is ignored without an error and the old slots stay; an accepted
        // list is kept by reference, not copied.
        if(list.size() == mMaxImageCount) {
            mUrlList = list;
            notifyDataSetChanged();
        }
        Log.d(TAG, "setUrlList:" + mUrlList);
    }

    /**
     * 获取图片
     *
     * @return 图片地址集合
     */
    public List<String> getPhotoList() {
        return mUrlList;
    }


    /**
     * 获取预览图片的信息，用于在处理详情界面预览图片
     * @return 图片信息集合
     */
    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        // Keeps only filled slots, in slot order; ["a", "", "b"] yields a, b. previewPhoto relies
        // on this order to compute its start index.
        ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
        for (String url:mUrlList) {
            if (!TextUtils.isEmpty(url)) {
                MediaPhoto mediaPhoto = new MediaPhoto(url, true);
                mPhotoList.add(mediaPhoto);
            }

        }
        return mPhotoList;
    }

    /**
     * A fresh list of empty strings sized to the slot count, suitable for passing to setUrlList to
     * clear every slot.
     */
    public List<String> getNullUrl() {
        List<String> url = new ArrayList<>();
        for (int i = 0; i < mMaxImageCount; i++) {
            url.add("");
        }
        return url;
    }
    /**
     * Request code used when asking for camera permission; the outcome is delivered to the host
     * activity, not to this adapter.
     */
    public static final int REQUEST_CODE_CAMERA = 10000;
    /**
     * Request code for the camera activity; the host activity should call setTakePhotoData when it
     * receives this result.
     */
    public static final int REQUEST_CAMERA = 10001;
    private int woStatus;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params from the XML are not
        // applied.
        return new SelectedPicViewHolder(View.inflate(mContext, resource, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder viewHolder = (SelectedPicViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // Fixed slot count whether or not slots are filled, so empty slots always appear as
        // take-photo tiles.
        return mMaxImageCount;
    }


    private MyApplication myApplication;
    /**
     * Address text used on the next watermark; it keeps its last value, so if a lookup is skipped
     * or never answers, a later photo reuses the previous address or this default.
     */
    private String locationAddr = "未获取到位置";
    /**
     * Sets the coordinate text as a fallback address before the asynchronous request, so a photo
     * taken before the answer still carries coordinates; onReverseGeoRequest overwrites it when a
     * result arrives.
     */
    private void startReverGeocoder() {
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        LogUtils.log(TAG,"LON:"+lon+",lat:"+lat);
        // A zero longitude or latitude is treated as no fix, and locationAddr is left unchanged.
        if(lon == 0 || lat ==0) {
            return;
        }
        locationAddr = "经纬度："+lon+","+lat;
        NdsPoint ndsPoint = new NdsPoint(lon,lat);
        Point locPoint = ndsPoint.toPoint();
        //异步回调
        ReverseGeocoder mReverseGeocoder = new ReverseGeocoder(this);
        mReverseGeocoder.setMode(0);
        // 发起请求
        mReverseGeocoder.start(locPoint);
    }
    @Override
    public void onReverseGeoRequest(ReverseGeocoder mReverseGeocoder, int field,
                                    int result, Object arg3) {
        LogUtils.logd(TAG,LogUtils.getThreadName());
        // Only field 2 reads a result; any other value leaves the coordinate fallback in place.
        switch (field) {
        case 2:
            ReverseGeocoderDetail mRgcResultDetailAl = mReverseGeocoder
                    .getResult();
            LogUtils.logd(TAG, LogUtils.getThreadName()+"succeeded:"+mRgcResultDetailAl.toString());
            StringBuilder sb = new StringBuilder();
            // When the province field equals that marker text, it is left out, and the address
            // becomes city + area + POI address instead of province + city + area + POI address.
            if ("直辖市".equals(mRgcResultDetailAl.province)) {
                sb.append(mRgcResultDetailAl.city).append(mRgcResultDetailAl.area);
            } else {
                sb.append(mRgcResultDetailAl.province).append(mRgcResultDetailAl.city).append(mRgcResultDetailAl.area);
            }
            sb.append(mRgcResultDetailAl.poiAddress);
            LogUtils.logd(TAG, LogUtils.getThreadName()+"result locationAddr:"+sb.toString());
            locationAddr = sb.toString();
            break;
        default:
            break;
        }
    }

    /**
     * 具体图片
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPhoto, delete;

        /**
         * Rewritten on every bind; the click listeners read it when clicked, so a recycled holder
         * acts on the slot it currently shows.
         */
        private int mPosition;
        private TextView tv_photo_name;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo_show);
            //单击图片，还未添加图片的项拍照；其余情况查看大图
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty slot starts a capture; a filled one opens the viewer.
                    if (TextUtils.isEmpty(mUrlList.get(mPosition))) {
                        if (checkHasCameraPermission()) {
                            // If isOpenGPS returns false, no lookup or camera is started by this
                            // click.
                            if (((AppBaseActivity)mContext).isOpenGPS()) {
                                // The lookup starts before the camera opens so it can finish while
                                // the user is shooting, and urlPosition is recorded first so
                                // setTakePhotoData fills the tapped slot.
                                startGeograp();
                                urlPosition = mPosition;
                                mActivity.startActivityForResult(getTakePhotoIntent(),REQUEST_CAMERA);
                            }
                        } else {
                            // The camera is not opened by this click; the user has to tap again
                            // once permission is granted.
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMERA);
                        }
                    } else {
                        previewPhoto(mPosition);
                    }
                }
            });

            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            // When mDex is "1", the delete button is hidden here and again in setData, since
            // setData would otherwise show it for filled slots.
            if(mDex.equals("1")) {
                delete.setVisibility(View.GONE);
            }
            tv_photo_name = (TextView) itemView.findViewById(R.id.tv_photo_name);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myDialog == null) {
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    }
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该图片？", "确认", "取消", true);
                    myDialog.show();
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {

                        @Override
                        public void confirmMethod() {
                            Log.d(TAG, "delete mPosition:" + mPosition);
                            // Deletes the photo file from disk before blanking the slot, so a
                            // removed photo cannot be restored from its path.
                            File f = new File(mUrlList.get(mPosition));
                            if (f.exists()) {
                                f.delete();
                            }
                            mUrlList.set(mPosition, "");
                            notifyListData();
                            Log.d(TAG, "delete mUrlList:" + mUrlList);
                        }

                        @Override
                        public void cancelMethod() {
                            myDialog.dismiss();

                        }
                    });
                }
            });
        }

        /**
         * 检查是否有相机权限
         *
         * @return 是否有相机权限
         */
        private boolean checkHasCameraPermission() {
            int result = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 预览图片
         *
         * @param position view在adapter中位置
         */
        public void previewPhoto(int position) {
            // num counts filled slots before position, which is the tapped photo's index in the
            // compacted preview list; with ["a", "", "b"] and position 2, num is 1 and
            // previewUrls[1] is "b".
            int i = 0, num = 0;
            // 计算该item相当于已选择图片item中的位置，方便预览大图做position匹配
            for (; i < position; i++) {
                if (i == position) {
                    break;
                }
                String url = mUrlList.get(i);
                if (!TextUtils.isEmpty(url)) {
                    num++;
                }
            }
            LogUtils.log(TAG, "previewPhoto Positon:" + position + ",num:" + num);
            ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
            // This adapter's photos come first, so extra items from the host are appended after
            // them and num still points at the tapped photo.
            mPhotos.addAll(getPreviewPhotoData());
            // Compares exact classes, so a subclass of these activities contributes no extra
            // items.
            Class<?> hostClass = mContext.getClass();
            if(WorkOrderCheckActivity.class == hostClass) {
                 mPhotos.addAll(((WorkOrderCheckActivity)mContext).getAddPreviewPhotoData());
            }
            if(WorkOrderRepairActivity.class == hostClass) {
                mPhotos.addAll(((WorkOrderRepairActivity)mContext).getAddPreviewPhotoData());
                mPhotos.addAll(((WorkOrderRepairActivity)mContext).getAddPreviewVideoData());
            }

            if(ActiveServiceActivity.class == hostClass) {
                mPhotos.addAll(((ActiveServiceActivity)mContext).getAddPreviewPhotoData());
                mPhotos.addAll(((ActiveServiceActivity)mContext).getAddPreviewVideoData());
            }

            if(WorkOrderOutHelpActivity.class == hostClass) {
                mPhotos.addAll(((WorkOrderOutHelpActivity)mContext).getAddPreviewPhotoData());
            }
            String[] previewUrls = new String[mPhotos.size()];
            for (i = 0; i < mPhotos.size(); i++) {
                previewUrls[i] = mPhotos.get(i).getUrl();
            }
            PhotoViewManager manager = PhotoViewManager.getInstance();
            manager.startPhotoView(mContext, previewUrls, num,false);
        }

        /**
         * 设置数据
         *
         * @param position view在adapter中位置
         */
        public void setData(int position) {
            Log.d(TAG, "setData name  position:"+position);
            mPosition = position;
            // Guards against a caption list shorter than the slot count.
            if(showNames.size() > position) {
                tv_photo_name.setText(showNames.get(position));
            }

            // An empty slot shows the take-photo icon stretched with FIT_XY and never offers
            // delete.
            if (TextUtils.isEmpty(mUrlList.get(position))) {
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.drawable.icon_take_photo);
                delete.setVisibility(View.GONE);
            } else {
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String absPath = mUrlList.get(position);
                if (!TextUtils.isEmpty(absPath) && absPath != null) {
                    Glide.with(mContext).load(absPath).into(mIvPhoto);
                }
                delete.setVisibility(View.VISIBLE);
                if(mDex.equals("1")) {
                    delete.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 点击的item位置
     */
    private int urlPosition;
    /**
     * 获取照相Intent
     *
     * @return
     */
    @NonNull
    private Intent getTakePhotoIntent() {
        // Each call makes a new file in the app's external "pictures" directory, named by
        // milliseconds since boot, and replaces mFile, so only the latest launched capture can be
        // finished by setTakePhotoData.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File directory = mContext.getExternalFilesDir("pictures");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        mFile = new File(directory.getPath(), SystemClock.elapsedRealtime() + ".jpg");
        // The authority is the package name plus ".fileProvider" and has to match the FileProvider
        // declared for the app; the same authority is reused for the media scan.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileProvider", mFile);
        //写到文件
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        return intent;
    }

    /**
     * Target of the pending capture; getTakePhotoIntent sets it, the camera writes to it, and
     * setTakePhotoData and saveBitmap read it and write back to it.
     */
    private File mFile;
    /**
     * 将图片加入gallery，并更新列表
     */
    public void setTakePhotoData() {
        // Does nothing to the slots if the file is missing or zero bytes long, so a cancelled
        // capture leaves the slot empty.
        setWoStatusImei();
        if (mFile != null && mFile.exists() && mFile.length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            // Decodes at roughly screen width to limit memory before the photo is composed into
            // the watermark layout.
            Bitmap bitmap = sizeCompres(mFile.getAbsolutePath(), w_screen);
            if(bitmap != null) {
                // The composed image's size follows the mark layout, not the camera photo.
                Bitmap img = getBitmap(time, locationAddr, bitmap);
                // The decoded photo is recycled right after composing and the composed image right
                // after saving, so each capture keeps only the file on disk.
                bitmap.recycle();
                // Overwrites the camera's file, so the slot path stays the same as the captured
                // file.
                saveBitmap(img);
                img.recycle();
                mUrlList.set(urlPosition, mFile.getAbsolutePath());
                notifyListData();
                Log.d(TAG, "mUrlList:" + mUrlList);
                //添加图片到相册
                Intent intent = new Intent();
                // Asks the media scanner to index the new file so it shows up in the gallery.
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileProvider", mFile);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);
            }
        }


    }

    /**
     * 按工单状态保存imei
     */
    private void setWoStatusImei() {
        // Only statuses 2 and 3 store the device ID, each under its own preference key; other
        // statuses write nothing.
        if (woStatus == 2) {
            SPStaticUtils.put("imei_daichufa", AppUtil.getDeviceId());
        } else if (woStatus == 3) {
            SPStaticUtils.put("imei_daijieche", AppUtil.getDeviceId());
        }
    }

    private Bitmap sizeCompres(String filePath,int rqsW){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //这个isjustdecodebounds很重要
        options.inJustDecodeBounds = true;
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight, without
        // allocating pixels.
        BitmapFactory.decodeFile(filePath, options);
        final int bitWidth = options.outWidth;
        options.inJustDecodeBounds = false;
        int inSampleSize = 1;
        Log.e(TAG,"bitwidth:"+bitWidth);
        // Only width is compared; a photo no wider than rqsW keeps sample size 1. For 4000 px and
        // rqsW 1080, 4000 / 1080 = 3.7 rounds to 4, giving about 1000 px.
        if(bitWidth > rqsW){
            inSampleSize = Math.round((float)bitWidth/rqsW);
        }
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private Bitmap getBitmap(String time, String addr,Bitmap bit){
        setWoStatusImei();
        // The holder is created once together with markView and stored as its tag, so later calls
        // reuse the same views.
        ViewHolder viewHolder = null;
        String imei = AppUtil.getDeviceId();
        if (markView == null) {
            markView = View.inflate(mActivity, R.layout.view_photo_mark, null);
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
        // The device ID is shown followed by ", ", with whatever AppUtil.getDeviceId returns.
        viewHolder.imeiTv.setText(imei+", ");
        viewHolder.picIv.setImageBitmap(bit);

        // UNSPECIFIED measure specs let the layout take its natural content size, unconstrained by
        // the screen.
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());

        // The bitmap is sized from the layout pass above, so measure and layout must run before
        // this line.
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(),
                markView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

    /**
     * Inflated once on first use and reused for every capture.
     */
    private View markView;
    private static class ViewHolder {
        TextView timeTv;
        TextView addrTv;
        TextView imeiTv;
        ImageView picIv;
    }
    /**
     * Writes into mFile, so it has to run after getTakePhotoIntent has set that file.
     */
    public  void saveBitmap(Bitmap bm) {
        // Through a temp file, so a failed save keeps the original photo.
        PhotoMarkUtil.saveBitmap(bm, mFile);
    }
    /**
     * 更新list
     */
    private void notifyListData() {
        // Refreshes every item, since any slot may have changed.
        notifyDataSetChanged();
    }



    /**
     * The callback is set up before the coordinate check, but when longitude or latitude is zero
     * the method returns and no request is sent.
     */
    private void startGeograp() {
        GeograpPresenterImpl geograpPresenter = new GeograpPresenterImpl((AppBaseActivity) mContext, new GeograpPresenterImpl.GeograpCallBack() {
            @Override
            public void geograpSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
                    // A complete address from the service wins; otherwise the parts are joined in
                    // order: province, city, district, then POI plus area, or town, village and
                    // area when there is no POI.
                    if (!TextUtils.isEmpty(positionInfo.getAddr())) {
                        locationAddr = positionInfo.getAddr();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        if (!TextUtils.isEmpty(positionInfo.getProvince())) {
                            sb.append(positionInfo.getProvince());
                        }
                        if (!TextUtils.isEmpty(positionInfo.getCity())) {
                            sb.append(positionInfo.getCity());
                        }

                        if (!TextUtils.isEmpty(positionInfo.getDist())) {
                            sb.append(positionInfo.getDist());
                        }
                        if (!TextUtils.isEmpty(positionInfo.getPoi())) {
                            sb.append(positionInfo.getPoi());
                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                sb.append(positionInfo.getArea());
                            }
                        } else {
                            if (!TextUtils.isEmpty(positionInfo.getTown())) {
                                sb.append(positionInfo.getTown());
                            }
                            if (!TextUtils.isEmpty(positionInfo.getVillage())) {
                                sb.append(positionInfo.getVillage());
                            }
                            if (!TextUtils.isEmpty(positionInfo.getArea())) {
                                sb.append(positionInfo.getArea());
                            }
                        }
                        // locationAddr changes only if at least one part was present, so an
                        // all-empty answer keeps the coordinate fallback.
                        if (!TextUtils.isEmpty(sb)) {
                            locationAddr = sb.toString();
                        }
                    }
                }
            }

            @Override
            public void geograpFail(int code, String msg) {
            }
        });
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        if(lon == 0 || lat ==0) {
            return;
        }
        // Coordinate text serves as the address until the callback replaces it; geograpFail leaves
        // it as is.
        locationAddr = "经纬度："+lon+","+lat;
        // The request carries the logged-in user's token from the host activity.
        geograpPresenter.geograp(((AppBaseActivity)mContext).userInfo.getToken(), String.valueOf(lon), String.valueOf(lat));
    }
    /**
     * Offers to open this app's system settings page so the user can grant the permission needed
     * for the device ID; unlike the delete dialog, this one can be dismissed with back.
     */
    private void showAddPermissionsDialog() {
        if (myDialog == null) {
            myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
        }
        myDialog.setCancelable(true);
        myDialog.setMessage("提示", "无法获取设备识别码，请开启设备识别码读取权限。", "开始设置", "取消", false);
        myDialog.show();
        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI with this app's package name makes the settings screen open on
                // this app.
                intent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivity(intent);
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });

    }
}
