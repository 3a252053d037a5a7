/*
 * Collects update-check settings through a builder and hands them to an UpdateAgent, which runs
 * the check. build creates the manager, and each checkUpdates call creates a fresh UpdateAgent
 * from that same builder. The agent receives the builder's own header and parameter lists, so
 * settings changed on the builder after build still reach later checks.
 */
package com.miriza.update_v1;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.annotation.NonNull;

import com.miriza.common.utils.LogUtils;
import com.miriza.update_v1.entity.HttpHeader;
import com.miriza.update_v1.entity.HttpParameter;
import com.miriza.update_v1.interfaces.IUpdatePrompter;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";

    private Activity activity;
    private UpdateAgent updateAgent;
    /**
     * Kept whole rather than copied; the agent reads its url, lists, flags, prompter and dialog
     * from it on each check.
     */
    private Builder builder;

    private AppUpdateManager(Builder builder) {
        activity = builder.activity;
        this.builder = builder;
    }

    public void checkUpdates() {
        LogUtils.logd(TAG, LogUtils.getThreadName());
        // Replaces any earlier agent on every call. The url is read again from the builder inside
        // the agent.
        updateAgent = new UpdateAgent(activity, builder.url, builder);
        updateAgent.checkUpdates();
    }

    public static class Builder {
        Activity activity;
        String url;
        /**
         * File name for the downloaded package unless setApkName replaces it.
         */
        String apkName = "temp.apk";

        List<HttpHeader> headers = new ArrayList<>();
        List<HttpParameter> parameters = new ArrayList<>();
        /**
         * Null lets UpdateAgent keep its own default progress dialog.
         */
        DialogFragment dialogFragment = null;
        /**
         * Starts false here. The agent always copies this field, which overrides its own default
         * of true.
         */
        boolean isAutoCheck;
        /**
         * Null makes UpdateAgent fall back to a DefaultUpdatePrompter.
         */
        IUpdatePrompter mPrompter;

        public Builder(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        public Builder setDialogFragment(DialogFragment dialogFragment) {
            this.dialogFragment = dialogFragment;
            return this;
        }

        /**
         * Stored as isAutoCheck and passed on to CheckUpdateTask.
         */
        public Builder setIsAutoCheck(boolean isCustomCheck) {
            this.isAutoCheck = isCustomCheck;
            return this;
        }

        public Builder setApkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder addHttpHeader(HttpHeader header) {
            headers.add(header);
            return this;
        }

        public Builder addHttpParameter(HttpParameter parameter) {
            parameters.add(parameter);
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }

        public Builder setPrompter(@NonNull IUpdatePrompter prompter) {
            this.mPrompter = prompter;
            return this;
        }
    }
}
