package com.melnovio.tracking.core.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;
import java.util.Vector;

public class SdkUtils {


    // *********************************
    // ******* ATTRIBUTES **************
    // *********************************
    private final SharedPreferences prefs;
    private final Context appContext;
    private boolean firstRun = true;


    public SdkUtils(Context aContext) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.appContext = aContext.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences("global", Context.MODE_PRIVATE);
        // The first-run flag is read once here from the TMSDKActive key, which markSdkActive
        // writes.
        if (contains("TMSDKActive")) {
            this.firstRun = false;
        } else {
            this.firstRun = true;
        }
    }

    /**
     * Returns the current time in milliseconds multiplied by 1000000
     * 
     * @return current time value sent as nano time
     */
    public final long currentTimeNanos() {
        // The value only has millisecond resolution, so its last six digits are always zero. It
        // stays within long range while the millisecond count is below about 9.22e12.
        return (System.currentTimeMillis() * 1000000);
    }

    /**
     * Returns the time zone offset from UTC, in seconds. It is equivalent to the amount of seconds
     * to be added in order to get (from) UTC time.
     * 
     * @return Time zone offset from UTC (in seconds)
     */
    public final long timeZoneOffset() {
        Calendar calendar = Calendar.getInstance();
        // Both offsets are in milliseconds. For example, a zone 1 hour ahead during daylight
        // saving gives 3,600,000 + 3,600,000 = 7,200,000 ms, which is 7200 s.
        return (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 1000;
    }

    /**
     * Returns the time zone
     * 
     * @return Time zone offset from UTC
     */
    public final String timeZone() {
        // Integer division truncates toward zero, so half-hour zones lose their minutes. For
        // example, 19800 s gives "UTC+5" and -12600 s gives "UTC-3".
        final long offset = timeZoneOffset() / 3600;
        String result = "UTC";

        // A negative long already carries its "-" when concatenated. Zero becomes "UTC+0".
        if (offset < 0) {
            result += offset;
        } else {
            result += "+" + offset;
        }

        return result;
    }

    // *******************************************
    //  Shared preferences wrapper functions
    // *******************************************


    /**
     * Checks if this preference key already exists in the private shared preferences.
     * 
     * @param aKey
     *            the preference key
     * @return true if it exists
     */
    public boolean contains(String aKey) {
        return prefs.contains(aKey);
    }

    /**
     * Puts data into the private shared preferences.
     * 
     * @param aKey
     *            the preference key
     * @param aValue
     *            the preference value
     */
    public void putValue(String aKey, String aValue) {
        // also write synchronously
        prefs.edit().putString(aKey, aValue).commit();
    }

    /**
     * Gets data from the private shared preferences.
     * 
     * @param aKey
     *            the preference key
     * @return the preference value if the key exists, null otherwise
     */
    public String getValue(String aKey) {
        return prefs.getString(aKey, null);
    }

    /**
     * Puts a list to shared preferences, joined with spaces.
     * 
     * @param aKey
     *            the name of the key
     * @param aVector
     *            the list to put
     */
    public void putList(String aKey, Vector<String> aVector) {
        // An empty vector is stored as "", which getList reads back as an empty vector.
        if (aVector.size() > 0) {
            StringBuilder tempList = new StringBuilder();
            // All but the last element get a trailing space, so there is no separator at the end.
            for (int i = 0; i < aVector.size() - 1; i++) {
                tempList.append(aVector.elementAt(i)).append(" ");
            }
            tempList.append(aVector.lastElement());
            putValue(aKey, tempList.toString());
        } else {
            putValue(aKey, "");
        }
    }

    /**
     * Gets a list from the settings.
     * 
     * @param aKey
     *            the name of the key
     * @return A Vector<String> with the data. An empty list if nothing was found.
     */
    public Vector<String> getList(String aKey) {
        String fromDisk = getValue(aKey);

        if ((fromDisk == null) || (fromDisk.length() == 0)) {
            return new Vector<String>();
        }

        // Elements that contain spaces do not round-trip; ["a", "b c"] comes back as ["a", "b",
        // "c"]. Trailing empty elements are dropped by split.
        String[] elements = fromDisk.split(" ");
        Vector<String> result = new Vector<String>();
        for (String e : elements) {
            result.add(e);
        }
        return result;
    }

    // ****************************************
    // Methods to query a system attribute
    // ****************************************

    /**
     * Checks if the app has the permission to use the given feature.
     * 
     * @param ctx
     *            the application context
     * @param aPermission
     *            the permission to check
     * @return true if the application has rights for the given permission. False otherwise
     */
    public static boolean hasPermission(Context ctx, String aPermission) {
        // checkCallingOrSelfPermission also passes if the calling process of an IPC holds the
        // permission.
        return ctx.checkCallingOrSelfPermission(aPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether the Internet permission is present.
     */
    public void checkInternetPermission() {
        if (!hasPermission(appContext, Manifest.permission.INTERNET)) {
            TrackingLog.logError("Melnovio Tracking SDK needs android.permission.INTERNET to operate properly.");
            TrackingLog.logError("Please add the needed permission(s) to your AndroidManifest.xml");
        }
    }

    /**
     * Increments and updates a preference key.
     * 
     * @param aKey
     *            the key to be incremented
     * @return the new value (after incrementation)
     */
    public int incrementCounter(String aKey) {
        // A missing key starts the counter at 1.
        int result = 1;
        if (contains(aKey)) {
            // The stored value must be a decimal int, otherwise parseInt throws
            // NumberFormatException.
            result = Integer.parseInt(getValue(aKey)) + 1;
        }
        putValue(aKey, String.valueOf(result));
        return result;
    }

    // *******************************************
    // Log methods
    // *******************************************
    /**
     * Logs the event messages depending on the given GET URL
     * 
     * @param aURL
     *            the GET URL that will be sent
     * @param a14Message
     *            the message when the TMEvent=14 was detected
     * @param a15Message
     *            the message when the TMEvent=15 was detected
     */
    public void logEventMessages(String aURL, String a14Message, String a15Message) {
        // The two checks are independent, so each event type logs only its own message.
        if (aURL.contains("TMEvent=14")) {
            TrackingLog.logInfo(a14Message);
        }
        if (aURL.contains("TMEvent=15")) {
            TrackingLog.logInfo(a15Message);
        }
    }

    /**
     * Marks the SDK as "currently running": detects the first SDK run in the "future"
     */
    public void markSdkActive() {
        // The in-memory flag is cleared as well as persisted, so isFirstRun changes within this
        // instance too.
        firstRun = false;
        putValue("TMSDKActive", "1");
    }

    /**
     * Checks whether this is the first SDK run since the app installation.
     * 
     * @return true if this is the first SDK run for this app
     */
    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * Checks whether the current API level is at least as big as the given one.
     * 
     * @param aVersion
     *            the new version
     * @return true if the current API level is at least this one
     */
    public static boolean isApiLevelAtLeast(int aVersion) {
        return getApiLevel() >= aVersion;
    }

    /**
     * Returns the current API level value.
     * 
     * @return the current API level
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Checks whether the app scan was already done for this app.
     * 
     * @return true if it was already done
     */
    public boolean didAppScan() {
        return contains("TMDidAppScan");
    }

    /**
     * Marks the app scan as done
     */
    public void markAppScanned() {
        putValue("TMDidAppScan", "1");
    }
}
