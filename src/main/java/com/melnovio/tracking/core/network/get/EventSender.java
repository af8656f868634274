package com.melnovio.tracking.core.network.get;

import android.content.Context;

import com.melnovio.tracking.core.SdkConfig;
import com.melnovio.tracking.core.util.SdkUtils;
import com.melnovio.tracking.core.util.TrackingLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends the events that TrackingUrlBuilder builds to the tracking server by GET, one after the
 * other on a background thread. An event that does not reach the server is kept and sent again
 * before the next one.
 */
public class EventSender {

    /** The preference key of the events not sent yet */
    private static final String PENDING_EVENTS = "TMPendingEvents";

    private static final int TIMEOUT_MS = 15000;

    /** The one background thread, which keeps the events in order; it ends when idle */
    private static final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        worker.allowCoreThreadTimeOut(true);
    }

    /** Android context */
    private final Context context;

    public EventSender(Context aContext) {
        this.context = aContext.getApplicationContext();
    }

    /**
     * Sends an app load event.
     */
    public void sendAppload() {
        send(null, false);
    }

    /**
     * Sends an install event with the android market's referrer data.
     * 
     * @param aReferrer
     *            the referrer query data, may be null
     */
    public void sendReferrer(String aReferrer) {
        send(aReferrer, true);
    }

    private void send(final String aReferrer, final boolean aFromMarket) {
        worker.execute(new Runnable() {

            @Override
            public void run() {
                SdkConfig.load(context);
                SdkUtils utility = new SdkUtils(context);
                TrackingUrlBuilder builder = new TrackingUrlBuilder(utility, context);
                Vector<String> events = utility.getList(PENDING_EVENTS);
                events.add(aFromMarket ? builder.buildReferrerUrl(aReferrer) : builder.buildInstallUrl());
                utility.markSdkActive();
                while (!events.isEmpty() && get(events.firstElement())) {
                    utility.logEventMessages(events.firstElement(), "Install event sent", "Custom action sent");
                    events.remove(0);
                }
                utility.putList(PENDING_EVENTS, events);
            }
        });
    }

    /**
     * Sends one event.
     * 
     * @param aParams
     *            the event's GET parameters
     * @return true if the server received it
     */
    private boolean get(String aParams) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(SdkConfig.serverUrl + aParams).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            TrackingLog.logInfo("Tracking server answered " + connection.getResponseCode());
            return true;
        } catch (IOException e) {
            TrackingLog.logWarning("Event not sent, kept for later: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
