/*
 * Activity with no screen of its own that hands recording to the system camera. It targets a new
 * timestamped .mp4 in the directory passed under KEY_DIR, then finishes. It returns the file path
 * as "videoSavePath" only when recording succeeded and wrote data. The target File is kept in the
 * saved instance state, so onActivityResult can still check it after the process is recreated.
 */
package com.welvivik.videorecordlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 用相机录制视频到指定目录，返回 "videoSavePath"
 */
public class VideoRecordActivity extends Activity {

    static final String KEY_DIR = "videoDir";
    private static final String KEY_FILE = "videoFile";
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the camera request is already running, so only the file is restored;
        // launching again would start a second recording.
        if (savedInstanceState != null) {
            mFile = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        File dir = new File(getIntent().getStringExtra(KEY_DIR));
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".mp4");
        // The authority must match a FileProvider declared as the package name plus
        // ".fileProvider"; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", mFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, VideoRecordManager.REQUEST_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE, mFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording or an empty file sets no result, so the caller sees
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && mFile.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("videoSavePath", mFile.getPath()));
        }
        finish();
    }
}
