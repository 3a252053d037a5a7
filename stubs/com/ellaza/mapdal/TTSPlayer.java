// Plain stand-in for the ellaza engine's speech and sound player: it plays nothing (no audio
// device), so nothing is ever playing, and it keeps the volumes and settings it is given.
package com.ellaza.mapdal;

import android.media.AudioManager;

final class TTSPlayer {

    private static AudioManager sAudioManager;
    private static int sStreamVolume;
    private static float sLeftVolume = 1f;
    private static float sRightVolume = 1f;
    private static int sFocusLossStrategy;
    private static boolean sRequestAudioFocus = true;
    private static int sDurationHint;
    private static AudioManager.OnAudioFocusChangeListener sFocusListener;

    static void init(AudioManager audioManager, int chIndex) {
        sAudioManager = audioManager;
    }

    static void cleanup() {
        sAudioManager = null;
    }

    static void playTTSText(String text) {
    }

    static void playSound(String fileName) {
    }

    /** Returns 0, success: there is nothing to play it on. */
    static int playSoundInBackground(String fileName) {
        return 0;
    }

    static void forceStop() {
    }

    static void pausePlay() {
    }

    static void resumePlay() {
    }

    static void notifyAudioThread(boolean autoComplete) {
    }

    static void appendContentToTTSText(String content) {
    }

    static void abandonAllAudioFocus() {
    }

    static boolean isMediaPlaying() {
        return false;
    }

    static boolean isTTSPlayingCompeleted() {
        return true;
    }

    static void setStreamVolume(int volume) {
        sStreamVolume = volume;
    }

    static int getStreamVolume() {
        return sStreamVolume;
    }

    static void setPlayerVolume(float leftVolume, float rightVolume) {
        sLeftVolume = leftVolume;
        sRightVolume = rightVolume;
    }

    static void getPlayerVolume(float[] volumes) {
        volumes[0] = sLeftVolume;
        volumes[1] = sRightVolume;
    }

    static void setFocusLossStrategy(int strategy) {
        sFocusLossStrategy = strategy;
    }

    static void enableRequestAudioFocus(boolean enabled) {
        sRequestAudioFocus = enabled;
    }

    static void setDurationHint(int durationHint) {
        sDurationHint = durationHint;
    }

    static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener listener) {
        sFocusListener = listener;
    }
}
