/*
 * The canvas is rotated only around super.onDraw, so the view's bounds and touch area stay
 * unrotated. save and restore keep the rotation from leaking into later drawing.
 */
package com.miriza.common.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned 45 degrees about its centre, for the slanted corner tag of a list row
 * (the order source "客服", "司机", "服务站").
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = 45;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The pivot is the centre, e.g. a 100x40 view turns about (50, 20).
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
