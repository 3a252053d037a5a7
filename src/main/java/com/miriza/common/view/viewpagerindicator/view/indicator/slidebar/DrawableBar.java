/*
 * Supplies a slide view for a tab indicator whose background is a drawable, given directly or as a
 * resource id. Its size comes from the drawable's intrinsic dimensions rather than the tab's, and
 * its gravity defaults to bottom.
 */
package com.miriza.common.view.viewpagerindicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableBar implements ScrollBar{

    protected View view;
    /**
     * No constructor writes this. Only setColor does, storing a colour value, and getColor returns
     * it.
     */
    protected int drawableId;
    protected Drawable drawable;
    protected Gravity gravity;

    public DrawableBar(Context context, Drawable drawable) {
        this(context, drawable, Gravity.BOTTOM);
    }

    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        this.view = new View(context);
        this.drawable = drawable;
        this.view.setBackgroundDrawable(drawable);
        this.gravity = gravity;
    }

    public DrawableBar(Context context, int drawableId) {
        this(context, drawableId, Gravity.BOTTOM);
    }

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        // Resolves the resource id to a Drawable before delegating, so the id itself is not kept
        // in drawableId.
        this(context, context.getResources().getDrawable(drawableId), gravity);
    }
    
    public int getColor() {
        return drawableId;
    }

    /**
     * Replaces the drawable background on the view with a solid colour. getWidth and getHeight
     * still read the drawable passed at construction.
     */
    public void setColor(int color) {
        this.drawableId = color;
        this.view.setBackgroundColor(color);
    }

    /**
     * Returns this so calls can be chained.
     */
    public DrawableBar setGravity(Gravity gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        // Ignores tabWidth. A drawable with no intrinsic size reports -1, which is passed straight
        // through.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight(int tabHeight) {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
