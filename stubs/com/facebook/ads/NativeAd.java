// A plain stand-in for the Facebook Audience Network SDK, which can't be had here:
// a load answers as loaded on the main looper; the ad's title is its placement id, its icon and
// cover are images on the fake host cdn.example, and a click on the registered view reports
// onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class NativeAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public String getAdTitle() {
        return placementId;
    }

    public String getAdSubtitle() {
        return "Sponsored";
    }

    public String getAdBody() {
        return "An ad for " + placementId;
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    public String getAdSocialContext() {
        return "Liked by your friends";
    }

    public Image getAdIcon() {
        return new Image("http://cdn.example/ads/" + placementId + "/icon.png");
    }

    public Image getAdCoverImage() {
        return new Image("http://cdn.example/ads/" + placementId + "/cover.png");
    }

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(NativeAd.this);
            }
        });
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(image.getUrl()).into(imageView);
    }

    public static class Image {

        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
