package com.melnovio.tracking.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.tracking.core.network.get.EventSender;

/**
 * Receives the android market's INSTALL_REFERRER broadcast and sends its referrer data to the
 * tracking server.
 */
public class TMInstallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        new EventSender(aContext).sendReferrer(aIntent.getStringExtra("referrer"));
    }
}
