/*
 * Manages the app's banner, interstitial and rewarded video ads from the Google Mobile Ads SDK.
 * The constructor initialises the SDK and starts loading all three. Callers then attach the banner
 * to a layout, ask before showing an interstitial and request rewarded videos. Each full-screen ad
 * keeps the caller's delegate in a field until the matching SDK callback fires, then clears it.
 * Failed loads retry after 3 seconds, or after 30 seconds once more than five have failed in a
 * row. A purchase reported by WcwHelper.isPurchased suppresses the banner and interstitials.
 */
package com.talvotec.crossword.word.palace.Helpers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvotec.crossword.word.palace.AppDelegate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Calendar;

public class WcwAdMngr implements RewardedVideoAdListener
{

    /**
     * MobileAds.initialize runs first so the SDK has the app key before any ad is created or
     * loaded.
     */
    public WcwAdMngr()
    {
        MobileAds.initialize(AppDelegate.ctx, WcwHelper.adKeyApp);
        initBanner();
        initInterstitial();
        initRewarded();
    }

    // region Banner

    AdView adViewBanner;

    private void initBanner()
    {
        // The banner is built once, so the same view is moved between layouts rather than
        // recreated for each screen.
        adViewBanner = new AdView(AppDelegate.ctx);

        adViewBanner.setAdSize(AdSize.BANNER);
        adViewBanner.setAdUnitId(WcwHelper.adKeyBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adViewBanner.loadAd(adRequest);

        // Each override only calls super, so banner events change no state in this class.
        adViewBanner.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    public Boolean isBannerInLayout()
    {
        if(adViewBanner == null)
        {
            return false;
        }

        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window, so a detached banner reads as false.
        return adViewBanner.isShown();
    }

    /**
     * A View can have only one parent, so the banner is detached from whichever layout holds it;
     * nothing happens when it is already free.
     */
    public void removeBannerFromSuperView()
    {
        ViewGroup viewSuperview = ((ViewGroup)adViewBanner.getParent());
        if (viewSuperview == null)
        {
            return;
        }

        viewSuperview.removeView(adViewBanner);
    }

    public void addBannerToLinearLayout(LinearLayout linlaBannerView, LinearLayout linlaContentView)
    {
        // Must come first, because adding a view that still has a parent throws
        // IllegalStateException.
        removeBannerFromSuperView();

        // After a purchase the banner area is hidden and the content's bottom margin set to 0 so
        // it takes the freed space; the cast needs the content's layout params to carry margins.
        if (WcwHelper.isPurchased())
        {
            linlaBannerView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)linlaContentView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
        }
        else
        {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            linlaBannerView.addView(adViewBanner, layoutParams);
        }
    }



    // endregion

    //region Interstitial

    WcwInterstitialAdDelegate delegateInt = null;

    private PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Time in milliseconds of the last interstitial open or close; starting at 0 lets the first
     * check pass the cycle test.
     */
    long lastInterstitialTime = 0;
    /**
     * Minimum gap between interstitials: 180,000 ms, or three minutes.
     */
    long interstitialCycleTime = 180_000;

    /**
     * Consecutive load failures, reset only when an ad opens or closes; it picks the retry delay.
     */
    int interstitialFailCount = 0;

    /**
     * Creates a new ad object on every call, so each retry replaces the previous object and loads
     * afresh.
     */
    private void initInterstitial()
    {
        mPublisherInterstitialAd = new PublisherInterstitialAd(AppDelegate.ctx);
        mPublisherInterstitialAd.setAdUnitId(WcwHelper.adKeyInt);
        mPublisherInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                lastInterstitialTime = Calendar.getInstance().getTimeInMillis();
                interstitialFailCount = 0;
            }


            // Notifies and drops the caller's delegate, restarts the three-minute gap and loads
            // the next ad so one is ready later.
            @Override
            public void onAdClosed() {
                if(delegateInt != null)
                {
                    delegateInt.onWcwInterstitialFinish();
                }
                delegateInt = null;

                lastInterstitialTime = Calendar.getInstance().getTimeInMillis();
                interstitialFailCount = 0;

                mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());

            }

            // Failures one to five retry after 3 s; from the sixth on, each retry waits 30 s until
            // an open or close resets the count. The Handler binds to the looper of the thread
            // running this callback.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialFailCount++;
                if(interstitialFailCount > 5)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initInterstitial();
                        }
                    }, 30_000);
                }
                else
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initInterstitial();
                        }
                    }, 3_000);
                }
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        mPublisherInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    /**
     * Checks run in order: purchase, a zero level count, a missing ad, the three-minute gap, then
     * readiness. With the last close at t, a call at t+100 s returns false and one at t+200 s
     * returns true if an ad has loaded. A missing or unready ad also starts a fresh load.
     */
    public Boolean isInterstitialShow(int levelCount)
    {
        if (WcwHelper.isPurchased())
        {
            return false;
        }

        if (levelCount == 0)
        {
            return false;
        }

        if (mPublisherInterstitialAd == null)
        {
            initInterstitial();
            return false;
        }

        if (Calendar.getInstance().getTimeInMillis() - lastInterstitialTime < interstitialCycleTime)
        {
            return false;
        }

        if (mPublisherInterstitialAd.isLoaded() == false)
        {
            initInterstitial();
            return false;
        }

        return true;
    }

    /**
     * Returns true when nothing is shown, so the caller must carry on itself because the delegate
     * will not be called; false means the ad is showing and onAdClosed will call the delegate.
     */
    public Boolean showInterstitial(int levelCount, WcwInterstitialAdDelegate delegate)
    {
        if (isInterstitialShow(levelCount) == false)
        {
            return true;
        }

        // Set before show so onAdClosed can find it.
        delegateInt = delegate;
        mPublisherInterstitialAd.show();
        return false;
    }

    //endregion Interstitial

    // region Rewarded

    private RewardedVideoAd mRewardedVideoAd;
    WcwRewardAdDelegate delegateRew = null;
    /**
     * Consecutive rewarded load failures, reset when a video loads or starts.
     */
    int rewardedFailCount = 0;

    /**
     * getRewardedVideoAdInstance returns one shared ad object, so each call re-registers this
     * listener and starts another load.
     */
    private void initRewarded()
    {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppDelegate.ctx);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(WcwHelper.adKeyRew,
                new PublisherAdRequest.Builder().build());
    }

    /**
     * An unready ad triggers a new load, so polling this method also keeps requesting videos.
     */
    public Boolean isRewardedReady()
    {
        if(mRewardedVideoAd != null && mRewardedVideoAd.isLoaded())
        {
            return true;
        }
        else
        {
            initRewarded();
            return false;
        }
    }

    /**
     * Same inverted result as showInterstitial: false means the video is showing, true means it
     * could not be shown and the delegate has been dropped.
     */
    public Boolean showRewardAd(WcwRewardAdDelegate delegate)
    {
        delegateRew = delegate;

        if (isRewardedReady())
        {
            mRewardedVideoAd.show();
            return false;
        }
        else
        {
            delegateRew = null;
            initRewarded();
            return true;
        }
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rewardedFailCount = 0;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        rewardedFailCount = 0;
    }

    /**
     * Runs onWcwRewardFinish on the main looper and clears the delegate there. If onRewarded has
     * already run, the delegate is null here and no finish call is made, so the caller gets only
     * the reward call.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(delegateRew != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    delegateRew.onWcwRewardFinish();
                    delegateRew = null;
                }
            });
        }
    }

    /**
     * Reports the reward and clears the delegate, so the close that follows does not also report a
     * finish.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if(delegateRew != null)
        {
            delegateRew.onWcwRewardAdRewarded();
        }

        delegateRew = null;
    }

    /**
     * Same retry scheme as interstitials: 3 s for the first five failures in a row, then 30 s.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardedFailCount++;
        if(rewardedFailCount > 5)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRewarded();
                }
            }, 30_000);
        }
        else
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initRewarded();
                }
            }, 3_000);
        }

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    //endregion Rewarded

}
