/*
 * Shows the urls from the launching intent as swipeable pages: a video page for urls ending in
 * "mp4", an image page otherwise. Only the selected page is started. On each change the previous
 * page is recycled before the new one starts, and all pages are recycled when the activity ends.
 * mCurrent tracks the selected index and drives both the "n/total" label and the optional save
 * button.
 */
package com.welvivik.photoviewlibrary;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivik.photoviewlibrary.common.BasePage;
import com.welvivik.photoviewlibrary.ui.ImagePage;
import com.welvivik.photoviewlibrary.ui.VideoPage;
import com.welvivik.photoviewlibrary.utils.FileLoadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片和视频（mp4）的左右滑动查看页，从点开的那一张开始
 */
public class PhotoViewActivity extends Activity {

    private ViewPager mViewPager;
    private TextView mTvIndex;
    private List<BasePage> mPages = new ArrayList<>();
    private int mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        final String[] urls = getIntent().getStringArrayExtra(PhotoViewManager.KEY_IMAGEURLS);
        mCurrent = getIntent().getIntExtra(PhotoViewManager.KEY_CURRENTPOSITION, 0);
        for (String url : urls) {
            // The check is case-sensitive, so "x.MP4" becomes an image page.
            mPages.add(url.endsWith("mp4") ? new VideoPage(url, this) : new ImagePage(url, this));
        }
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mViewPager = (ViewPager) findViewById(R.id.vp_pages);
        mViewPager.setAdapter(new PagesAdapter(mPages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mCurrent still holds the old index here, so recycle must come before it is
                // overwritten.
                mPages.get(mCurrent).recycle();
                mCurrent = position;
                mPages.get(position).onStart();
                showIndex();
            }
        });
        mViewPager.setCurrentItem(mCurrent);
        showIndex();
        if (getIntent().getBooleanExtra(PhotoViewManager.KEY_SAVEIMGTOLOCAL, false)) {
            View save = findViewById(R.id.tv_save);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Saves whichever page is showing, read through mCurrent at click time rather
                    // than when the button was set up.
                    new FileLoadUtil().saveImgToSDCard(PhotoViewActivity.this, urls[mCurrent], dir.getPath());
                }
            });
        }
    }

    private void showIndex() {
        // One-based for display: mCurrent 0 of 3 pages reads "1/3".
        mTvIndex.setText((mCurrent + 1) + "/" + mPages.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePage page : mPages) {
            page.recycle();
        }
    }

    /**
     * 每页一个 BasePage 的视图
     */
    public static class PagesAdapter extends PagerAdapter {
        private List<? extends BasePage> pages;

        /**
         * Keeps the caller's list, so the activity and the adapter share the same BasePage
         * objects.
         */
        public PagesAdapter(List<? extends BasePage> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // initData runs only after the page's view is in the container.
            View view = pages.get(position).initView();
            container.addView(view);
            pages.get(position).initData();
            // The view itself is the key object, which isViewFromObject compares by identity and
            // destroyItem casts back.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
