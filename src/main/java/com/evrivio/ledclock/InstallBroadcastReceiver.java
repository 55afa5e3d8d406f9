package com.evrivio.ledclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrivio.ledclock.util.ApplyUtils;

/**
 * When the required app is installed, tells the download screen with a broadcast whose action is
 * this app's package name.
 */
public class InstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ApplyUtils.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
            context.sendBroadcast(new Intent(context.getPackageName()));
        }
    }
}
