/*
 * onTransition finds the first TextView in the tab, depth-first, and applies whichever of colour
 * and size has been configured. Both setters chain and start unset.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miriza.common.view.viewpagerindicator.view.indicator.indicator.Indicator;

/**
 * Restyles the text of a tab by how selected it is: the colour and the size (sp) go from the
 * unselected to the selected values as the tab's select percent goes from 0 to 1.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int mSelectColor;
    private int mUnSelectColor;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView == null) {
            return;
        }
        // Colour is applied when either value is non-zero. If setColor was never called, both are
        // 0 and the text colour is left alone.
        if (mSelectColor != 0 || mUnSelectColor != 0) {
            textView.setTextColor(blend(mUnSelectColor, mSelectColor, selectPercent));
        }
        if (mSelectSize > 0 && mUnSelectSize > 0) {
            // E.g. 16 sp selected, 14 sp unselected and percent 0.5 give 15 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUnSelectSize + (mSelectSize - mUnSelectSize) * selectPercent);
        }
    }

    /**
     * The search is depth-first and the first TextView wins. It returns null when there is none,
     * and then onTransition does nothing.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        int color = 0;
        // Interpolates each 8-bit channel separately, from the lowest byte up to alpha. E.g. a
        // channel going from 0x00 to 0xFF at 0.5 becomes round(127.5) = 128.
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            // With percent between 0 and 1 each result stays within 0..255, so OR-ing the shifted
            // bytes never overlaps.
            color |= Math.round(a + (b - a) * percent) << shift;
        }
        return color;
    }
}
