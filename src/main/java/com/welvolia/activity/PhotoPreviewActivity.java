/*
 * Full-screen pager over the MediaPhoto list passed as "photo_preview_list", opened at
 * "photo_position". mCurrent tracks the shown page: the page listener updates it, and showCurrent
 * brings the index label and the check box in line with it. The check box edits the photo objects
 * themselves, and finish returns that same list, so every way of closing through finish carries
 * the edits back.
 */
package com.welvolia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvivik.hy.station.R;
import com.welvivik.photoviewlibrary.PhotoViewActivity;
import com.welvivik.photoviewlibrary.ui.ImagePage;
import com.welvolia.bens.MediaPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览：左右滑动查看，可删除时每张照片可取消保留，返回时带回照片列表（"photo_check_list"）
 */
public class PhotoPreviewActivity extends Activity {

    private ArrayList<MediaPhoto> mPhotoList;
    private TextView mTvIndex;
    private CheckBox mCbCheck;
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        // The list must be non-null and non-empty: the loop and showCurrent use it directly, and
        // get(mCurrent) throws on an empty list.
        mPhotoList = (ArrayList<MediaPhoto>) getIntent().getSerializableExtra("photo_preview_list");
        mCurrent = getIntent().getIntExtra("photo_position", 0);
        if (getIntent().getBooleanExtra("title_is_gone", false)) {
            findViewById(R.id.ll_title).setVisibility(View.GONE);
        }
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mCbCheck = (CheckBox) findViewById(R.id.cb_check);
        if ("true".equals(getIntent().getStringExtra("isDelete"))) {
            mCbCheck.setVisibility(View.VISIBLE);
            mCbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the MediaPhoto held in mPhotoList, so no separate store is
                    // needed before finish.
                    mPhotoList.get(mCurrent).setCheck(mCbCheck.isChecked());
                }
            });
        }
        List<ImagePage> pages = new ArrayList<>();
        for (MediaPhoto photo : mPhotoList) {
            pages.add(new ImagePage(photo.getUrl(), this));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_pages);
        viewPager.setAdapter(new PhotoViewActivity.PagesAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                showCurrent();
            }
        });
        // When the start page is 0 the pager is already there and reports no selection, so
        // showCurrent is also called explicitly below.
        viewPager.setCurrentItem(mCurrent);
        showCurrent();
    }

    private void showCurrent() {
        // For example, mCurrent 0 of 3 photos shows "1/3".
        mTvIndex.setText((mCurrent + 1) + "/" + mPhotoList.size());
        // Runs even while the box is hidden, keeping its state in step with each page.
        mCbCheck.setChecked(mPhotoList.get(mCurrent).isCheck());
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("photo_check_list", mPhotoList));
        super.finish();
    }
}
