/*
 * Saves and reads one long value, "lastTime", in the app-private preferences file "AppUpdate", so
 * both methods share that key.
 */
package com.miriza.update_v1.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.miriza.common.utils.LogUtils;

public class UpdateUtils {
	private static final String TAG = "UpdateUtils";
	private static final String TABLE_NAME = "AppUpdate";
	
	public static void saveLastTimes(Activity activity,long time){
		SharedPreferences sp = activity
				.getSharedPreferences(TABLE_NAME,
						Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("lastTime", time);
		// commit writes synchronously and blocks the caller until the write finishes.
		editor.commit();
		LogUtils.logd(TAG,LogUtils.getThreadName());
	}

	public static long getLastTimes(Activity activity){
		SharedPreferences sp = activity
				.getSharedPreferences(TABLE_NAME,
						Activity.MODE_PRIVATE);
		// Returns 0 when no time has been saved yet.
		long lastTimes = sp.getLong("lastTime", 0);
		return lastTimes;
	}
}
