/*
 * Converts dp to pixels, with +0.5f rounding: 10 dp at density 1.5 is 15.0+0.5, cut to 15, and 3
 * dp gives 4.5+0.5 = 5.
 */
package com.miriza.common.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
