// Replacement of blankj utilcode's ActivityUtils: starts from the top activity (or the
// application as a new task) and finishes the open activities of a class.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(new Intent(Utils.getApp(), clz));
    }

    public static void startActivity(Intent intent) {
        Context context = Utils.getApp();
        if (!Utils.ACTIVITIES.isEmpty()) {
            context = Utils.ACTIVITIES.getLast();
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        Utils.getApp();
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass().equals(clz)) {
                activity.finish();
            }
        }
    }
}
