/*
 * Template for activities. onCreate fixes the order of three abstract setup hooks, so fields are
 * ready before views are bound and views exist before data loading starts. Subclasses only fill in
 * the steps.
 */
package com.infrastructure.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.infrastructure.net.RequestManager;

/**
 * Base of the app's screens. A screen sets its layout before calling super.onCreate, which then
 * runs initVariables(), initViews(Bundle) and loadData() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Not assigned in this class; a subclass creates it, e.g. with new RequestManager(this).
     */
    protected RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so the AppCompat setup is done before any hook touches views.
        super.onCreate(savedInstanceState);
        initVariables();
        initViews(savedInstanceState);
        loadData();
    }

    /** Reads the intent and sets up fields. */
    protected abstract void initVariables();

    /** Looks up and binds the views. */
    protected abstract void initViews(Bundle savedInstanceState);

    /** Starts the screen's first requests. */
    protected abstract void loadData();
}
