/*
 * Wraps the Google Mobile Ads SDK for a Unity game. A lazily created singleton preloads at most
 * one interstitial and one rewarded ad at a time, shows them on the UI thread of
 * UnityPlayer.currentActivity, and builds a bottom-centred banner view. Each full-screen ad stays
 * in its slot field until used. Dismissal or a failed show clears the slot, reports the outcome
 * through AdsHelper, and immediately requests a replacement, so loading and showing alternate.
 * Loading flags block a second request while one is pending, the SDK is initialised once on first
 * use, and an empty ad unit id from Config turns that format off.
 */
package com.games.helper.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.games.config.Config;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class Admode {
    /**
     * Single shared instance, created by the first getInstance call.
     */
    private static Admode mInstance;
    /**
     * True from the start of an interstitial load until its load callback runs. While it is set,
     * requestAdsFull returns early, so only one load is in flight.
     */
    private boolean isLoadingFull = false;
    private boolean isLoadingGift = false;
    /**
     * Loaded interstitial waiting to be shown, or null when none is loaded or the last one was
     * used. While it is non-null, requestAdsFull does nothing.
     */
    public InterstitialAd mFullView = null;
    public RewardedAd mGiftView = null;
    private AdView mBannerView = null;
    private boolean isInitAds = false;
    /**
     * Set by the earned-reward listener during a rewarded show and reset when the ad starts
     * showing. It is read on dismissal to choose between the completed and not-completed outcomes.
     */
    private boolean isCompleteReward = false;
    /**
     * Becomes true after the first successful banner load. From then on a later load failure no
     * longer tears down the banner view.
     */
    private boolean isShowedBn = false;
    /**
     * Rewarded load state returned to callers. It is -1 before any request, ADS_S_LOADFAIL while a
     * load is pending or after one failed, and ADS_S_LOAD_OK after a success. It stays LOAD_OK
     * through a show until the reload resets it.
     */
    private int mStatusGift = -1;

    private Admode() {
    }

    public static Admode getInstance() {
        if (mInstance == null) {
            mInstance = new Admode();
        }
        return mInstance;
    }

    public void initAds() {
        if (isInitAds)
            return;

        // The flag is set before calling the SDK, so the repeated calls from the request methods
        // initialise only once. The completion listener is empty, so loads are issued without
        // waiting for it.
        isInitAds = true;
        MobileAds.initialize(UnityPlayer.currentActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Caps all later requests at a G content rating, but only when AdsHelper.initAds set mIsRqChl.
     * toBuilder copies the current configuration, so its other settings are kept.
     */
    private void setRequestConfiguration() {
        if (!AdsHelper.mIsRqChl)
            return;

        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
        MobileAds.setRequestConfiguration(builder.build());
    }

    /**
     * Returns without loading if an interstitial is already held, the ad unit id is empty, or a
     * load is pending. Repeated calls, such as those from showAdsFull, therefore start at most one
     * load.
     */
    public void requestAdsFull() {
        if (mFullView != null)
            return;

        if (Config.ADMODE_FULL_ID.length() == 0)
            return;

        if (isLoadingFull)
            return;

        // Set before the asynchronous load, so a call that arrives before the callback returns
        // early.
        isLoadingFull = true;
        initAds();
        setRequestConfiguration();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(UnityPlayer.currentActivity, Config.ADMODE_FULL_ID, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        isLoadingFull = false;
                        mFullView = interstitialAd;
                        // Show events for this ad are reported to Unity tagged ADS_TYPE_ADMODE.
                        mFullView.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show sends Unity the same dismissed state as a normal
                                // close. The slot is then cleared and a replacement load starts.
                                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_ADMODE);
                                mFullView = null;
                                requestAdsFull();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_ADMODE);
                            }

                            // The ad is used up once dismissed, as when it fails to show. Clearing
                            // the slot and loading again keeps the next one preloaded.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_ADMODE);
                                mFullView = null;
                                requestAdsFull();
                            }

                            @Override
                            public void onAdImpression() {

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load only resets state and schedules no retry. The next attempt
                        // comes from the next requestAdsFull or showAdsFull call.
                        isLoadingFull = false;
                        mFullView = null;
                    }
                });
    }

    /**
     * Returns whether an interstitial was held when called, while the show itself runs later on
     * the UI thread. When none is ready, it returns false and queues a load so that a later call
     * can succeed.
     */
    public boolean showAdsFull() {
        if (mFullView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFullView.show(UnityPlayer.currentActivity);
                }
            });
            return true;
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAdsFull();
                }
            });
            return false;
        }
    }

    /**
     * Rewarded counterpart of requestAdsFull, with the same three guards: a held ad, an empty id,
     * or a pending load.
     */
    public void requestAdsGift() {
        if (mGiftView != null)
            return;

        if (Config.ADMODE_GIFT_ID.length() == 0)
            return;

        if (isLoadingGift)
            return;

        // Status reads as failed while loading, so getStatusGift reports not ready until
        // onAdLoaded sets LOAD_OK.
        mStatusGift = AdsHelper.ADS_S_LOADFAIL;
        isLoadingGift = true;
        initAds();
        setRequestConfiguration();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(UnityPlayer.currentActivity, Config.ADMODE_GIFT_ID, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mStatusGift = AdsHelper.ADS_S_LOAD_OK;
                isLoadingGift = false;
                mGiftView = rewardedAd;
                mGiftView.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show is reported with the not-completed state, the same as
                        // closing without earning, and then a replacement is requested.
                        AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_ADMODE);
                        mGiftView = null;
                        requestAdsGift();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Reset at the start of each show, so a reward earned in a previous show
                        // cannot count for this one.
                        isCompleteReward = false;
                        AdsHelper.javaOnShowGift(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_ADMODE);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Outcome at close: ADS_S_COM if the reward listener fired during this
                        // show, otherwise ADS_S_NOT_COM, as when the user closes early.
                        if (!isCompleteReward)
                            AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_ADMODE);
                        else
                            AdsHelper.javaOnShowGift(AdsHelper.ADS_S_COM, AdsHelper.ADS_TYPE_ADMODE);

                        mGiftView = null;
                        requestAdsGift();
                    }

                    @Override
                    public void onAdImpression() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mStatusGift = AdsHelper.ADS_S_LOADFAIL;
                isLoadingGift = false;
                mGiftView = null;
            }
        });
    }

    /**
     * When a rewarded ad is held, queues its show on the UI thread with a new listener whose
     * reward sets isCompleteReward, and returns true. Otherwise it returns false and queues a
     * load.
     */
    public boolean showAdsGift() {
        if (mGiftView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OnUserEarnedRewardListener listenerReward = new OnUserEarnedRewardListener() {

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            isCompleteReward = true;
                        }
                    };

                    mGiftView.show(UnityPlayer.currentActivity, listenerReward);
                }
            });
            return true;
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    requestAdsGift();
                }
            });
            return false;
        }
    }

    public int getStatusGift() {
        return mStatusGift;
    }

    /**
     * Builds the banner only once. A RelativeLayout that matches its parent is added over the
     * activity content, and the AdView sits at its bottom centre. The method returns early if a
     * banner view exists or the banner id is empty.
     */
    public void requestBanner() {
        if (mBannerView != null)
            return;

        if (Config.ADMODE_BANNER_ID.length() == 0)
            return;

        initAds();
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        adsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        RelativeLayout bgView = new RelativeLayout(UnityPlayer.currentActivity);
        bgView.setVisibility(View.VISIBLE);
        UnityPlayer.currentActivity.addContentView(bgView, layoutParam);
        mBannerView = new AdView(UnityPlayer.currentActivity);
        mBannerView.setAdSize(AdSize.BANNER);
        mBannerView.setAdUnitId(Config.ADMODE_BANNER_ID);
        bgView.addView(mBannerView, adsParams);
        setRequestConfiguration();
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerView.loadAd(adRequest);
        // Stays hidden until loaded. onAdLoaded then applies AdsHelper.isShowBanner, the last
        // visibility that was requested.
        mBannerView.setVisibility(View.GONE);
        mBannerView.setAdListener(new AdListener() {

            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when the ad request fails.
                super.onAdFailedToLoad(adError);
                // Before any successful load, a failure removes the AdView and its container and
                // clears mBannerView, so the next requestBanner builds a new one. After a success,
                // the existing view is kept.
                if (isShowedBn)
                    return;

                if (mBannerView == null)
                    return;

                ViewGroup v = (ViewGroup) mBannerView.getParent();
                if (v != null) {
                    v.removeView(mBannerView);
                    // The container's parent is the content view it was attached to by
                    // addContentView.
                    ViewGroup root = (ViewGroup) v.getParent();
                    if (root != null)
                        root.removeView(v);
                }
                mBannerView = null;
            }

            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                if (mBannerView == null)
                    return;

                isShowedBn = true;
                mBannerView.requestLayout();
                if (AdsHelper.isShowBanner)
                    showBanner();
                else
                    hideBanner();
            }
        });
    }

    /**
     * Returns false when no banner exists. Otherwise it queues a UI-thread update that sets the
     * bottom margin from AdsHelper.mPositionBanner, makes the banner visible and sends "1" to
     * Unity.
     */
    public boolean showBanner() {
        if (mBannerView == null)
            return false;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Adding 0.5 before rounding pushes whole numbers up: a position of 10 gives
                // round(10.5) = 11. The initial -1 gives round(-0.5) = 0, so there is no margin.
                int pos = Math.round(AdsHelper.mPositionBanner + 0.5f);
                // The cast holds because the AdView was added to a RelativeLayout with
                // RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
                params.bottomMargin = pos;
                mBannerView.setVisibility(View.VISIBLE);
                AdsHelper.javaOnVisibleBanner("1");
            }
        });

        return true;
    }

    /**
     * Only changes visibility. The "0" message to Unity is sent by AdsHelper.hideBanner, not here.
     */
    public void hideBanner() {
        if (mBannerView == null)
            return;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True only when a banner view exists and the shared flag asks for it to be shown. The view's
     * actual visibility is not checked.
     */
    public boolean isShowBanner() {
        if (mBannerView == null)
            return false;

        return AdsHelper.isShowBanner;
    }

    /**
     * Uses the fixed banner size, so it works before any banner is loaded. At 2.625 density, 50 dp
     * is 131.25 px, and round(131.75) gives 132.
     */
    public int getHeightBanner() {
        float height = AdSize.BANNER.getHeightInPixels(UnityPlayer.currentActivity);
        return Math.round(height + 0.5f);
    }

    /**
     * Width with the same +0.5 rounding as getHeightBanner.
     */
    public int getWidthBanner() {
        float width = AdSize.BANNER.getWidthInPixels(UnityPlayer.currentActivity);
        return Math.round(width + 0.5f);
    }
}
