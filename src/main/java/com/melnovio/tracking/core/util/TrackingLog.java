package com.melnovio.tracking.core.util;

import android.util.Log;

import com.melnovio.tracking.core.SdkConfig;

/**
 * Class for a unified use of Log information
 * 
 */
public class TrackingLog {

    // **********************************
    // ****** Internal constants ********
    // **********************************
    /** The generic tag for every log */
    private static final String TAG = "TMUniversalSDK";


    /**
     * Verbose logging is disabled; does nothing.
     * 
     * @param aMessage
     *            The message
     */
    public static void logVerbose(String aMessage) {
    }

    /**
     * Debug logging is disabled; does nothing.
     * 
     * @param aMessage
     *            The message
     */
    public static void logDebug(String aMessage) {
    }

    /**
     * Outputs the error log (in DEBUG mode only!).
     * 
     * @param aMessage
     *            The message
     */
    public static void logError(String aMessage) {
        // Error, warning and info output only appears when SdkConfig.debugMode is set. Verbose and
        // debug output never appears.
        if (SdkConfig.debugMode) {
            Log.e(TAG, aMessage);
        }
    }

    /**
     * Outputs the warning log (in DEBUG mode only!).
     * 
     * @param aMessage
     *            The message
     */
    public static void logWarning(String aMessage) {
        if (SdkConfig.debugMode) {
            Log.w(TAG, aMessage);
        }
    }

    /**
     * Outputs the information log only if the debug mode is enabled
     * 
     * @param aMessage
     *            The message
     */
    public static void logInfo(String aMessage) {
        if (SdkConfig.debugMode) {
            Log.i(TAG, aMessage);
        }
    }

}
