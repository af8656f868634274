package com.melnovio.tracking.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melnovio.tracking.core.util.TrackingLog;

/**
 * The SDK's settings. The auth token and the tracking server's address come from the application's
 * meta-data in AndroidManifest.xml: "melnovio.tracking.authToken" and "melnovio.tracking.server".
 */
public class SdkConfig {

    /** Logs and marks the events as debug ones when true */
    public static boolean debugMode = false;

    /** The app's token at the tracking server (never null) */
    public static String authToken = "";

    /** The URL the app was opened with, null when none */
    public static String openUrl = null;

    /** The tracking server's address; the events' parameters are appended to it */
    public static String serverUrl = null;

    /**
     * Reads the settings from the application's meta-data.
     * 
     * @param aContext
     *            the application context
     */
    public static void load(Context aContext) {
        try {
            Bundle metaData = aContext.getPackageManager().getApplicationInfo(aContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                authToken = metaData.getString("melnovio.tracking.authToken", "");
                serverUrl = metaData.getString("melnovio.tracking.server");
            }
        } catch (PackageManager.NameNotFoundException e) {
            TrackingLog.logError("Cannot read the app's meta-data: " + e.getMessage());
        }
    }
}
