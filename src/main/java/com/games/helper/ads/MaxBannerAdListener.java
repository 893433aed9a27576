/*
 * Marks the MaxAdsX banner as loaded and applies the visibility the game last requested through
 * AdsHelper.isShowBanner, so a banner that loads late is shown or kept hidden accordingly. The
 * other banner events are ignored.
 */
package com.games.helper.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

class MaxBannerAdListener implements MaxAdViewAdListener
{
	MaxAdsX owner;

	MaxBannerAdListener(MaxAdsX own) {
		owner = own;
	}

	@Override
	public void onAdLoaded(final MaxAd ad) {
		// Must be set before the showBanner or hideBanner call below, because both return early
		// while it is false.
		owner.mIsLoadBanner = true;
		if (AdsHelper.isShowBanner) {
			owner.showBanner();
		}
		else {
			owner.hideBanner();
		}
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {

	}

	@Override
	public void onAdClicked(MaxAd ad) {

	}

	@Override
	public void onAdDisplayed(MaxAd ad) {

	}

	@Override
	public void onAdHidden(MaxAd ad) {

	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {

	}

	@Override
	public void onAdCollapsed(MaxAd ad) {

	}

	@Override
	public void onAdExpanded(MaxAd ad) {

	}
}
