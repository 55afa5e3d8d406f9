/*
 * Handles an install-referrer broadcast: the analytics campaign receiver processes the intent
 * first. Then, if the intent carries a non-empty "referrer" extra, the referrer is posted with the
 * device's Android ID through the REST API obtained for "harvester", and it is logged once that
 * call succeeds.
 */
package com.evrivio.ledclock.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.evrivio.ledclock.api.NetService;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReferrerReceiver extends CampaignTrackingReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String udid = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String referrer = intent.getStringExtra("referrer");
        Log.d("ReferrerLog", "referrer");
        // A missing or empty referrer skips the network call.
        if (referrer != null && referrer.length() >= 1) {
            NetService.getRestApi("harvester", context).logReferrer(udid, referrer, new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Log.d("ReferrerLog", "Refferer is " + referrer);
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        }
    }
}
