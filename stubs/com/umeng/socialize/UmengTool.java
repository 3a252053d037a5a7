// Plain stand-in for Umeng share's set-up checker: there is no WeChat set-up to check.
package com.umeng.socialize;

import android.app.Activity;

public class UmengTool {

    public static void checkWx(Activity activity) {
    }
}
