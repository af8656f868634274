package com.melnovio.tracking.environment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The attribution id that the Facebook app shares with other apps.
 */
public class AttributionInfo {

    private static final Uri FB_ATTRIBUTION_URI = Uri
            .parse("content://com.facebook.katana.provider.AttributionIdProvider");

    /**
     * Returns the Facebook attribution id.
     * 
     * @param aContext
     *            the application context
     * @return the id, "0" when the Facebook app is not installed or gives none
     */
    public static String fbAttribution(Context aContext) {
        String result = "0";
        Cursor cursor = null;
        try {
            cursor = aContext.getContentResolver().query(FB_ATTRIBUTION_URI, new String[] { "aid" }, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = DeviceInfo.known(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            result = "0";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
