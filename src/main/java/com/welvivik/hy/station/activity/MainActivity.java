/*
 * Hosts the two home tabs, remembers which one is shown, and ties a static instance and the
 * base-data service to this screen's life. Tab switching runs through switchTab, which finds
 * fragments by tag and only shows or hides them. The current tab lives in mCurrentTab and survives
 * recreation through the saved bundle. onDestroy undoes the static instance and the service only
 * for the instance that is still current.
 */
package com.welvivik.hy.station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.R;
import com.welvivik.hy.station.fragment.HistoryFragment;
import com.welvivik.hy.station.fragment.IndexPageFragment;
import com.welvivik.hy.station.service.BaiduLocationService;
import com.welvivik.hy.station.service.QueryBaseDataService;

/**
 * 主页面：首页（IndexPageFragment）与历史工单（HistoryFragment）两个标签。
 * The login screens open it with NEW_TASK|CLEAR_TASK; the work-order screens open it with a plain
 * intent and finish, which reaches the live instance (launchMode singleTask) through onNewIntent.
 * It also starts QueryBaseDataService, whose presenters take this screen from getInstance().
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Fragment tags let switchTab find the fragments the manager restored after a recreation,
     * instead of adding duplicates.
     */
    private static final String TAG_INDEX = "index";
    private static final String TAG_HISTORY = "history";
    private static final String KEY_TAB = "tab";
    private static final int TAB_INDEX = 0;
    private static final int TAB_HISTORY = 1;

    /**
     * The live instance, read by QueryBaseDataService; set before the service is started and
     * cleared when this instance is destroyed.
     */
    private static MainActivity sInstance;

    private TextView mTvTabIndex;
    private TextView mTvTabHistory;
    /**
     * Starts at -1, which matches no tab, so the first switchTab call never takes its early
     * return.
     */
    private int mCurrentTab = -1;

    /**
     * Returns null while no MainActivity is alive or after the current one was destroyed; callers
     * get null in that case.
     */
    public static AppBaseActivity getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view is set before super.onCreate so the views exist when the base class
        // runs initViews.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // A newer instance overwrites an older one; the older one's onDestroy then leaves
        // sInstance alone because of its identity check.
        sInstance = this;
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> JUMP_FLAG:" + getIntent().getStringExtra("JUMP_FLAG"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTabIndex = findViewById(R.id.tv_tab_index);
        mTvTabHistory = findViewById(R.id.tv_tab_history);
        mTvTabIndex.setOnClickListener(this);
        mTvTabHistory.setOnClickListener(this);
        // After a recreation the fragment manager has restored both fragments; only the tab state
        // is taken back.
        int tab = savedInstanceState == null ? TAB_INDEX : savedInstanceState.getInt(KEY_TAB, TAB_INDEX);
        // Example: recreated while on history, the bundle holds 1 and mCurrentTab is -1 again, so
        // switchTab(1) shows the restored HistoryFragment and hides the restored index page.
        switchTab(tab);
    }

    @Override
    protected void loadData() {
        // The station's base data (service staff, maintenance and repair items, close, radius and
        // refuse types) is loaded once per service creation; getInstance() is already set here.
        startService(new Intent(getApplicationContext(), QueryBaseDataService.class));
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so the location service is started each time,
        // not only once.
        super.onResume();
        // The position fills MyApplication's longitude and latitude, which the scan (receive car)
        // and the work-order screens check; started as the work-order screens start it.
        BaiduLocationService.start(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent rather than the one that first
        // created the screen.
        setIntent(intent);
        LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> onNewIntent");
        // Back from a finished job (new order, repair, timeout, closed order): show the home page,
        // whose counts reload in its onStart.
        switchTab(TAB_INDEX);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initViews; getInt falls back to TAB_INDEX only when the key is missing.
        outState.putInt(KEY_TAB, mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        // Identity check: if a newer MainActivity already replaced sInstance, destroying this
        // older one must not clear it or stop the service the newer one relies on.
        if (sInstance == this) {
            sInstance = null;
            // Stopped with its screen, so the next login's MainActivity loads the base data again.
            stopService(new Intent(getApplicationContext(), QueryBaseDataService.class));
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.tv_tab_index:
                switchTab(TAB_INDEX);
                break;
            case R.id.tv_tab_history:
                switchTab(TAB_HISTORY);
                break;
        }
    }

    /**
     * Shows one page and hides the other; each fragment is created on its first show and kept.
     */
    private void switchTab(int tab) {
        // A tap on the tab already shown does nothing, and no empty transaction is committed.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragments are looked up by tag each time rather than held in fields, so fragments
        // restored by the manager are reused.
        Fragment index = manager.findFragmentByTag(TAG_INDEX);
        Fragment history = manager.findFragmentByTag(TAG_HISTORY);
        if (tab == TAB_INDEX) {
            if (index == null) {
                // The first show adds the page into fl_main_content under its tag, which later
                // lookups find.
                transaction.add(R.id.fl_main_content, new IndexPageFragment(), TAG_INDEX);
            } else {
                transaction.show(index);
            }
            // The other page is hidden, not removed, so its fragment and views stay alive for the
            // next switch.
            if (history != null) {
                transaction.hide(history);
            }
        } else {
            if (history == null) {
                transaction.add(R.id.fl_main_content, new HistoryFragment(), TAG_HISTORY);
            } else {
                transaction.show(history);
            }
            if (index != null) {
                transaction.hide(index);
            }
        }
        // commitAllowingStateLoss lets onNewIntent switch tabs even after the state was saved. The
        // cost is that such a change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        // The field is updated at once, while the committed transaction runs later,
        // asynchronously.
        mCurrentTab = tab;
        // The selected tab's label gets colorPrimary and the other gets color_666666.
        mTvTabIndex.setTextColor(getResources().getColor(tab == TAB_INDEX ? R.color.colorPrimary : R.color.color_666666));
        mTvTabHistory.setTextColor(getResources().getColor(tab == TAB_HISTORY ? R.color.colorPrimary : R.color.color_666666));
    }
}
