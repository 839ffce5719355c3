package com.renrovel.offline.controllers.App;

import android.content.Context;

import adnetwork.RewardedVideo;

/**
 * Shows a rewarded video ad; a trip started after a fully watched ad is premium for that trip.
 * Kept in the common data context under "AdManager".
 */
public class AdManager {

    public interface AdManagerInterface {
        void onAdOpened();

        void onAdClosed(boolean isLoadFullAd, String error);
    }

    private final RewardedVideo video;

    public AdManager(Context context) {
        this.video = new RewardedVideo(context);
    }

    public void show(final AdManagerInterface listener) {
        video.show(new RewardedVideo.Listener() {
            @Override
            public void onOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onClosed(boolean watchedToEnd) {
                listener.onAdClosed(watchedToEnd, null);
            }

            @Override
            public void onFailed(String error) {
                listener.onAdClosed(false, error);
            }
        });
    }
}
