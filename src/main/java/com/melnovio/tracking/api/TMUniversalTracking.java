package com.melnovio.tracking.api;

import android.app.Activity;

/**
 * The tracking SDK's entry point: one tracker per app.
 */
public class TMUniversalTracking {

    /** The one tracker */
    private static TMUniversalTracking tracker;

    /**
     * Returns the app's tracker.
     * 
     * @return the tracker
     */
    public static synchronized TMUniversalTracking getTracker() {
        if (tracker == null) {
            tracker = new TMUniversalTracking();
        }
        return tracker;
    }

    /**
     * Prepares the tracker; call it before any event.
     * 
     * @param aActivity
     *            the activity the app was started with
     */
    public void initialise(Activity aActivity) {
    }

    /**
     * Sends the app load event (TMEvent=14).
     */
    public void trackAppload() {
    }
}
