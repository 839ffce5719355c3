package adnetwork;

import android.content.Context;

/**
 * Stand-in for the rewarded-video ad network (not rebuilt here): there is no ad to load, so every
 * request ends in a load failure and no ad is ever watched to the end.
 */
public class RewardedVideo {

    public interface Listener {
        void onOpened();

        void onClosed(boolean watchedToEnd);

        void onFailed(String error);
    }

    public RewardedVideo(Context context) {
    }

    public void show(Listener listener) {
        listener.onFailed("No ad network is available");
    }
}
