package com.melnovio.tracking.environment;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device.
 */
@SuppressWarnings("deprecation")
public class DeviceInfo {

    /** An SSID that Android gives when it does not know it */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    public static String serialNumber(Context aContext) {
        return Build.SERIAL;
    }

    /** @return 1 if the wifi is on, else 0 */
    public static int wifiStatus(Context aContext) {
        return wifi(aContext).isWifiEnabled() ? 1 : 0;
    }

    public static String wifiMac(Context aContext) {
        WifiInfo info = wifi(aContext).getConnectionInfo();
        return known(info == null ? null : info.getMacAddress());
    }

    /** @return the SSID of the wifi network, null when unknown */
    public static String wifiSsid(Context aContext) {
        WifiInfo info = wifi(aContext).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || ssid.length() == 0 || UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        return ssid;
    }

    public static String androidId(Context aContext) {
        return known(Settings.Secure.getString(aContext.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static int screenHeight(Context aContext) {
        return aContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenWidth(Context aContext) {
        return aContext.getResources().getDisplayMetrics().widthPixels;
    }

    /** @return the screen density in dots per inch */
    public static int screenDensity(Context aContext) {
        return aContext.getResources().getDisplayMetrics().densityDpi;
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /** @return aValue, or "0" when it is unknown (null) */
    static String known(String aValue) {
        return aValue == null ? "0" : aValue;
    }

    private static WifiManager wifi(Context aContext) {
        return (WifiManager) aContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
