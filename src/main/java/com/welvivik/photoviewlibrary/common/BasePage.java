/*
 * Abstract base for one page of the viewer, holding its URL, host activity and a type fixed at
 * construction. The type is TYPE_IMAGE or TYPE_VIDEO and can be read back through getType.
 * Subclasses supply the view and lifecycle steps.
 */
package com.welvivik.photoviewlibrary.common;

import android.app.Activity;
import android.view.View;

/**
 * 类描述：页面的基类
 */
public abstract class BasePage {
    protected Activity context;
    protected String url;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private int type;

    public BasePage(String url, Activity context, int type) {
        this.url = url;
        this.context = context;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 初始化界面
     */
    public abstract View initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 页面重新显示
     */
    public abstract void onStart();

    /**
     * Called when the page is released, so subclasses free their players, tasks and view state
     * here.
     */
    public abstract void recycle();
}
