/*
 * Defines what a slide bar gives a tab indicator: its view, its gravity, its size derived from the
 * tab's size, and a hook for page scroll progress.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    Gravity getGravity();

    int getWidth(int tabWidth);

    int getHeight(int tabHeight);

    View getSlideView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public static enum Gravity {
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND
    }
}
