/*
 * Reports page start and end to UmengAgent under the class name from getThisClassName, before the
 * superclass resume and pause run.
 */
package com.welvivik.foundation.base;

import com.welvivik.foundation.umeng.UmengAgent;

/**
 * 单个页面的基类 继承于BaseActivity 增加了Umeng页面统计功能
 */
public class SingleActivity extends BaseActivity {

    @Override
    protected void onResume() {
        UmengAgent.onPageStart(this.getThisClassName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengAgent.onPageEnd(this.getThisClassName());
        super.onPause();
    }

}
