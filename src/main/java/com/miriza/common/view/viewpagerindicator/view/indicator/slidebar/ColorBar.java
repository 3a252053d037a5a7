/*
 * Supplies a solid-colour slide view for a tab indicator. The view is a plain View whose
 * background is the given colour, its size falls back to the tab's size when unset, and its
 * placement gravity defaults to bottom.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    protected View view;
    protected int color;
    /**
     * No constructor sets this, so it starts at zero and means "match the tab width" until
     * setWidth gives another value.
     */
    protected int width;
    protected int height;
    protected Gravity gravity;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }


    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.color = color;
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // Keeps the stored colour and the view background in step.
        this.view.setBackgroundColor(color);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Zero falls back to the caller's tab width, e.g. width 0 and tab 120 gives 120. Any other
        // value, even a negative one, is returned as is.
        return width == 0 ? tabWidth : width;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
