/*
 * Inflates a layout resource into the slide view of a tab indicator and reports its size from the
 * layout's own parameters. When those parameters are not positive, it falls back to the tab's size
 * instead.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {

    protected View view;
    protected int height;
    protected int width;
    protected int layoutId;
    protected Context context;

    protected Gravity gravity;
    private ViewGroup.LayoutParams layoutParams;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // Inflating against a throwaway LinearLayout without attaching gives the root view
        // LinearLayout layout params. getLayoutParams below therefore returns the width and height
        // declared in the layout.
        this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        this.layoutParams = view.getLayoutParams();
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so both trigger the tab-size
        // fallback below.
        this.height = view.getLayoutParams().height;
        this.width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        if (width <= 0) {
            // Also writes the tab width into the view's own layout params so the view takes that
            // size when laid out; e.g. wrap_content with tab 120 gives 120 for both. The stored
            // width is left unchanged, so each later call follows the current tab width.
            layoutParams.width = tabWidth;
            return tabWidth;
        }
        return width;
    }

    @Override
    public int getHeight(int tabHeight) {
        if (height <= 0) {
            layoutParams.height = tabHeight;
            return tabHeight;
        }
        return height;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
