/*
 * Keeps at most one DownloadTask, as Gson JSON under key "task" in the private "breakpoint"
 * preferences. BreakpointLoadService reads it back to resume the same apk.
 */
package com.example.updatelibrary.breakpoint;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 下载任务（断点）保存在 SharedPreferences 中，下次可继续下载
 */
public class BreakpointSPUtil {

    private static final String SP_NAME = "breakpoint";
    private static final String KEY_TASK = "task";

    public static DownloadTask getTask(Context context) {
        String json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TASK, null);
        // No stored value gives null, which makes the service start a new task.
        return json == null ? null : new Gson().fromJson(json, DownloadTask.class);
    }

    /**
     * A null task removes the key, since putString with null acts as remove. apply writes
     * asynchronously.
     */
    public static void setTask(Context context, DownloadTask task) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_TASK, task == null ? null : new Gson().toJson(task)).apply();
    }
}
