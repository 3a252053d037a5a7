/*
 * Shows one video page. initView inflates the layout once, routes the URL through the manager's
 * cache proxy, starts a background thumbnail fetch and wires the VideoView and control listeners.
 * initData then sets the video path. The play button starts playback. The first rendered frame
 * reveals the controls and starts a one-second task that copies the player position into the seek
 * bar, the time label and currentPosition. cbPlay's checked state stands for the wanted play
 * state. recycle cancels the tasks, shuts the executor down, stops playback and resets the
 * widgets, so the same view can be loaded again with initData.
 */
package com.welvivik.photoviewlibrary.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.welvivik.photoviewlibrary.PhotoViewManager;
import com.welvivik.photoviewlibrary.R;
import com.welvivik.photoviewlibrary.common.BasePage;
import com.welvivik.photoviewlibrary.utils.VideoUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 视频视图的足迹页面
 */
public class VideoPage extends BasePage {

    private final static String TAG = "VideoPage";
    private RelativeLayout videoPlayPage;

    public VideoPage(String videoUrl, Activity context) {
        super(videoUrl, context, TYPE_VIDEO);
    }

    private ImageButton ibPlay;
    private ImageView imgFirst;
    private ProgressBar pbLoading;
    private VideoView videoView;
    private View llController;
    private CheckBox cbPlay;
    private TextView tvProcessing;
    private SeekBar sbPlay;
    private TextView tvTotal;

    private ScheduledExecutorService executorService;
    private ScheduledFuture<?> scheduledFuture;
    private ScheduledFuture<?> initFirstImgFuture;

    /**
     * -1 means no saved position. The polling task updates it while playing, onPrepared seeks to
     * it, and completion and recycle reset it.
     */
    private int currentPosition = -1;

    @Override
    public View initView() {
        // Later calls return the same layout without proxying the URL again or reattaching
        // listeners.
        if (videoPlayPage != null) {
            return videoPlayPage;
        }
        // This runs before initFirstImg and initData, so the thumbnail and the player both use the
        // proxied URL.
        url = PhotoViewManager.getInstance().getProxyUrl(url);
        // One pool serves both the thumbnail job and the progress polling task. It must exist
        // before initFirstImg schedules on it.
        executorService = Executors.newScheduledThreadPool(5);
        videoPlayPage = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photoview_videoplay, null);
        ibPlay = (ImageButton) videoPlayPage.findViewById(R.id.ib_play);
        imgFirst = (ImageView) videoPlayPage.findViewById(R.id.img_first);
        pbLoading = (ProgressBar) videoPlayPage.findViewById(R.id.pb_loading);
        videoView = (VideoView) videoPlayPage.findViewById(R.id.videoview);
        llController = videoPlayPage.findViewById(R.id.ll_controller);

        cbPlay = (CheckBox) videoPlayPage.findViewById(R.id.cb_play);
        tvProcessing = (TextView) videoPlayPage.findViewById(R.id.tv_processing);
        sbPlay = (SeekBar) videoPlayPage.findViewById(R.id.sb_play);
        tvTotal = (TextView) videoPlayPage.findViewById(R.id.tv_total);

        initFirstImg();

        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // does not call the completion listener. The play button reappears so the user can retry.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pbLoading.setVisibility(View.GONE);
                Toast.makeText(context, "视频播放错误,请重试", Toast.LENGTH_SHORT).show();
                ibPlay.setVisibility(View.VISIBLE);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                //预加载完成，seekTo可用
                Log.d(TAG, "视频预加载完成");
                // A saved position is restored once preparing finishes. Playback resumes only if
                // cbPlay is still checked.
                if (currentPosition != -1) {
                    videoView.seekTo(currentPosition);
                    if (cbPlay.isChecked()) {
                        videoView.start();
                    }
                }
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d(TAG, "videoinfo::what::" + what);
                //3 => 第一帧 开始渲染
                //701 => 开始缓冲
                if (what == 3) {
                    // The duration in milliseconds becomes the seek bar maximum, so progress
                    // values and seekTo share one unit.
                    int totalTime = videoView.getDuration();
                    tvTotal.setText(formatLongTime(totalTime));
                    sbPlay.setMax(totalTime);

                    // The thumbnail is hidden 100 ms after the first frame begins rendering.
                    imgFirst.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgFirst.setVisibility(View.GONE);
                        }
                    }, 100);

                    llController.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                    // The null check keeps a single polling task even if the render-start event
                    // repeats. The executor is rebuilt here if recycle has shut it down.
                    if (scheduledFuture == null) {
                        if (executorService == null) {
                            executorService = Executors.newScheduledThreadPool(5);
                        }
                        scheduledFuture = executorService.scheduleAtFixedRate(new Runnable() {
                            @Override
                            public void run() {
                                // This runs on a pool thread and only reads isPlaying there. The
                                // widget updates are posted to the UI thread, and a paused video
                                // leaves the last position shown.
                                if (videoView.isPlaying()) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int playerPosition = videoView.getCurrentPosition();
                                            currentPosition = playerPosition;
                                            sbPlay.setProgress(playerPosition);
                                            tvProcessing.setText(formatLongTime(playerPosition));
                                        }
                                    });
                                }
                            }
                        }, 0, 1000, TimeUnit.MILLISECONDS);
                    }

                } else if (what == 701) {
                    pbLoading.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Unchecking cbPlay fires its listener, but the player has already stopped, so pause
            // is skipped. With currentPosition at -1, the next prepare does not seek.
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //播放结束
                cbPlay.setChecked(false);
                sbPlay.setProgress(0);
                tvProcessing.setText("00:00");
                imgFirst.setVisibility(View.VISIBLE);
                currentPosition = -1;
            }
        });

        ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner appears only for http URLs, where buffering is expected. Local files
                // start without it.
                videoView.setVisibility(View.VISIBLE);
                try {
                    videoView.start();
                    ibPlay.setVisibility(View.GONE);
                    if (url.startsWith("http")) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener acts only when the player state differs from the box, so
                // programmatic setChecked calls from completion, recycle and seeking do not
                // double-start or double-pause.
                if (b) {
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                } else {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }
        });

        sbPlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens only when the finger lifts, using the progress in milliseconds.
                // If the box was unchecked, checking it resumes playback through the listener.
                videoView.seekTo(sbPlay.getProgress());
                if (!videoView.isPlaying()) {
                    cbPlay.setChecked(true);
                }
            }
        });
        return videoPlayPage;
    }

    /**
     * The frame is taken on a pool thread through VideoUtil and applied to imgFirst on the UI
     * thread. recycle can cancel it through initFirstImgFuture.
     */
    private void initFirstImg() {
        initFirstImgFuture = executorService.schedule(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = VideoUtil.getVideoFirstBitmap(url);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imgFirst.setImageBitmap(bitmap);
                    }
                });
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public void initData() {
        // videoView is null until initView has run. Setting the path starts preparing, and
        // onPrepared follows later.
        if (videoView != null) {
            Log.d(TAG, "加载video数据:::" + this.url);
            try {
                videoView.setVideoPath(url);
                videoView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // A video still playing when the page is shown again gets the loading spinner.
        if (videoView != null && videoView.isPlaying()) {
            pbLoading.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void recycle() {
        Log.d(TAG, "回收video数据:::" + this.url);
        // Pages whose view was never built have nothing to release.
        if (videoView != null) {
            currentPosition = -1;
            if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
                // The futures are cancelled and nulled; the executor is shut down below.
                scheduledFuture.cancel(true);
            }
            scheduledFuture = null;

            if (initFirstImgFuture != null && !initFirstImgFuture.isCancelled()) {
                initFirstImgFuture.cancel(true);
            }
            initFirstImgFuture = null;
            if (executorService != null) {
                // shutdownNow interrupts running tasks. Since initView returns early on reuse, the
                // thumbnail job is not scheduled again, and imgFirst keeps the bitmap it already
                // holds.
                executorService.shutdownNow();
                executorService = null;
            }
            // Playback is stopped when it is running or when the user had paused it. A checked box
            // with an idle player is left alone.
            if (videoView.isPlaying() || !cbPlay.isChecked()) {
                videoView.stopPlayback();
            }
            imgFirst.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            ibPlay.setVisibility(View.VISIBLE);

            llController.setVisibility(View.GONE);
            // Set checked so the next start counts as playing; with playback stopped, the
            // listener's start branch cannot resume the old video.
            cbPlay.setChecked(true);
            sbPlay.setProgress(0);
            tvProcessing.setText("00:00");
            tvTotal.setText("00:00");
        }
    }

    /**
     * Rounds to the nearest second, carrying 60 seconds into a minute. For example, 125,600 ms
     * gives minute 2, then (5,600 + 500) / 1000 = 6, so the result is "02:06". For 59,600 ms,
     * (59,600 + 500) / 1000 = 60 carries over to "01:00". Values under ten get a leading zero.
     */
    public String formatLongTime(long timeMs) {
        int minute = (int) (timeMs / 60000);
        int seconds = (int) ((timeMs - (1000 * 60 * minute) + 500) / 1000);

        if (seconds == 60) {
            seconds = 0;
            minute += 1;
        }
        String strMinute = (minute >= 10) ? minute + "" : "0" + minute;
        String strSecond = (seconds >= 10) ? seconds + "" : "0" + seconds;

        return String.format("%s:%s", strMinute, strSecond);
    }

}
