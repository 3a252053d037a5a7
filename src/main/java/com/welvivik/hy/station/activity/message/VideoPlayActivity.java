/*
 * Hosts a VideoPage full screen: onCreate passes it the intent's videoUrl and this activity, shows
 * the view it builds and then loads its data, and onDestroy releases it.
 */
package com.welvivik.hy.station.activity.message;

import android.app.Activity;
import android.os.Bundle;

import com.welvivik.photoviewlibrary.ui.VideoPage;

/**
 * 播放公告中的视频（"videoUrl"）
 */
public class VideoPlayActivity extends Activity {

    private VideoPage mVideoPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPage = new VideoPage(getIntent().getStringExtra("videoUrl"), this);
        setContentView(mVideoPage.initView());
        mVideoPage.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mVideoPage is only assigned in onCreate, so this relies on onCreate having completed.
        mVideoPage.recycle();
    }
}
