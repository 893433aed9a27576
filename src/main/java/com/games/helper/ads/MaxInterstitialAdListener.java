/*
 * Handles the interstitial lifecycle for MaxAdsX by writing its package-visible load flag and
 * retry count. A load sets the flag and resets the retries, and a failure schedules callLoadFull
 * on the main looper after a growing delay. Display and close are reported to AdsHelper, and a
 * close or a failed display starts the next load.
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.games.helper.game.GameHelper;

import java.util.concurrent.TimeUnit;

class MaxInterstitialAdListener implements MaxAdListener
{
	MaxAdsX owner;
	
	MaxInterstitialAdListener(MaxAdsX own) {
		owner = own;
	}
	
	@Override
	public void onAdLoaded(final MaxAd ad) {
		// Resetting the count here makes the next failure start the backoff again at 2 seconds.
		owner.mRetryFull = 0;
		owner.mIsLoadFull = true;
		GameHelper.LogAFEvent("af_inters_api_called", "", "");
		GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_api_called");
	}

	@Override
	public void onAdLoadFailed(final String adUnitId, final MaxError error) {
		owner.mRetryFull++;
		// Exponential backoff, capped at 64 seconds
		long timeDelayRetry = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, owner.mRetryFull)));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				owner.callLoadFull();
			}
		}, timeDelayRetry);
	}
	
	@Override
	public void onAdDisplayed(final MaxAd ad) {
		AdsHelper.javaOnShowFull(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_MAX);
		GameHelper.LogAFEvent("af_inters_displayed", "", "");
		GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_displayed");
	}
	
	@Override
	public void onAdHidden(final MaxAd ad) {
		// Closing and failing to display both report ADS_S_DID_DIS, and both reload right away so
		// the next show has an ad.
		AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_MAX);
		owner.callLoadFull();
	}

	@Override
	public void onAdClicked(final MaxAd ad) {

	}
	
	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
		AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_MAX);
		owner.callLoadFull();
	}
}
