package com.melnovio.tracking.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnovio.tracking.core.util.SdkUtils;
import com.melnovio.tracking.environment.exceptions.EnvironmentException;

import java.io.File;
import java.util.UUID;

/**
 * Facts about the app itself.
 */
public class AppInfo {

    /**
     * Tells whether the SDK runs for the first time since the app was installed.
     * 
     * @param aUtility
     *            the utility object
     * @return 1 on the first run, 0 after
     */
    public static int newInstall(SdkUtils aUtility) {
        return aUtility.isFirstRun() ? 1 : 0;
    }

    /**
     * Returns this installation's id, made on the first call and kept.
     * 
     * @param aUtility
     *            the utility object
     * @return the install id
     */
    public static String installId(SdkUtils aUtility) {
        String id = aUtility.getValue("TMInstallID");
        if (id == null) {
            id = UUID.randomUUID().toString();
            aUtility.putValue("TMInstallID", id);
        }
        return id;
    }

    public static String appName(Context aContext) {
        return aContext.getApplicationInfo().loadLabel(aContext.getPackageManager()).toString();
    }

    public static String appVersion(Context aContext) {
        return DeviceInfo.known(packageInfo(aContext).versionName);
    }

    public static String bundleIdentifier(Context aContext) {
        return aContext.getPackageName();
    }

    /** @return when the app was first installed (ms since 1970) */
    public static long installTime(Context aContext) {
        return packageInfo(aContext).firstInstallTime;
    }

    /** @return when the app was last updated (ms since 1970) */
    public static long updateTime(Context aContext) {
        return packageInfo(aContext).lastUpdateTime;
    }

    /** @return the size of the app's package file in bytes, 0 when unknown */
    public static long appSize(Context aContext) {
        String apk = aContext.getApplicationInfo().sourceDir;
        return apk == null ? 0 : new File(apk).length();
    }

    private static PackageInfo packageInfo(Context aContext) {
        try {
            return aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new EnvironmentException("The app's own package is unknown: " + e.getMessage());
        }
    }
}
