package com.melnovio.tracking.environment;

import java.util.Locale;

/**
 * The user's region.
 */
public class RegionInfo {

    /** @return the country code of the device's locale */
    public static String country() {
        return Locale.getDefault().getCountry();
    }
}
