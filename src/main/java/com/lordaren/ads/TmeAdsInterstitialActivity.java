/*
 * Fills an ad layout from the ad held by the application. It chooses between a live media view and
 * a static cover bitmap, and hooks the call-to-action button up to the native ad.
 */
package com.lordaren.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivio.ledclock.R;
import com.evrivio.ledclock.util.MainApplication;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Shows the application's current CustomAd as an interstitial; when it closes, it sends the
 * "TmeAdsInterstitialActivityFinish" broadcast that CustomFacebookInterstitialAd reports as the
 * dismissal.
 */
public class TmeAdsInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tme_ads_interstitial);

        // The application must hold an ad before this screen starts, because a null result fails
        // at the next line.
        CustomAd ad = MainApplication.getInstance().getCurrentAd();
        NativeAd nativeAd = ad.getNativeAd();
        ((TextView) findViewById(R.id.tme_ad_title)).setText(nativeAd.getAdTitle());
        ((TextView) findViewById(R.id.tme_ad_body)).setText(nativeAd.getAdBody());
        Button callToAction = (Button) findViewById(R.id.tme_ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        ((ImageView) findViewById(R.id.tme_ad_icon)).setImageBitmap(ad.getIcon());
        ImageView cover = (ImageView) findViewById(R.id.tme_ad_cover);
        // When the media view is used, the cover image is hidden; otherwise the cover image gets
        // the ad's cover bitmap.
        if (ad.isShowMediaView()) {
            MediaView mediaView = (MediaView) findViewById(R.id.tme_ad_media);
            mediaView.setVisibility(View.VISIBLE);
            mediaView.setNativeAd(nativeAd);
            cover.setVisibility(View.GONE);
        } else {
            cover.setImageBitmap(ad.getCover());
        }
        // The call-to-action button is the only view this code registers with the native ad.
        nativeAd.registerViewForInteraction(callToAction);

        findViewById(R.id.tme_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sending from onDestroy rather than from the close handler covers any way the screen
        // ends, Back included, as long as it is destroyed.
        sendBroadcast(new Intent("TmeAdsInterstitialActivityFinish"));
    }
}
