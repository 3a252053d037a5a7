// Plain stand-in for Umeng share's image: keeps the resource id or URL it is given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Object mSource;

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, String url) {
        mSource = url;
    }
}
