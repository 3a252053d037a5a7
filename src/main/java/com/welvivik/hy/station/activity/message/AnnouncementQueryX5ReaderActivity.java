/*
 * Reads filePath and name from the intent and titles the screen. In loadData it tries the TBS
 * reader and otherwise hands the file to another app and closes. openInTbsReader commits to the
 * reader only once the core is loaded, the view is built and preOpen accepts the file type; each
 * failed step undoes what it added and returns false. The reader view is stopped when the screen
 * is destroyed.
 */
package com.welvivik.hy.station.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.utils.FileUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a downloaded announcement attachment ("filePath", titled "name") in the TBS reader. When
 * the TBS core isn't loaded or can't read the file, the file is handed to an app that views its
 * type, as the detail screen does for other attachments.
 */
public class AnnouncementQueryX5ReaderActivity extends AppBaseActivity implements TbsReaderView.ReaderCallback {

    private static final String TAG = "AnnouncementQueryX5ReaderActivity";
    private String mFilePath;
    private String mName;
    private FrameLayout mReaderContainer;
    /**
     * Non-null only while an accepted reader view is attached; onDestroy relies on that to decide
     * whether to stop it.
     */
    private TbsReaderView mTbsReaderView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which runs initViews.
        setContentView(R.layout.announcement_x5_reader_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mFilePath = getIntent().getStringExtra("filePath");
        mName = getIntent().getStringExtra("name");
        LogUtils.logd(TAG, LogUtils.getThreadName() + "filePath:" + mFilePath + ",name:" + mName);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.iv_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mName);
        mReaderContainer = (FrameLayout) findViewById(R.id.fl_x5_reader);
    }

    @Override
    protected void loadData() {
        // A missing or empty path closes the screen at once, with nothing shown.
        if (TextUtils.isEmpty(mFilePath)) {
            finish();
            return;
        }
        if (openInTbsReader()) {
            return;
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "TBS reader unavailable, open with another app");
        // After the handoff the screen finishes, so going back from the other app skips it.
        FileUtils.openFileByPath(getApplicationContext(), mFilePath);
        finish();
    }

    /**
     * Opens the file in a TbsReaderView; false when the core isn't loaded or the reader can't take
     * the file's type.
     */
    private boolean openInTbsReader() {
        // If TBS initialisation did not succeed, no view is created and the fallback is used.
        if (!MyApplication.ismIsInitTBSSuccess()) {
            return false;
        }
        try {
            mTbsReaderView = new TbsReaderView(this, this);
        } catch (RuntimeException e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "TbsReaderView:" + e);
            return false;
        }
        // The view is attached full size to fl_x5_reader before the type check.
        mReaderContainer.addView(mTbsReaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getFileType supplies the type that preOpen checks; false means the reader won't show
        // this file.
        if (!mTbsReaderView.preOpen(FileUtils.getFileType(mFilePath), false)) {
            // The rejected view is detached, stopped and dropped, so onDestroy does not stop it
            // again.
            mReaderContainer.removeView(mTbsReaderView);
            mTbsReaderView.onStop();
            mTbsReaderView = null;
            return false;
        }
        // The reader gets a TbsReaderTemp directory under createXincaidongPath, which is created
        // if it is absent.
        File tempDir = new File(FileUtils.createXincaidongPath(), "TbsReaderTemp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        Bundle bundle = new Bundle();
        // The bundle carries the file path and the temp directory under the reader's own keys.
        bundle.putString(TbsReaderView.KEY_FILE_PATH, mFilePath);
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getAbsolutePath());
        mTbsReaderView.openFile(bundle);
        return true;
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        // Reader actions are only logged; none of them changes this screen.
        LogUtils.logd(TAG, LogUtils.getThreadName() + "actionType:" + actionType);
    }

    @Override
    protected void onDestroy() {
        // Only a view that passed preOpen is still referenced here; it is stopped after the base
        // class's onDestroy.
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }
}
