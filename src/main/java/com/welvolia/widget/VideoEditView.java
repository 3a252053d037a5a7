/*
 * Compound LinearLayout that inflates a layout holding a RecyclerView and fills it with a
 * VideoEditAdapter in a grid. One of the setMaxCount overloads must be called first, because it
 * creates the adapter and every later method forwards to it; calling them earlier throws
 * NullPointerException. The host screen passes its activity results and permission results into
 * onActivityResult and onRequestPermissionResult, which hand recorded data, or a request to start
 * recording, to the adapter. Getters expose the adapter's photo paths, position names and preview
 * data.
 */
package com.welvolia.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvivik.hy.station.R;
import com.welvolia.adapter.VideoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvivik.videorecordlibrary.VideoRecordManager;

import java.util.ArrayList;
import java.util.List;

public class VideoEditView extends LinearLayout {

    /**
     * Kept for creating adapters and showing toasts after construction.
     */
    private Context mContext;

    private VideoEditAdapter mVideoEditAdapter;
    private RecyclerView mRecyclerView;

    public VideoEditView(Context context) {
        // Passes null attributes so that both constructors share one inflation path.
        this(context, null);
    }

    public VideoEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this as the root attaches the layout's views as children of this view, so
        // findViewById on the returned view finds recyclerView.
        View view = inflate(mContext, R.layout.view_show_photo_edit, this);
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Each call replaces the adapter and layout manager, discarding anything the previous adapter
     * held. cloumNumber is the grid column count; for example, 3 places items three per row.
     */
    public void setMaxCount(int maxCount,int cloumNumber) {
        mVideoEditAdapter = new VideoEditAdapter(mContext,maxCount);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }
    /**
     * Same as above, but also hands list to the adapter as its starting items.
     */
    public void setMaxCount(int maxCount,int cloumNumber,List list) {
        mVideoEditAdapter = new VideoEditAdapter(mContext,maxCount,list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }

    /**
     * Also passes dex through unchanged to the adapter constructor.
     */
    public void setMaxCount(int maxCount,int cloumNumber,List list ,int dex) {
        mVideoEditAdapter = new VideoEditAdapter(mContext,maxCount,list,dex);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mVideoEditAdapter);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for VideoRecordManager.REQUEST_RECORD that carry non-null data reach the
        // adapter; a result with null data is ignored.
        if (requestCode == VideoRecordManager.REQUEST_RECORD && data != null) {
            mVideoEditAdapter.setTakePhotoData(data);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case VideoEditAdapter.REQUEST_CODE_CAMERA:
                // Only the first permission is checked. An empty grantResults array, which Android
                // delivers when the request is interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mVideoEditAdapter.startRecord();
                } else {
                    // Shows a short toast saying the permission was denied.
                    toast("权限被拒绝");
                }
                break;
            default:
                break;
        }
    }

    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public List<String> getPhotoList() {
        return mVideoEditAdapter.getPhotoList();
    }

    public List<String> getPositionNameList() {
        return mVideoEditAdapter.getPositionNameList();
    }

    /**
     * Forwards both lists to the adapter; how URLs and names are paired is up to the adapter.
     */
    public void setList(List<String> urlList, List<String> nameList) {
        mVideoEditAdapter.setList(urlList, nameList);
    }

    public boolean hasAllShowNames(){
      return mVideoEditAdapter. hasAllShowNames();
    }
    public String getTakePicNames(){
      return mVideoEditAdapter.getTakePicNames();
    }

    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mVideoEditAdapter.getPreviewPhotoData();
    }
}
