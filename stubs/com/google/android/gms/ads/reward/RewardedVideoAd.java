// Stand-in for Google Mobile Ads (not the real SDK): ads "load" at once and show nothing real.
// Showing tells the listener opened, started, completed, rewarded and closed, and uses the video
// up until the next loadAd.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, PublisherAdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onRewardedVideoAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() { });
            listener.onRewardedVideoAdClosed();
        }
    }
}
