/*
 * Drives AppLovin MAX interstitial, rewarded and banner ads for a Unity game from one shared
 * instance. initAds starts the SDK once, and its callback marks the state ready and creates each
 * ad unit; each request method builds its unit only once and starts a load. The interstitial and
 * rewarded listeners set the load flags that the show methods check, report show results to
 * AdsHelper, reload after each close or failed display, and retry their failed loads with growing
 * delays. Every paid impression from the three units is logged to Firebase Analytics through
 * onAdRevenuePaid.
 */
package com.games.helper.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.games.helper.game.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.TimeUnit;

public class MaxAdsX implements MaxAdRevenueListener
{
	private MaxInterstitialAd mFullView;
	private MaxRewardedAd mGiftView;
	private MaxAdView mBannerView;
	/**
	 * -1 means not started, 0 means initializing and 1 means ready. The request methods do
	 * nothing until this is 1.
	 */
	private int mIsInitAds;
	/**
	 * Set by MaxInterstitialAdListener on load and cleared by callLoadFull; showAdsFull refuses to
	 * show while it is false.
	 */
	boolean mIsLoadFull;
	private boolean mIsLoadGift;
	/**
	 * Set true by MaxBannerAdListener when the banner loads, and nothing here sets it back to
	 * false; showBanner and hideBanner do nothing before it is set.
	 */
	boolean mIsLoadBanner;
	/**
	 * Set by onUserRewarded during a rewarded show and read in onAdHidden to pick the result sent
	 * to AdsHelper.
	 */
	private boolean mIsCompleteReward;
	/**
	 * Counts consecutive interstitial load failures; the listener uses it to size the retry delay
	 * and resets it on a successful load.
	 */
	int mRetryFull;
	private int mRetryGift;

	private static MaxAdsX mInstance;
	public static MaxAdsX getInstance(){
		if (mInstance == null) {
			mInstance = new MaxAdsX();
		}
		return mInstance;
	}
	
	public MaxAdsX() {
		mFullView = null;
		mGiftView = null;
		mBannerView = null;
		mIsInitAds = -1;
		mIsLoadFull = false;
		mIsLoadGift = false;
		mIsLoadBanner = false;
		mIsCompleteReward = false;
		mRetryFull = 0;
		mRetryGift = 0;
		// -1 before any load, ADS_S_LOADFAIL while loading or after a failure, ADS_S_LOAD_OK once
		// loaded.
		mStatusGift = -1;
	}
	
	public void initAds() {
		if (mIsInitAds != -1) {
			return;
		}
		// Setting 0 before the asynchronous init stops a second initAds call from initializing
		// again while the first is still pending.
		mIsInitAds = 0;
		AdSettings.setDataProcessingOptions(new String[]{});
		AppLovinSdk.getInstance(UnityPlayer.currentActivity).setMediationProvider("max");
		AppLovinSdk.initializeSdk(UnityPlayer.currentActivity, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
				// Ready must be set before the three request calls, because each of them returns
				// early unless this is 1.
				mIsInitAds = 1;
				requestAdsFull();
				requestAdsGift();
				requestBanner();
			}
		});
	}


	/**
	 * All three ad units share this listener; each paid impression becomes a Firebase
	 * ad_impression event carrying the network, format, unit and revenue, with the currency given
	 * as USD.
	 */
	@Override
	public void onAdRevenuePaid(final MaxAd ad) {
		final Bundle params = new Bundle();
		params.putString("ad_platform", "appLovin");
		params.putString("ad_source", ad.getNetworkName());
		params.putString("ad_format", ad.getFormat().getLabel());
		params.putString("ad_unit_name", ad.getAdUnitId());
		params.putDouble("value", ad.getRevenue());
		params.putString("currency", "USD");
		FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent("ad_impression", params);
	}
	
	
	//=====================================================
	//==========================FULL======================
	//=====================================================
	public void requestAdsFull() {
		if (mIsInitAds != 1) {
			return;
		}
		// The interstitial is created once; later loads go through callLoadFull.
		if (mFullView != null) {
			return;
		}
		mFullView = new MaxInterstitialAd("YOUR_MAX_INTER_UNIT_ID", UnityPlayer.currentActivity);
		mFullView.setListener(new MaxInterstitialAdListener(this));
		mFullView.setRevenueListener(this);
		mFullView.loadAd();
	}
	
	/**
	 * Needs mFullView already built by requestAdsFull. Clearing the flag first makes showAdsFull
	 * return false until the listener's onAdLoaded sets it again.
	 */
	final void callLoadFull() {
		mIsLoadFull = false;
		mFullView.loadAd();
	}
	
	public boolean showAdsFull() {
		// Before the unit exists, this queues its creation on the UI thread and reports false;
		// while a load is still pending it only reports false.
		if (mFullView == null || !mIsLoadFull) {
			if (mFullView == null) {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						requestAdsFull();
					}
				});
			}
			return false;
		}
		// Both the local flag and the SDK's own isReady must be true before a show is queued.
		if (!mFullView.isReady()) {
			return false;
		}
		// The show is posted to the UI thread, so true means it was queued, not that it displayed;
		// the outcome arrives through the listener.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mFullView.showAd();
			}
		});
		return true;
	}
	
	
	//=====================================================
	//=========================Gift========================
	//=====================================================
	private int mStatusGift;
	/**
	 * Marks the rewarded ad as unavailable before loading, so getStatusGift and showAdsGift
	 * reflect the pending load.
	 */
	private void callLoadGift() {
		mStatusGift = AdsHelper.ADS_S_LOADFAIL;
		mIsLoadGift = false;
		mGiftView.loadAd();
	}
	
	public void requestAdsGift()
	{
		if (mIsInitAds != 1) {
			return;
		}
		if (mGiftView != null) {
			return;
		}
		mGiftView = MaxRewardedAd.getInstance("0c6ea2a826bd8096", UnityPlayer.currentActivity);
		mGiftView.setListener(new MaxRewardedAdListener() {
			@Override
			public void onAdLoaded(final MaxAd maxAd) {
				mRetryGift = 0;
				mIsLoadGift = true;
				mStatusGift = AdsHelper.ADS_S_LOAD_OK;
				GameHelper.LogAFEvent("af_rewarded_api_called", "", "");
				GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_api_called");
			}
			
			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				mStatusGift = AdsHelper.ADS_S_LOADFAIL;
				// Only onAdLoaded resets this count, so the delays grow across consecutive
				// failures: 2 s, 4 s, 8 s, 16 s, 32 s, then 64 s from the sixth failure on.
				mRetryGift++;
				// Exponential backoff, capped at 64 seconds
				long timeDelayRetry = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, mRetryGift)));
				// The retry is posted to the main looper whatever thread this callback arrived on.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() { callLoadGift(); }
				}, timeDelayRetry);
			}
			
			@Override
			public void onAdDisplayed(final MaxAd maxAd) {
				// onUserRewarded sets this to true, and onAdHidden reports ADS_S_COM if it is set,
				// ADS_S_NOT_COM if not.
				mIsCompleteReward = false;
				AdsHelper.javaOnShowGift(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_MAX);
				GameHelper.LogAFEvent("af_rewarded_ad_displayed", "", "");
				GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_ad_displayed");
			}

			@Override
			public void onAdHidden(final MaxAd maxAd) {
				if (!mIsCompleteReward) {
					AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_MAX);
				}
				else {
					AdsHelper.javaOnShowGift(AdsHelper.ADS_S_COM, AdsHelper.ADS_TYPE_MAX);
				}
				// The next rewarded ad starts loading as soon as this one closes, whether or not
				// the reward was earned.
				callLoadGift();
			}
			
			@Override
			public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
				AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_MAX);
				callLoadGift();
			}
			
			@Override
			public void onAdClicked(final MaxAd maxAd) {

			}


			
			@Override
			public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
				mIsCompleteReward = true;
			}

			@Override
			public void onRewardedVideoStarted(MaxAd ad) {

			}

			@Override
			public void onRewardedVideoCompleted(MaxAd ad) {

			}
		});

		mGiftView.setRevenueListener(this);
		mGiftView.loadAd();
	}
	
	
	public boolean showAdsGift()
	{
		if (mGiftView == null || !mIsLoadGift) {
			if (mGiftView == null) {
				UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run(){
						requestAdsGift();
					}
				});
			}
			return false;
		}
		if (!mGiftView.isReady()) {
			return false;
		}
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				// Cleared again just before showing, so a reward flag left over from an earlier
				// show cannot count for this one.
				mIsCompleteReward = false;
				mGiftView.showAd();
			}
		});
		return true;
	}
	
	/**
	 * Lets the game poll whether a rewarded ad is available without starting a load.
	 */
	public int getStatusGift(){
		return mStatusGift;
	}
	
	
	//=====================================================
	//=======================BANNER========================
	//=====================================================
	/**
	 * Builds a full-screen RelativeLayout on top of the activity content with the banner aligned
	 * to the bottom centre. The banner stays GONE until it loads.
	 */
	public void requestBanner() {
		if (mIsInitAds != 1) {
			return;
		}
		if (mBannerView != null) {
			return;
		}
		RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		adsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		RelativeLayout bgView = new RelativeLayout(UnityPlayer.currentActivity);
		UnityPlayer.currentActivity.addContentView(bgView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mBannerView = new MaxAdView("YOUR_MAX_BANNER_UNIT_ID", UnityPlayer.currentActivity);
		mBannerView.setListener(new MaxBannerAdListener(this));
		mBannerView.setRevenueListener(this);
		mBannerView.setVisibility(View.GONE);
		bgView.addView(mBannerView, adsParams);
		mBannerView.loadAd();
	}

	public boolean showBanner()
	{
		if (mBannerView == null) {
			return false;
		}
		if (!mIsLoadBanner) {
			return false;
		}
		AdsHelper.javaOnVisibleBanner("1");
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				// Worked: a mPositionBanner of 12.3 gives Math.round(12.8) = 13, and 12.0 gives
				// Math.round(12.5) = 13 as well; the result is used as the bottom margin in
				// pixels.
				int pos = Math.round(AdsHelper.mPositionBanner + 0.5f);
				((RelativeLayout.LayoutParams)mBannerView.getLayoutParams()).bottomMargin = pos;
				mBannerView.setVisibility(View.VISIBLE);
				// Auto refresh runs only while the banner is visible; hideBanner stops it again.
				mBannerView.startAutoRefresh();
			}
		});
		return true;
	}

	public void hideBanner()
	{
		if (mBannerView == null) {
			return;
		}
		if (!mIsLoadBanner) {
			return;
		}
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run(){
				mBannerView.setVisibility(View.GONE);
				mBannerView.stopAutoRefresh();
			}
		});
	}

	/**
	 * True only when the banner view exists and AdsHelper.isShowBanner is set; it does not check
	 * whether an ad has loaded.
	 */
	public boolean isShowBanner(){
		if (mBannerView == null) {
			return false;
		}
		return AdsHelper.isShowBanner;
	}
}
