/*
 * Lazily created singleton. startRecord opens VideoRecordActivity for a directory from the
 * caller's activity. That activity's onActivityResult then receives REQUEST_RECORD with the video
 * path.
 */
package com.welvivik.videorecordlibrary;

import android.app.Activity;
import android.content.Intent;

/**
 * 录制视频：结果以请求码 1001 返回，"videoSavePath" 为视频文件
 */
public class VideoRecordManager {

    public static final int REQUEST_RECORD = 1001;
    private static VideoRecordManager instance;

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized VideoRecordManager getInstance() {
        if (instance == null) {
            instance = new VideoRecordManager();
        }
        return instance;
    }

    public void startRecord(String dirPath, Activity activity) {
        Intent intent = new Intent(activity, VideoRecordActivity.class);
        intent.putExtra(VideoRecordActivity.KEY_DIR, dirPath);
        activity.startActivityForResult(intent, REQUEST_RECORD);
    }
}
