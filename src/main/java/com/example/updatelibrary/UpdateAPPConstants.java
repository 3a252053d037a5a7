/*
 * Shared constants: the version-check endpoint and the APK folder under SimpleSettings' base
 * directory.
 */
package com.example.updatelibrary;

import com.example.updatelibrary.utils.SimpleSettings;

public class UpdateAPPConstants {
    public static final String APPUPDATE_URL = "http://203.0.113.10:5247/v1/app_version_update";

    public static final String UPDATE_FOLDER = SimpleSettings.getBaseDir().getPath() + "/apk";
}
