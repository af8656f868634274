package com.melnovio.tracking.api;

import android.app.Activity;

import com.melnovio.tracking.core.SdkConfig;
import com.melnovio.tracking.core.network.get.EventSender;

/**
 * The tracking SDK's entry point: one tracker per app.
 */
public class TMUniversalTracking {

    /** The one tracker */
    private static TMUniversalTracking tracker;

    /** Sends the events */
    private EventSender sender;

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
     *            the activity the app was started with; its intent's data is the open URL
     */
    public void initialise(Activity aActivity) {
        SdkConfig.openUrl = aActivity.getIntent().getDataString();
        sender = new EventSender(aActivity);
    }

    /**
     * Sends the app load event (TMEvent=14).
     */
    public void trackAppload() {
        sender.sendAppload();
    }
}
