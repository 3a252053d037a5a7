/*
 * Shows recorded video files as a grid of RecyclerView cells, followed by a trailing "add" cell
 * that launches the camera recorder while fewer than the maximum are present and mDex is not 1.
 * Recordings enter through setList or setTakePhotoData, which keep mUrlList and the preview list
 * mPhotoList in the same order. positionNameList holds one label per cell: setData writes the next
 * unused expected name into the add cell's slot, and getPositionNameList and getTakePicNames read
 * it back. Deleting removes the file, its url, its preview entry and its names together.
 * Thumbnails are decoded on a scheduled thread pool and handed back to the view's thread for
 * display.
 */
package com.welvolia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.activity.workorder.ActiveServiceActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderCheckActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderOutHelpActivity;
import com.welvivik.hy.station.activity.workorder.WorkOrderRepairActivity;
import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.welvivik.photoviewlibrary.utils.VideoUtil;
import com.welvivik.videorecordlibrary.VideoRecordManager;
import com.bumptech.glide.Glide;
import com.welvolia.bens.MediaPhoto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 选择视频的Adapter
 *
 */
public class VideoEditAdapter extends RecyclerView.Adapter {

    private static final String TAG = "VideoEditAdapter";
    private List<String> mUrlList;
    private List<String> showNames;//截图和拍照传递过来按顺序排好的名称
    /**
     * One label per cell position; while the add cell shows, its last entry is the name offered
     * for the next recording.
     */
    private List<String> positionNameList;//按照位置摆放名称的list
    private Context mContext;
    /**
     * Upper bound on videos; once reached the add cell disappears.
     */
    private int mMaxImageCount;
    /**
     * Slots still free, recomputed as mMaxImageCount minus mUrlList.size() after each add or
     * delete.
     */
    private int mSurplusCount;

    public static final int REQUEST_CODE_CAMERA = 1001;

    /**
     * Preview entries kept index-for-index with mUrlList, so a cell position also indexes this
     * list.
     */
    private ArrayList<MediaPhoto> mPhotoList;
    /**
     * Created on the first delete click and reused for later ones.
     */
    private MyMessageDialog myDialog;

    private Activity mActivity;

    private File videoPath;

    private ScheduledExecutorService executorService;

    /**
     * A value of 1 hides both the add cell and every delete button, leaving only viewing.
     */
    private int mDex;


    public VideoEditAdapter(Context mContext, int count) {
        mUrlList = new ArrayList<>();
        showNames = new ArrayList<>();
        positionNameList = new ArrayList<>();
        init(mContext, count);
    }

    /**
     * The given names are copied into a new list, so later changes to the caller's list do not
     * reach this adapter.
     */
    public VideoEditAdapter(Context mContext, int count, List showNames) {
        mUrlList = new ArrayList<>();
        this.showNames = new ArrayList<>();
        positionNameList = new ArrayList<>();
        this.showNames.clear();
        if (showNames != null && showNames.size() > 0) {
            this.showNames.addAll(showNames);
        }
        init(mContext, count);
    }

    public VideoEditAdapter(Context mContext, int count, List showNames, int dex) {
        mUrlList = new ArrayList<>();
        this.showNames = new ArrayList<>();
        positionNameList = new ArrayList<>();
        mDex = dex;
        this.showNames.clear();
        if (showNames != null && showNames.size() > 0) {
            this.showNames.addAll(showNames);
        }
        init(mContext, count);
    }

    /**
     * Shared setup; mContext must be an Activity, because the cast below throws ClassCastException
     * for any other Context.
     */
    private void init(Context mContext, int count) {
        // Twenty core threads let many cells decode their first video frame at the same time.
        executorService = Executors.newScheduledThreadPool(20);
        // Idle pool threads end, so a pool that is never shut down leaves no thread behind.
        ((ScheduledThreadPoolExecutor) executorService).allowCoreThreadTimeOut(true);
        videoPath = new File(Environment.getExternalStorageDirectory(), "/hyStation/video");
        if (!videoPath.exists() || !videoPath.isDirectory()) {
            // mkdir creates only the last directory level, so this relies on the parent folder
            // already existing.
            videoPath.mkdir();
        }
        mMaxImageCount = count;
        mSurplusCount = count;
        this.mContext = mContext;
        mUrlList = new ArrayList<>();
        mActivity = (Activity) mContext;
        mPhotoList = new ArrayList<>();

    }


    /**
     * Rebuilds mPhotoList with one preview entry per url, so mPhotoList follows the same order as
     * mUrlList.
     */
    public void setList(List<String> urllist, List<String> positionNameList) {
        // The caller's list is kept by reference, so later adds and removes made here also change
        // that list.
        mUrlList = urllist;
        // A null or empty name list leaves the current names in place.
        if (positionNameList != null && positionNameList.size() > 0) {
            this.positionNameList = positionNameList;
        }
        mPhotoList.clear();
        for (String url : mUrlList) {
            mPhotoList.add(new MediaPhoto(url, true));
        }
        notifyDataSetChanged();
    }

    /**
     * @return 获取当前选择的视频
     */
    public List<String> getPhotoList() {
        return mUrlList;
    }

    public List<String> getPositionNameList() {
        List<String> list = new ArrayList<>();
        list.addAll(positionNameList);
        // While not full, the last name belongs to the add cell and is dropped; e.g. max 3, two
        // videos, names [A, B, C] returns [A, B].
        if (list.size() > 0 && mMaxImageCount != mUrlList.size()) list.remove(list.size() - 1);//去掉数组最后面的添加
        LogUtils.log(TAG, "getPositionNameList positionNameList:" + positionNameList.size() + ",:" + positionNameList);
        LogUtils.log(TAG, "getPositionNameList:" + list.size() + ",:" + list);
        return list;
    }

    public boolean hasAllShowNames() {
        // True only when every expected name is already placed on a recorded video; the trailing
        // add slot's name is not counted.
        return positionNameList.subList(0, Math.min(mUrlList.size(), positionNameList.size())).containsAll(showNames);
    }

    /**
     * Returns the add cell's label written by setData, i.e. the name meant for the video about to
     * be recorded, or "" when no names exist yet.
     */
    public String getTakePicNames() {
        return positionNameList.size() > 0 ? positionNameList.get(positionNameList.size() - 1) : "";
    }

    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mPhotoList;
    }


    /**
     * Only swaps the list and refreshes; callers must update mPhotoList themselves to keep the two
     * lists parallel.
     */
    private void setList(List<String> urllist) {
        mUrlList = urllist;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(View.inflate(mContext, R.layout.list_item_mark_image, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedPicViewHolder viewHolder = (SelectedPicViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // E.g. max 3 with two videos gives 3 items, the third being the add cell.
        return getIsAdded() ? mUrlList.size() + 1 : mUrlList.size();
    }

    private boolean getIsAdded() {
        return mDex != 1 ? mUrlList.size() < mMaxImageCount : false;
    }

    /**
     * mPosition is set in setData on every bind, so the click listeners always act on the position
     * the holder currently shows.
     */
    public class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvPhoto;
        private ImageView imgVideoplace;
        private ImageView delete;
        private TextView tv_photo_name;
        private int mPosition;//索引指

        /**
         * @param itemView 一个itemView
         */
        SelectedPicViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo_show);
            imgVideoplace = itemView.findViewById(R.id.img_video);
            mIvPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same test as setData uses to draw the add cell, so a click there records
                    // instead of previewing.
                    if (getIsAdded() && mPosition == getItemCount() - 1) {
                        //点击添加，录制视频
                        if (checkHasCameraPermission()) { //有权限
                            startRecord();
                        } else { //没有权限时申请权限
                            // The grant result goes to the Activity's permission callback;
                            // recording is not started from here after the request.
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                                    REQUEST_CODE_CAMERA);
                        }
                    } else {
                        //点击预览当前视频
                        previewPhoto(mPosition);
                    }
                }
            });

            delete = itemView.findViewById(R.id.iv_delete);
            // Read-only mode never shows the delete button, and setData hides it again on each
            // bind.
            if (mDex == 1) delete.setVisibility(View.GONE);
            tv_photo_name = itemView.findViewById(R.id.tv_photo_name);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myDialog == null)
                        myDialog = new MyMessageDialog(mActivity, R.style.myStyle);
                    myDialog.setCancelable(false);
                    myDialog.setMessage("提示", "确认删除该视频？", "确认", "取消", true);
                    myDialog.show();
                    // Set after show on every click, replacing the listener of any earlier delete.
                    myDialog.setListener(new MyMessageDialog.CustomInterface() {
                        @Override
                        public void confirmMethod() {
                            Log.d(TAG, "delete mPosition:" + mPosition);
                            // Guards against deleting the add cell, which has no url behind it.
                            if (!getIsAdded() || mPosition != getItemCount() - 1) {
                                //点击删除，删除当前视频
                                File mFile = new File(mUrlList.get(mPosition));
                                if (mFile.exists()) {
                                    mFile.delete();
                                }
                                Log.d(TAG, "deletem MaxImageCount:" + mMaxImageCount + " mUrlList size:" + mUrlList.size());
                                // When full there is no add label, so only this cell's name goes;
                                // otherwise this cell's name and the trailing add label are
                                // removed, e.g. urls [a, b], names [A, B, C], delete 0 leaves [B],
                                // and the next bind of the add cell writes a fresh label.
                                if (positionNameList.size() == mMaxImageCount &&
                                        mMaxImageCount == mUrlList.size()) {//已满时只去掉当前位置的名称
                                    positionNameList.remove(mPosition);
                                } else if (positionNameList.size() > mPosition) {
                                    positionNameList.remove(mPosition);
                                    positionNameList.remove(positionNameList.size() - 1);
                                }
                                // The url and preview lists each lose the same index so they stay
                                // aligned.
                                mUrlList.remove(mPosition);
                                setList(mUrlList);
                                mPhotoList.remove(mPosition);
                                // Refreshes the free slot count from the new list size.
                                mSurplusCount = mMaxImageCount - mUrlList.size();
                                Log.d(TAG, "delete positionNameList size:" + positionNameList.size() + ", :" + String.valueOf(positionNameList));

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

        private boolean checkHasCameraPermission() {
            return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Opens the photo viewer on the hosting screen's own photos followed by this adapter's
         * videos, shifting position past the screen's photos.
         */
        public void previewPhoto(int position) {
            final ArrayList<MediaPhoto> mPhotos = new ArrayList<>();
            Class checkClass = mContext.getClass();
            // Exact class comparison, so subclasses of these activities contribute no photos.
            if (WorkOrderCheckActivity.class == checkClass) {
                mPhotos.addAll(((WorkOrderCheckActivity) mContext).getStaticPreviewPhotoData());
                // E.g. two static photos and a tap on video 1 open the viewer at index 3.
                position += mPhotos.size();
            }
            Class repairClass = mContext.getClass();
            if (WorkOrderRepairActivity.class == repairClass) {
                mPhotos.addAll(((WorkOrderRepairActivity) mContext).getStaticPreviewPhotoData());
                mPhotos.addAll(((WorkOrderRepairActivity) mContext).getAddPreviewPhotoData());
                position += mPhotos.size();
            }
            Class activeClass = mContext.getClass();
            if (ActiveServiceActivity.class == activeClass) {
                mPhotos.addAll(((ActiveServiceActivity) mContext).getStaticPreviewPhotoData());
                mPhotos.addAll(((ActiveServiceActivity) mContext).getAddPreviewPhotoData());
                position += mPhotos.size();
            }
            Class outHelpClass = mContext.getClass();
            if (WorkOrderOutHelpActivity.class == outHelpClass) {
                mPhotos.addAll(((WorkOrderOutHelpActivity) mContext).getStaticPreviewPhotoData());
                position += mPhotos.size();
            }
            // This adapter's entries come last, matching the offsets added above.
            mPhotos.addAll(mPhotoList);
            String[] urls = new String[mPhotos.size()];
            for (int i = 0; i < mPhotos.size(); i++) {
                urls[i] = mPhotos.get(i).getUrl();
            }
            PhotoViewManager.getInstance().startPhotoView(mContext, urls, position, false);
        }

        /**
         * Draws either the add cell or a recorded video, and for the add cell also records its
         * label in positionNameList.
         */
        public void setData(int position) {
            Log.d(TAG, "setData name  position:" + position);
            mPosition = position;
            if (getIsAdded() && position == getItemCount() - 1) {//最后一项为添加按钮
                imgVideoplace.setVisibility(View.GONE);
                mIvPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                mIvPhoto.setImageResource(R.drawable.add_photo);
                delete.setVisibility(View.GONE);
                tv_photo_name.setText("添加视频");
                // Picks the first expected name not used by the cells before this one; e.g. names
                // [Front, Rear] with positionNameList [Front] at position 1 gives "Rear". If all
                // are used the text stays "添加视频".
                for (int i = 0; i < showNames.size(); i++) {
                    if (!positionNameList.subList(0, Math.min(position, positionNameList.size())).contains(showNames.get(i))) {
                        tv_photo_name.setText(showNames.get(i));
                        break;
                    }
                }
                // Overwrites the slot or appends when the add cell is one past the end; a larger
                // position stores nothing.
                if (position < positionNameList.size()) positionNameList.set(position, tv_photo_name.getText().toString() + "");
                else if (position == positionNameList.size()) positionNameList.add(position, tv_photo_name.getText().toString() + "");
                Log.d(TAG, "setData name  positionNameList size:" + positionNameList.size() + ", :" + String.valueOf(positionNameList));

            } else {
                mIvPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String url = mUrlList.get(position);

                // Only urls ending in "mp4" get a first-frame thumbnail and the video marker icon.
                if (!TextUtils.isEmpty(url) && url.endsWith("mp4")) {
                    try {
                        imgVideoplace.setVisibility(View.VISIBLE);
                        // The frame is read through the viewer's proxy url rather than the raw
                        // path.
                        String videoUrl = PhotoViewManager.getInstance().getProxyUrl(url);
                        // Zero delay runs the decode as soon as a pool thread is free, keeping it
                        // off the main thread.
                        executorService.schedule(new Runnable() {
                            @Override
                            public void run() {
                               final Bitmap bitmap=VideoUtil.getVideoFirstBitmap(videoUrl);
                                // PNG at quality 100 keeps the frame lossless before Glide loads
                                // the bytes.
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                final byte[] bytes = baos.toByteArray();
                                if (mContext == null) return;

                                // Glide's into must run on the main thread, so the load is posted
                                // to the view.
                                mIvPhoto.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.with(mContext).load(bytes).thumbnail(0.1f).into(mIvPhoto);
                                    }
                                });

                            }

                        }, 0, TimeUnit.MILLISECONDS);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    imgVideoplace.setVisibility(View.GONE);
                    Glide.with(mContext).load(url).placeholder(R.drawable.icon_fail).error(R.drawable.icon_fail).thumbnail(0.1f).into(mIvPhoto);
                }

                Glide.with(mContext).load(url).into(mIvPhoto);
                delete.setVisibility(View.VISIBLE);
                // Read-only mode keeps the delete button hidden on recycled video cells.
                if (mDex == 1) delete.setVisibility(View.GONE);
                // Video cells show no label, so a holder reused from the add cell drops its old
                // text.
                tv_photo_name.setText("");

            }
        }
    }

    public void startRecord() {
        // Recorded files go into videoPath; setTakePhotoData then reads the saved file's path from
        // the result Intent's "videoSavePath" extra.
        VideoRecordManager.getInstance().startRecord(videoPath.getAbsolutePath(), mActivity);

    }

    public void setTakePhotoData(Intent data) {
        String videoPath = data.getStringExtra("videoSavePath");
        data.getStringExtra("videoThumbPath");
        File mFile = new File(videoPath);
        // Only an existing, non-empty file is added, so a cancelled or failed recording leaves
        // both lists untouched.
        if (null != mFile && mFile.exists() && mFile.length() > 0) {
            mUrlList.add(mFile.getAbsolutePath());
            setList(mUrlList);
            // Appended after mUrlList so the preview list keeps the same order.
            mPhotoList.add(new MediaPhoto(mFile.getAbsolutePath(), true));
            mSurplusCount = mMaxImageCount - mUrlList.size();
            Log.d(TAG, "mPhotoList:" + mPhotoList);
            Log.d(TAG, "mUrlList:" + mUrlList);
        /*
        file刷新到相册
         */
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The authority must match the FileProvider declared for the package as packageName +
            // ".fileProvider", or getUriForFile throws.
            Uri data_photo = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileProvider", mFile);
            intent.setData(data_photo);
            // Asks the media scanner to index the new file so it appears in the gallery.
            mActivity.sendBroadcast(intent);
        }
    }
}
