// Replacement of handmark Android-PullToRefresh (PullToRefreshBase): a layout that wraps a
// scrollable view, shows a header while the user pulls it down from its top, calls the
// OnRefreshListener when the pull is released past the threshold, and hides the header again on
// onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /**
     * Only two modes exist here, so a caller can pick no other; the public class also has
     * PULL_FROM_END, BOTH and MANUAL_REFRESH_ONLY.
     */
    public enum Mode {DISABLED, PULL_FROM_START}

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final int mTouchSlop;
    private final int mThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing, mPulling;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, mThreshold / 4, 0, mThreshold / 4);
        mHeader.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs, mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view and places the header at its top. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs, View header);

    /** True when the wrapped view shows its very top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event) && mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!track(event)) {
            return super.onTouchEvent(event);
        }
        // The header is only shown or hidden and the wrapped view never moves; the public class
        // slides its header with the finger and animates it back.
        float pulled = event.getY() - mDownY;
        int action = event.getActionMasked();
        if (mPulling && action == MotionEvent.ACTION_MOVE) {
            showHeader(pulled > mThreshold ? "松开刷新" : "下拉刷新");
        } else if (mPulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mPulling = false;
            if (action == MotionEvent.ACTION_UP && pulled > mThreshold) {
                mRefreshing = true;
                showHeader("正在刷新...");
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(this);
                }
            } else {
                mHeader.setVisibility(GONE);
            }
        }
        return true;
    }

    /** Follows a drag; false when pulling is off (mode DISABLED or a refresh running). */
    private boolean track(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            mPulling = false;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mPulling = false;
        } else if (!mPulling && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
        return true;
    }

    private void showHeader(String text) {
        mHeader.setText(text);
        mHeader.setVisibility(VISIBLE);
    }
}
