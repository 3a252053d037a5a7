/*
 * Thin wrapper that delegates to one PhotoEditAdapter. The constructor inflates the layout and
 * finds the RecyclerView, and setAdapter swaps in a new adapter with its grid manager. The host's
 * activity results, permission results, list getters and setter are all forwarded to whichever
 * adapter was set last. The adapter field is the only shared state; the host must keep calling the
 * same view instance for results to reach the photos it shows.
 */
package com.welvolia.widget;

import android.app.Activity;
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

import com.alex.photopicker.utils.MarkBean;
import com.welvivik.hy.station.R;
import com.welvolia.adapter.PhotoEditAdapter;
import com.welvolia.bens.MediaPhoto;
import com.welvolia.constants.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo thumbnails backed by PhotoEditAdapter: the photos taken, then an "add" tile that
 * opens the camera while fewer than the maximum exist. One of the setMaxCount overloads must run
 * before any other public method, since only they create the adapter.
 */
public class PhotoEditView extends LinearLayout {

    private Context mContext;

    private PhotoEditAdapter mPhotoEditAdapter;
    private RecyclerView mRecyclerView;

    public PhotoEditView(Context context) {
        this(context, null);
    }

    public PhotoEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // With this view as root, the layout is attached to this LinearLayout and the returned
        // view is this, so lookups search the inflated children.
        View view = inflate(mContext, R.layout.view_show_photo_edit, this);
        initView(view);
    }

    private void initView(View view) {
        // The layout must contain a RecyclerView with id recyclerView, or every later adapter call
        // fails.
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Replaces the adapter each call, so photos added earlier are dropped; cloumNumber is the
     * grid's column count.
     */
    public void setMaxCount(int maxCount, int cloumNumber) {
        setAdapter(new PhotoEditAdapter(mContext, maxCount), cloumNumber);
    }

    /**
     * Same as the two-argument form; names (may be null) are shown in turn on the add tile.
     */
    public void setMaxCount(int maxCount, int cloumNumber, List names) {
        setAdapter(new PhotoEditAdapter(mContext, maxCount, names), cloumNumber);
    }

    /**
     * The photo picker's form: pick from the gallery and mark the photos. Here photos come from
     * the camera only and are always marked with time and address, so both flags leave the
     * two-argument form unchanged.
     */
    public void setMaxCount(int maxCount, int cloumNumber, boolean isGallery, boolean isMark) {
        setMaxCount(maxCount, cloumNumber);
    }

    /**
     * Every overload ends here, so the grid manager and the adapter are always replaced together.
     */
    private void setAdapter(PhotoEditAdapter adapter, int cloumNumber) {
        mPhotoEditAdapter = adapter;
        // One row holds cloumNumber photos, so 4 lays the photos out four per row; a value below 1
        // makes GridLayoutManager throw IllegalArgumentException.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, cloumNumber));
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mPhotoEditAdapter);
    }

    /**
     * The hosting screen must forward its results here: the camera (PhotoEditAdapter.REQUEST_CAMERA)
     * adds the photo taken, Constant.ADD_PHOTO adds the photos picked and Constant.PREVIEW_PHOTO
     * keeps the photos left checked in the preview. Other codes and cancelled results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The case labels must be distinct compile-time constants, or the switch will not
            // compile.
            case PhotoEditAdapter.REQUEST_CAMERA:
                mPhotoEditAdapter.setTakePhotoData();
                break;
            case Constant.ADD_PHOTO:
                mPhotoEditAdapter.setAddPhotoData(data);
                break;
            case Constant.PREVIEW_PHOTO:
                mPhotoEditAdapter.setPreviewPhotoData(data);
                break;
            default:
                break;
        }
    }

    /**
     * The photo picker's form, with the watermark texts of the caller. PhotoEditAdapter stamps the
     * photo itself with the time, the address it looked up and the device id, so it is handled as
     * the three-argument form.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isMark, MarkBean markBean) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results for the camera request (PhotoEditAdapter.REQUEST_CODE_CAMERA) open the
     * camera only when the first permission was granted; an empty result array counts as denied.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PhotoEditAdapter.REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPhotoEditAdapter.takePhoto();
                } else {
                    toast("权限被拒绝");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Public so that callers can show short messages in the same context.
     */
    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates to the adapter; the view keeps no list of its own.
     */
    public List<String> getPhotoList() {
        return mPhotoEditAdapter.getPhotoList();
    }

    /**
     * Hands both lists to the adapter as given.
     */
    public void setList(List<String> urlList, List<String> nameList) {
        mPhotoEditAdapter.setList(urlList, nameList);
    }

    /**
     * Delegates to the current adapter, which holds the MediaPhoto entries.
     */
    public ArrayList<MediaPhoto> getPreviewPhotoData() {
        return mPhotoEditAdapter.getPreviewPhotoData();
    }
}
