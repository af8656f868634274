package com.melnovio.tracking.environment;

import com.melnovio.tracking.core.util.SdkUtils;

/**
 * What the Android version the app runs on still gives apps, by number: 0 IMEI and serial numbers,
 * 1 carrier, 2 wifi (MAC address), 3 ANDROID_ID.
 */
public class Capabilities {

    /**
     * Tells whether this Android version supports the given capability.
     * 
     * @param aCapability
     *            the capability's number
     * @return true if its values are real ones
     */
    public static boolean supports(int aCapability) {
        switch (aCapability) {
            case 0:
                // Android 10 hides the IMEI and the serial numbers from apps
                return !SdkUtils.isApiLevelAtLeast(29);
            case 2:
                // Android 6 gives apps the same fake MAC address everywhere
                return !SdkUtils.isApiLevelAtLeast(23);
            default:
                return true;
        }
    }
}
