/*
 * Backs a RecyclerView grid of work-order photos, with an optional trailing add tile that opens
 * the camera. The url list mList and the MediaPhoto list mPhotoList are kept index-aligned by
 * every path that adds or removes photos: setList, setPreviewPhotoData, setAddPhotoData,
 * setTakePhotoData and the delete dialog. positionNameList holds one label per slot, and its last
 * entry is the name proposed for the next shot. To take a photo, a tap on the add tile starts a
 * location lookup and a camera intent that writes to mFile. The host activity must then call
 * setTakePhotoData, which stamps time, address and device id onto the picture and saves it back
 * over mFile.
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
 * Implements ReverseGeocoder.EventHandler so that startReverGeocoder can pass this adapter as the
 * handler, and onReverseGeoRequest can then update locationAddr.
 */
public class PhotoEditAdapter extends RecyclerView.Adapter implements ReverseGeocoder.EventHandler{
    /**
     * Output file of the latest camera intent, replaced on every getTakePhotoIntent call; null
     * until the first one. setTakePhotoData reads it and the delete handler rescans it.
     */
    private File mFile;
    /**
     * Paths of the shown photos; its size decides whether the add tile appears and how many slots
     * remain.
     */
    private  List<String> mList = new ArrayList<>();
    /**
     * Names the user is expected to photograph; the add tile shows the first one not already used
     * by an earlier slot.
     */
    private List<String> showNames = new ArrayList<>();
    /**
     * One label per slot. setData writes the add tile's label at the tile's position, so while the
     * tile is shown this list can be one entry longer than mList.
     */
    private List<String> positionNameList = new ArrayList<>();
    private int mMaxImageCount;
    /**
     * Remaining free slots, recomputed as mMaxImageCount minus mList size after each change; for
     * example, max 9 with 3 photos gives 6.
     */
    private int mSurplusCount;
    private Context mContext;
    private Activity mActivity;
    private static final String TAG = "PhotoEditAdapter";
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CAMERA = 101;
    /**
     * Parallel to mList, same order and size, and handed to the preview screen.
     */
    private ArrayList<MediaPhoto> mPhotoList = new ArrayList<>();
    /**
     * Placeholder address text used until a location lookup writes coordinate text or a resolved
     * address.
     */
    private String locationAddr = "未获取到位置";
    private MyMessageDialog myDialog;
    private MyApplication myApplication;
    /**
     * Inflated once by getBitmap and reused for every later stamp, with its child views cached in
     * its tag.
     */
    private View markView;
    /**
     * Screen width in pixels, used as the maximum decode width in sizeCompres.
     */
    private int w_screen;
    /**
     * When 1, the grid is read-only: getIsAdded is false, so no add tile appears, and every delete
     * button is hidden. Any other value, including the default 0, allows editing.
     */
    private int mDex;

    public PhotoEditAdapter(Context context, int maxImageCount) {
        this.init(context,maxImageCount);
    }

    /**
     * The names are copied into showNames; a null or empty list leaves showNames empty, so the add
     * tile keeps its default label.
     */
    public PhotoEditAdapter(Context context, int maxImageCount, List names) {
        showNames.clear();
        if(names != null && names.size() > 0){
            showNames.addAll(names);
        }
        this.init(context,maxImageCount);
    }

    /**
     * Same as the previous constructor, but also sets mDex; pass 1 for a read-only grid.
     */
    public PhotoEditAdapter(Context context, int maxImageCount, List names,int dex) {
        this.mDex = dex;
        showNames.clear();
        if(names != null && names.size() > 0){
            showNames.addAll(names);
        }
        this.init(context,maxImageCount);
    }

    /**
     * The context must be an Activity whose application is a MyApplication, or the casts here
     * throw ClassCastException. mSurplusCount starts at the full capacity.
     */
    private void init(Context context, int maxImageCount){
        mMaxImageCount = maxImageCount;
        mSurplusCount = maxImageCount;
        mContext = context;
        mList = new ArrayList<>();
        mActivity = (Activity) context;
        mPhotoList = new ArrayList<>();
        myApplication = (MyApplication) mActivity.getApplication();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        w_screen = dm.widthPixels;
        Log.e(TAG, "w_screen:" + w_screen);
    }

    // 在图片上绘制水印、时间和地址
    public static Bitmap createBitmap(Bitmap src, Bitmap waterMak, String time, String addr) {
        // A null src is returned unchanged. Otherwise src is drawn into a new ARGB bitmap of the
        // same size. The watermark goes to the bottom-right corner with a 5px margin: for a
        // 1000x800 image and a 100x50 mark it lands at (895, 745). The time is drawn in red at
        // 90px, with its baseline 80px from the bottom and 80px from the left.
        if (src != null) {
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(newBitmap);
            mCanvas.drawBitmap(src, 0, 0, null);
            if (waterMak != null) {
                int ww = waterMak.getWidth();
                int wh = waterMak.getHeight();
                Paint paint = new Paint();
                mCanvas.drawBitmap(waterMak, width - ww - 5, height - wh - 5, paint);
            }
            if (time != null) {
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(90);
                textPaint.setShadowLayer(3f, 1, 1, Color.DKGRAY);
                Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.measureText(time);
                float textHeight = textPaint.descent() - textPaint.ascent();
                mCanvas.drawText(time, 80, height - 80, textPaint);
                // The address is drawn only when time is non-null, because this check sits inside
                // the time branch.
                if (!TextUtils.isEmpty(addr)) {
                    // Wrapping to width - 160 leaves 80px on each side. The translate then moves
                    // the origin to (80, 80), so the address starts near the top-left while the
                    // time sits near the bottom-left.
                    StaticLayout layout = new StaticLayout(addr, textPaint, width - 160, Layout.Alignment.ALIGN_NORMAL,
                            1.0f, 0.0f, true);
                    mCanvas.translate(80, 80);
                    layout.draw(mCanvas);
                }
            }
            mCanvas.save(Canvas.ALL_SAVE_FLAG);
            mCanvas.restore();
            src = newBitmap;
        }
        return src;
    }

    /**
     * Rebuilds mPhotoList with one preview entry per url; the name list is kept unless a non-empty
     * one is given.
     */
    public void setList(List<String> list, List<String> namelist) {
        // The caller's list object itself is stored, not a copy, so later additions and removals
        // made by this adapter also change the caller's list.
        mList = list;
        if(namelist != null && namelist.size() > 0){
            this.positionNameList = namelist;
        }
        // mPhotoList is rebuilt from scratch, with every entry marked checked, so it stays aligned
        // with mList.
        mPhotoList.clear();
        for (String item : mList) {
            mPhotoList.add(new MediaPhoto(item, true));
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers see later edits.
     */
    public List<String> getPhotoList() {
        return mList;
    }

    /**
     * Works on a copy. The trailing name is dropped whenever mList is not full, because that entry
     * belongs to the add tile rather than to a photo. Example: max 3, two photos, names [A, B, C]
     * returns [A, B].
     */
    public List<String> getPositionNameList(){
        List<String> temp = new ArrayList<>();
        temp.addAll(positionNameList);
        if(temp.size() > 0 && mMaxImageCount != mList.size()){
            temp.remove(temp.size()-1);
        }
        LogUtils.log(TAG, "getPositionNameList positionNameList:"+positionNameList.size()+",:"+positionNameList);
        LogUtils.log(TAG, "getPositionNameList:"+temp.size()+",:"+ temp);
        return temp;
    }

    /**
     * Example: showNames [A, B], two photos and positionNameList [A, B, C] give the sublist [A,
     * B], which contains both names, so the result is true. An empty showNames always gives true.
     */
    public boolean hasAllShowNames(){
        // True only when every expected name is already placed on a photo; the add tile's trailing
        // name is not counted.
        return  positionNameList.subList(0, Math.min(mList.size(), positionNameList.size())).containsAll(showNames);
    }

    /**
     * The last entry is the label that setData gave the add tile, that is, the name intended for
     * the next capture; an empty string is returned when no labels exist.
     */
    public String getTakePicNames() {
        return positionNameList.size() > 0 ? positionNameList.get(positionNameList.size()-1) : "";
    }

    /**
     * Returns the live list used for previews, not a copy.
     */
    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mPhotoList;
    }

    /**
     * A null intent is ignored. The intent must carry the "photo_check_list" extra, because a null
     * list would make the loop throw.
     */
    public void setPreviewPhotoData(Intent data) {
        if (data != null) {
            // Replaces the preview list with the one returned by the preview screen and keeps only
            // checked photos in both mList and mPhotoList, so they stay index-aligned.
            ArrayList<MediaPhoto> checkList = (ArrayList<MediaPhoto>) data.getSerializableExtra("photo_check_list");
            // mList is cleared in place, so a list the caller passed to setList is emptied as
            // well.
            mList.clear();
            mPhotoList = new ArrayList<>();
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i).isCheck()) {
                    mList.add(checkList.get(i).getUrl());
                    mPhotoList.add(checkList.get(i));
                }
            }
            // The private overload only stores the list and notifies; mPhotoList was already
            // rebuilt by the loop above.
            setList(mList);
            mSurplusCount = mMaxImageCount - mList.size();
            Log.e(TAG, "onActivityResult: maxCount = " + mMaxImageCount);
        }
    }

    /**
     * Unlike the public overload, mPhotoList is left untouched here; callers must keep it aligned
     * themselves.
     */
    private void setList(List<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's own size attributes decide the tile
        // size.
        return new SelectedPicViewHolder(View.inflate(mContext, R.layout.list_item_mark_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder selectedPicViewHolder = (SelectedPicViewHolder) holder;
        selectedPicViewHolder.setData(position);
    }


    @Override
    public int getItemCount() {
        // One extra item is counted for the add tile when getIsAdded is true.
        return getIsAdded() ? mList.size() + 1 : mList.size();
    }

    /**
     * Example with max 3: two photos show the tile and give a count of 3; three photos hide it.
     * Read-only mode never shows the tile.
     */
    private boolean getIsAdded() {
        if(mDex == 1){
            return false;
        }
        return mList.size() < mMaxImageCount;
    }

    /**
     * mPosition is set by setData on each bind and read later by both click handlers, so they act
     * on the currently bound slot.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPhoto;
        private ImageView delete;
        private TextView tv_photo_name;
        private int mPosition;


        SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = ((ImageView) itemView.findViewById(R.id.iv_photo_show));
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add tile is always the last item. If the camera permission is missing,
                    // only the permission request runs, and the user must tap again after granting
                    // it. If isOpenGPS returns false, nothing further runs here.
                    if (getIsAdded() && mPosition == getItemCount() - 1) {
                        //调用相机
                        //判断有没有相机权限
                        if (checkHasCameraPermission()) {
                            //判断有没有Gps权限
                            if(((AppBaseActivity) mContext).isOpenGPS()){
                                //调用相机
                                startGeograp();
                                // The location lookup is started before the camera so it can
                                // finish while the user shoots; setTakePhotoData later reads
                                // whatever locationAddr holds by then.
                                mActivity.startActivityForResult(getTakePhotoIntent(), REQUEST_CAMERA);
                            }
                        } else {
                            //第一次请求相机权限
                            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                        }
                    } else {
                        // Any tile other than the add tile opens the full-screen viewer at its own
                        // index.
                        previewPhoto(mPosition);
                    }
                }
            });
            delete = ((ImageView) itemView.findViewById(R.id.iv_delete));
            // Read-only mode hides the delete button when the holder is created; setData hides it
            // again on every bind.
            if(mDex == 1){
                delete.setVisibility(View.GONE);
            }
            tv_photo_name = (TextView) itemView.findViewById(R.id.tv_photo_name);

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One dialog is shared with showAddPermissionsDialog, and its listener is
                    // replaced on every show, so the callback always uses this holder's current
                    // mPosition.
                    if (myDialog == null) {
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    }
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该图片？", "确认", "取消", true);
                    myDialog.show();

                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                                Log.d(TAG, "delete mPosition:"+mPosition);
                                // Guards against deleting from the add tile, which has no entry in
                                // mList.
                                if(getIsAdded() && mPosition == getItemCount()-1){
                                    return;
                                }
                                // The image file is removed from storage before the lists are
                                // updated.
                                File file = new File(mList.get(mPosition));
                                if (file.exists()) {
                                    file.delete();
                                }

                            Log.d(TAG, "deletem MaxImageCount:"+mMaxImageCount+" mUrlList size:"+mList.size());
                                // When both the photos and the names fill the maximum, only the
                                // deleted photo's name is removed. Otherwise the trailing add-tile
                                // name is also dropped, and setData recreates it on rebind.
                                // Example: max 3, photos [p0, p1], names [A, B, C]; deleting p0
                                // leaves [B], and the tile at position 1 then appends its new
                                // label.
                                if(positionNameList.size() == mMaxImageCount && mMaxImageCount == mList.size()){
                                    positionNameList.remove(mPosition);
                                }else if (positionNameList.size() > mPosition ){
                                    positionNameList.remove(mPosition);
                                    positionNameList.remove(positionNameList.size()-1);
                                }
                                // The same index is removed from mList and from mPhotoList to keep
                                // the two lists aligned.
                                mList.remove(mPosition);
                                setList(mList);
                                mPhotoList.remove(mPosition);

                                mSurplusCount = mMaxImageCount - mList.size();

                            Log.d(TAG, "delete positionNameList size:"+positionNameList.size()+", :"+String.valueOf(positionNameList));

                            // The media-scan broadcast targets mFile, the latest capture's file,
                            // and is sent only if that file still exists.
                            if (mFile != null && mFile.exists()) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                    Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileProvider", mFile);
                                    intent.setData(contentUri);
                                    mActivity.sendBroadcast(intent);
                                }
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
         * Checks only the camera permission; location availability is checked separately through
         * isOpenGPS.
         */
        private boolean checkHasCameraPermission() {
            int result = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            return result == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * The host activity's class must match exactly. For the four listed activities, the host's
         * static photos come first, so the tapped index is shifted by their count: 4 static photos
         * and a tap on index 1 open the viewer at index 5. Two of the hosts also append their
         * videos after this adapter's photos. Any other host gives an empty url array.
         */
        public void previewPhoto(int position) {
            ArrayList<MediaPhoto> photos = new ArrayList<>();

            if (WorkOrderCheckActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderCheckActivity) mContext).getStaticPreviewPhotoData());
                position += photos.size();
                photos.addAll(mPhotoList);
            } if (WorkOrderRepairActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderRepairActivity) mContext).getStaticPreviewPhotoData());
                position += photos.size();
                photos.addAll(mPhotoList);
                photos.addAll(((WorkOrderRepairActivity) mContext).getAddPreviewVideoData());
            } if (ActiveServiceActivity.class == mContext.getClass()) {
                photos.addAll(((ActiveServiceActivity) mContext).getStaticPreviewPhotoData());
                position += photos.size();
                photos.addAll(mPhotoList);
                photos.addAll(((ActiveServiceActivity) mContext).getAddPreviewVideoData());
            }
            if (WorkOrderOutHelpActivity.class == mContext.getClass()) {
                photos.addAll(((WorkOrderOutHelpActivity) mContext).getStaticPreviewPhotoData());
                position += photos.size();
                photos.addAll(mPhotoList);
            }
            // The viewer receives only the url strings, in the combined order built above.
            String[] urls = new String[photos.size()];
            for (int i = 0; i < photos.size(); i++) {
                urls[i] = photos.get(i).getUrl();
            }
            PhotoViewManager.getInstance().startPhotoView(mContext, urls, position,
                    false);
        }

        /**
         * Binds either the add tile, which is the last position when getIsAdded is true, or a
         * photo loaded from mList at that position.
         */
        public void setData(int position) {
            Log.d(TAG, "setData name " +
                    " position:" + position);
            mPosition = position;
            if (getIsAdded() && position == getItemCount() - 1) {
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.drawable.add_photo);
                delete.setVisibility(View.GONE);
                tv_photo_name.setText("添加照片");
                // The label is the first showName not used by an earlier slot. Example: showNames
                // [A, B, C], tile at position 2, names [A, C, ...] gives B. When every name is
                // used, the default label set just above remains.
                for (int i = 0; i < showNames.size(); i++) {
                    if (!positionNameList.subList(0, Math.min(position, positionNameList.size())).contains(showNames.get(i))) {
                        tv_photo_name.setText(showNames.get(i));
                        break;
                    }
                }
                // The tile's label is stored at its own position, replacing an existing entry or
                // appending one, which is why getTakePicNames returns it. If the position is past
                // the end of the list, nothing is stored.
                if (position < positionNameList.size()) {
                    positionNameList.set(position, "" + tv_photo_name.getText().toString());
                } else if (position == positionNameList.size()) {
                    positionNameList.add(position, "" + tv_photo_name.getText().toString());
                }

                Log.d(TAG, "setData name " +
                        " positionNameList size:" + positionNameList.size() + ", :" + String.valueOf(positionNameList));
            } else {
                // Photo tiles are center-cropped and loaded with Glide. Their label is cleared,
                // and the delete button is shown unless the grid is read-only.
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = mList.get(position);
                if (!TextUtils.isEmpty(url) && url != null) {
                    Glide.with(mContext).load(url).into(mIvPhoto);
                }
                delete.setVisibility(View.VISIBLE);
                if(mDex == 1){
                    delete.setVisibility(View.GONE);
                }
                tv_photo_name.setText("");
            }
        }
    }

    /**
     * Opens the camera directly, without the permission and GPS checks and without starting a
     * location lookup, so the stamp uses whatever locationAddr already holds.
     */
    public void takePhoto(){
        // 调用相机
        Intent intent = getTakePhotoIntent();
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The file is named after the milliseconds since boot. The FileProvider authority is the
     * package name followed by ".fileProvider", so a provider with that authority must be declared
     * for the app.
     */
    @NonNull
    private Intent getTakePhotoIntent() {
        // 调用相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = mContext.getExternalFilesDir("pictures");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Overwriting mFile means only the most recent capture can be processed by
        // setTakePhotoData.
        mFile = new File(file.getPath(), SystemClock.elapsedRealtime() + ".jpg");

        Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() +".fileProvider", mFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        return intent;
    }


    /**
     * A longitude or latitude of 0 is treated as no fix. Otherwise the coordinate text is stored
     * first as a fallback, and the asynchronous result in onReverseGeoRequest replaces it on
     * success.
     */
    private void startReverGeocoder(){
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        LogUtils.log(TAG, "LON:"+lon+",lat:"+lat);
        if (lon!=0 && lat!=0){
            locationAddr = "经纬度："+ lon+","+lat;
            NdsPoint ndspoint = new NdsPoint(lon,lat);
            Point locPoint = ndspoint.toPoint(); //NDS坐标转为地图坐标
            ReverseGeocoder mReverseGeocoder = new ReverseGeocoder(this);
            mReverseGeocoder.setMode(0);
            mReverseGeocoder.start(locPoint);
        }
    }


    /**
     * 逆地址编码结果回调函数
     * @param reason: 2 为成功，3 为失败
     */
    @Override
    public void onReverseGeoRequest(ReverseGeocoder inv, int reason, int detailReason, Object object){
        // On success the address is built as province, city, area and POI address; the province is
        // left out when it equals the literal compared below. On failure or any other reason,
        // locationAddr keeps its previous text.
        LogUtils.logd(TAG,LogUtils.getThreadName());
        switch (reason){
            case 2:
                ReverseGeocoderDetail res = inv.getResult();
                LogUtils.logd(TAG,LogUtils.getThreadName()+"succeeded:"+res.toString());
                StringBuilder sb = new StringBuilder();
                if ("直辖市".equals(res.province)){
                    sb.append(res.city).append(res.area);
                }else {
                    sb.append(res.province).append(res.city).append(res.area);
                }
                sb.append(res.poiAddress);
                LogUtils.logd(TAG,LogUtils.getThreadName()+"result locationAddr:"+sb.toString());
                locationAddr = sb.toString();
                break;
            case 3:
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when the camera actually wrote a non-empty file to mFile. The order matters:
     * decode a scaled copy, render the stamped view, save it over mFile, and only then record the
     * path, so the grid shows the stamped image.
     */
    public void setTakePhotoData(){

        if (mFile != null && mFile.exists() && mFile.length()>0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date(System.currentTimeMillis()));
            // Decoding at about screen width keeps the source bitmap, and the stamp rendered from
            // it, small enough to allocate.
            Bitmap bitbit = sizeCompres(mFile.getAbsolutePath(), w_screen);
            if (bitbit != null) {
                Bitmap infoMapBitmap = getBitmap(time, locationAddr, bitbit);
                // Both bitmaps are recycled once drawn and saved; only the file on disk is kept.
                bitbit.recycle();
                saveBitmap(infoMapBitmap);
                infoMapBitmap.recycle();

                //这里给url放值
                mList.add(mFile.getAbsolutePath());
                setList(mList);
                mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));
                // Both lists grow by one together, keeping them aligned, and the remaining count
                // is updated.
                mSurplusCount = mMaxImageCount - mList.size();
                Log.d(TAG, "mPhotoList:" + mPhotoList);
                Log.d(TAG, "mUrlList:" + mList);
                //更新图库
                Intent intent = new Intent();
                // Asks the media scanner to index the new file so it appears in the gallery.
                intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() +".fileProvider", mFile);
                intent.setData(contentUri);
                mActivity.sendBroadcast(intent);
            }
        }



    }

    /**
     * Uses two passes: a bounds-only decode reads the width, then a sampled decode runs. Example:
     * 4000px wide with w_max 1080 gives round(3.70) = 4, so a 1000px-wide bitmap is returned. The
     * decoder rounds sample sizes down to a power of two, so a ratio of 3 acts as 2. A file that
     * cannot be decoded yields null.
     */
    private Bitmap sizeCompres(String filePath, int w_max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读取图片尺寸
        BitmapFactory.decodeFile(filePath, options);
        int bitwidth = options.outWidth;//图片宽度
        options.inJustDecodeBounds = false;
        Log.e(TAG, "bitwidth:" + bitwidth);
        int scale = 1;
        if (bitwidth > w_max) {
            scale = Math.round((float) bitwidth / w_max);
        }
        options.inSampleSize = scale;

        /* 解码出来的位图 */
        Bitmap bitbit = BitmapFactory.decodeFile(filePath, options);
        return bitbit;
    }

    /**
     * Caches markView's child views in its tag so repeated stamps skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView timeTv, addrTv, imeiTv;
        ImageView picIv;
    }

    /**
     * Renders markView off-screen: it fills in the time, address, device id with a trailing ", "
     * and the picture, measures with UNSPECIFIED so the view takes its natural size, lays out, and
     * draws into a bitmap of exactly that size. The output size therefore follows the layout and
     * the decoded picture.
     */
    private Bitmap getBitmap(String time, String addr, Bitmap bit) {
        String imei = AppUtil.getDeviceId();
        ViewHolder viewHolder;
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
        viewHolder.imeiTv.setText(imei + ", ");
        viewHolder.picIv.setImageBitmap(bit);
        markView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(markView.getWidth(), markView.getHeight(), Bitmap.Config.ARGB_8888);   //得到跟控件一样大小的缓冲区
        Canvas canvas = new Canvas(bitmap);
        markView.draw(canvas);
        return bitmap;
    }

    // 在指定路径  保存位图
    public void saveBitmap(Bitmap bm) {
        // Through a temp file, so a failed save keeps the original photo.
        PhotoMarkUtil.saveBitmap(bm, mFile);
    }


    /**
     * A null intent is ignored. Otherwise every photo in the "photo_list" extra is appended to
     * both lists in the same order, and then the remaining count is updated.
     */
    public void setAddPhotoData(Intent data) {
        if (data != null) {
            ArrayList<MediaPhoto> temps = (ArrayList<MediaPhoto>) data.getSerializableExtra("photo_list");
            for (int i = 0; i < temps.size(); i++) {
                mList.add(temps.get(i).getUrl());
                mPhotoList.add(temps.get(i));
            }
            setList(mList);
            mSurplusCount = mMaxImageCount - mList.size();
            Log.e(TAG, "onActivityResult: maxCount = " + mMaxImageCount);
        }
    }

    /**
     * A non-empty full address from the callback is used as is. Otherwise the non-empty parts are
     * joined: province, city and district, then either POI and area, or town, village and area
     * when there is no POI. locationAddr is replaced only if that result is non-empty, and a
     * failure keeps the coordinate text.
     */
    private void startGeograp() {
        final GeograpPresenterImpl geograpPresenter = new GeograpPresenterImpl((AppBaseActivity) mContext, new GeograpPresenterImpl.GeograpCallBack() {
            @Override
            public void geograpSuccess(PositionInfo positionInfo) {
                if (positionInfo != null) {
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
                        if (!TextUtils.isEmpty(stringBuilder)) {
                            locationAddr = stringBuilder.toString();
                        }
                    }
                }

            }

            @Override
            public void geograpFail(int errorCode, String errorMsg) {
            }
        });
        double lon = myApplication.getdLon();
        double lat = myApplication.getdLat();
        // The request is sent only with a non-zero fix, using the logged-in user's token. The
        // coordinate text is set first, so a slow or failed lookup still leaves a usable stamp.
        if (lon!=0 && lat!=0){
            locationAddr = "经纬度："+ lon+","+lat;
            geograpPresenter.geograp(((AppBaseActivity) mContext).userInfo.getToken(), String.valueOf(lon), String.valueOf(lat));
        }
    }


    /**
     * Reuses the shared dialog. Confirming opens this app's system settings page so the user can
     * grant the permission there; cancelling just closes the dialog.
     */
    private void showAddPermissionsDialog(){
        if (myDialog == null) {
            myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
        }
        myDialog.setCancelable(true);
        myDialog.setMessage("提示", "无法获取设备识别码，请开启设备识别码读取权限。", "开始设置", "取消", false);
        myDialog.show();

        myDialog.setListener(new MyMessageDialog.CustomInterface() {
            @Override
            public void confirmMethod() {
                Intent intent=new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package",mActivity.getPackageName(),null));
                mActivity.startActivity(intent);
            }

            @Override
            public void cancelMethod() {
                myDialog.dismiss();
            }
        });
    }
}
