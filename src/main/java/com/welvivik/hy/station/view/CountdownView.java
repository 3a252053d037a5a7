/*
 * Owns one CountDownTimer per click and cancels it in resetState or on detach, so no timer keeps
 * writing after the countdown is reset.
 */
package com.welvivik.hy.station.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welvivik.hy.station.R;

/**
 * 获取验证码按钮: a click starts a 60 s countdown, during which the view shows the seconds left
 * and takes no clicks; the screen's click listener then asks for the code. resetState (or the end
 * of the countdown) makes it clickable again.
 */
public class CountdownView extends TextView {

    private static final long COUNTDOWN_MS = 60 * 1000;
    private CountDownTimer mTimer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.countdown_get_code);
    }

    @Override
    public boolean performClick() {
        // A disabled view returns false without calling the click listener, so a second tap during
        // the countdown sends no request.
        if (!isEnabled()) {
            return false;
        }
        setEnabled(false);
        mTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,990 ms left shows 60, and a remaining fraction of a second still
                // shows 1.
                setText(getResources().getString(R.string.countdown_seconds, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                resetState();
            }
        }.start();
        // The listener runs after the countdown has started, so a listener that calls resetState
        // cancels the timer just made.
        return super.performClick();
    }

    public void resetState() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setEnabled(true);
        setText(R.string.countdown_get_code);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            // Stops onTick from writing into a view that is off screen.
            mTimer.cancel();
        }
    }
}
