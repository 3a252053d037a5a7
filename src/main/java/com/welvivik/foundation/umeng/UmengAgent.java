/*
 * Static pass-throughs to MobclickAgent for page start and end tracking and for error reports.
 * Every argument is forwarded unchanged, so using the same page name on start and end is left to
 * the callers.
 */
package com.welvivik.foundation.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng统计的入口 页面统计和错误上报都经由MobclickAgent
 */
public class UmengAgent {

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }
}
