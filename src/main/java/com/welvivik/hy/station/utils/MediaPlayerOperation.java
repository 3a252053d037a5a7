/*
 * Keeps one MediaPlayer and a prepared flag behind class-level locks. play, stop and getTotal
 * check the flag, so they do nothing before a successful init.
 */
package com.welvivik.hy.station.utils;

import android.media.MediaPlayer;

import com.miriza.common.utils.LogUtils;

import java.io.IOException;

/**
 * 录音播放: one player shared by the app. init loads a url (and reads its duration); play, stop
 * and release act on what was loaded last.
 */
public class MediaPlayerOperation {

    private static final String TAG = "MediaPlayerOperation";
    private static MediaPlayer sPlayer;
    private static boolean sPrepared;

    public static synchronized void init(String url) {
        if (sPlayer == null) {
            sPlayer = new MediaPlayer();
        } else {
            // reset returns the reused player to its idle state, which setDataSource requires.
            sPlayer.reset();
        }
        sPrepared = false;
        try {
            sPlayer.setDataSource(url);
            // prepare is synchronous, so a remote url blocks the calling thread until it has
            // buffered.
            sPlayer.prepare();
            sPrepared = true;
        } catch (IOException | RuntimeException e) {
            LogUtils.loge(TAG, LogUtils.getThreadName() + "加载失败:" + url, e);
        }
    }

    public static synchronized MediaPlayer getPlayer() {
        return sPlayer;
    }

    /** 时长(毫秒), 未加载成功为0 */
    public static synchronized int getTotal() {
        return sPrepared ? sPlayer.getDuration() : 0;
    }

    public static synchronized void play() {
        if (sPrepared) {
            sPlayer.start();
        }
    }

    public static synchronized void stop() {
        if (sPrepared) {
            sPlayer.stop();
            // A stopped player must be prepared again, so play stays a no-op until the next init.
            sPrepared = false;
        }
    }

    public static synchronized void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
            sPrepared = false;
        }
    }
}
