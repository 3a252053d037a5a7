/*
 * Runs a single sign-on login in an embedded WebView and turns the ticket it returns into an app
 * session. onCreate configures the WebView, installs the client built in initWebView and loads the
 * login page with an encoded service address. When a navigated URL contains a ticket, the client
 * hands it to a login presenter instead of loading it. A successful login stores the user on the
 * application object, then getStationInfo fetches the station for that user's token, stores it and
 * replaces the task with MainActivity, while a progress bar covers page loads and both network
 * calls.
 */
package com.welvivik.hy.station.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.miriza.common.utils.LogUtils;
import com.welvivik.hy.station.AppBaseActivity;
import com.welvivik.hy.station.MyApplication;
import com.welvivik.hy.station.R;
import com.blankj.utilcode.util.ToastUtils;
import com.infrastructure.net.ApiResponse;
import com.telbelix.entity.StationInfo;
import com.telbelix.entity.UserInfo;
import com.telbelix.presenter.BasePresenter;
import com.telbelix.presenter.SsoLoginPresenterImpl;
import com.telbelix.presenter.basedata.QueryStationInfoPresenterImpl;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SsoLoginActivity extends AppBaseActivity {
    private static final String TAG = "SsoLoginActivity";
    /**
     * Looked up in onCreate and used by the client callbacks, the back-key handling and onDestroy.
     */
    private android.webkit.WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_sso_login);
        super.onCreate(savedInstanceState);
        webView = (android.webkit.WebView) findViewById(R.id.wv_news);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled because the login page is loaded and run inside this view rather
        // than in a browser.
        webSettings.setJavaScriptEnabled(true);
        // No cache is used, so each visit fetches the login page from the server again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮
        /**
         * 重写WebViewClient
         */
        initWebView();
        String url = "https://accounts.example/mlogin";
        String token = "http://203.0.113.10:8071/hytboss/#/home";
        // The service address is percent-encoded so its colon, slashes and '#' stay inside the
        // query value; left raw, the '#' would end the query and begin a fragment.
        try {
            token = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.logd(TAG, LogUtils.getThreadName() + "转码后token:" + token);
        // The result has the form "<login page>?service=<encoded service address>".
        String fullUrl = String.format("%s?service=%s", url, token);
        LogUtils.logd(TAG, LogUtils.getThreadName() + "fullUrl:" + fullUrl);

        webView.loadUrl(fullUrl);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also removes the WebView's disk cache files, not just the in-memory cache.
        webView.clearCache(true);
    }

    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>url：" + url);
                String tag = "ticket";
                if (!TextUtils.isEmpty(url) && url.contains(tag)) {
                    int index = url.indexOf(tag);
                    // Takes everything after "ticket" plus one character. For "...?ticket=ST-42"
                    // the index points at "ticket", skipping 6 + 1 characters leaves "ST-42", so
                    // the '=' is dropped.
                    String ticket = url.substring(index + tag.length() + 1);
                    LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>ticket received");
                    BasePresenter.SsoLoginPresenter ssoLoginPresenter = new SsoLoginPresenterImpl(SsoLoginActivity.this, new SsoLoginPresenterImpl.SsoLoginCallBack() {
                        @Override
                        public void loginSuccess(UserInfo body) {
                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> " + body);
                            MyApplication app = (MyApplication) getApplication();
                            // Marks the stored user as auto-login before saving it under its
                            // account id.
                            body.setIsAuto("true");
                            app.setUserInfo(body.getAccountId(), body);
                            MobclickAgent.onProfileSignIn(body.getAccountId());
                            // The station lookup uses the token from the login response, so it can
                            // only start after a successful login.
                            getStationInfo(body.getToken());
                        }

                        @Override
                        public void loginFail(int resultCode, String message) {
                            // Hides the spinner shown before sLogin so a failed login doesn't
                            // leave it spinning.
                            progressBar.setVisibility(View.GONE);
                            LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
                            ToastUtils.showShort(message);
                        }
                    });

                    // Shown before the request starts; hidden again by loginFail or by either
                    // station-info callback.
                    progressBar.setVisibility(View.VISIBLE);
                    ssoLoginPresenter.sLogin(ticket);
                } else {
                    // Any URL without a ticket is loaded in the same view, keeping the whole login
                    // flow inside the app.
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //开始加载网页时要做的工作
                LogUtils.logd(TAG, LogUtils.getThreadName());
                // The same progress bar serves both page loads and network calls, so a page
                // finishing can hide it while a request is still running.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成之后要做的工作
                LogUtils.logd(TAG, LogUtils.getThreadName());
                progressBar.setVisibility(View.GONE);

            }


        });

    }

    /**
     * Second step after login: queries the station for the user's token, and on a non-null
     * response stores it and opens MainActivity.
     */
    private void getStationInfo(String token) {
        BasePresenter.QueryStationInfoPresenter queryStationInfoPresenter = new QueryStationInfoPresenterImpl(this, new QueryStationInfoPresenterImpl.StationInfoCallBack() {
            @Override
            public void stationInfoSuccess(ApiResponse<StationInfo> response) {
                progressBar.setVisibility(View.GONE);
                // A null response only hides the spinner; the user stays on the login screen.
                if (response != null) {
                    StationInfo stationInfo = response.getData();
                    LogUtils.logd(TAG, LogUtils.getThreadName() + "stationInfo:" + stationInfo);
                    myApplication.setStationInfo(stationInfo);
                    Intent intent = new Intent(SsoLoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the current back stack, so Back
                    // from MainActivity can't return to this login page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void stationInfoFail(int resultCode, String message) {
                ToastUtils.showShort(message);
                progressBar.setVisibility(View.GONE);
                LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>> resultCode:" + resultCode + ",message:" + message);
            }
        });
        queryStationInfoPresenter.queryStationInfo(token);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is consumed; for every other key the method returns false without
        // calling super.
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handle = true;
            // Back steps through the WebView's history, unless the page is blank or there is no
            // history, in which case the activity closes.
            if (webView != null && !"about:blank".equals(webView.getUrl()) && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return handle;
    }
}
