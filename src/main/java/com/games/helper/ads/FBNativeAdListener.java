/*
 * Receives load callbacks for the native ad that FBAds requests and writes FBAds' fields directly.
 * A failure destroys and drops the held ad so requestAdsNative may start a new one, and a valid
 * load builds the view through inflateAd.
 */
package com.games.helper.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FBNativeAdListener implements NativeAdListener
{
	final FBAds owner;
	
	
	FBNativeAdListener(FBAds own){
		owner = own;
	}
	
	@Override
	public void onError(Ad ad, AdError error) {
		owner.isRequestNative = false;
		if (owner.mNativeLoad != null) {
			owner.mNativeLoad.destroy();
			owner.mNativeLoad = null;
		}
	}
	
	@Override
	public void onAdLoaded(Ad ad) {
		owner.isRequestNative = false;
		// A view that already exists means an ad is already placed; inflating again would add a
		// second layout to the activity.
		if (owner.mNativeView != null) {
			return;
		}
		if (ad == null || owner.mNativeLoad == null) {
			return;
		}
		else if (owner.mNativeLoad.isAdInvalidated()) {
			return;
		}
		
		owner.inflateAd();
	}
	
	@Override
	public void onAdClicked(Ad ad) {
		
	}
	
	@Override
	public void onLoggingImpression(Ad ad) {

	}
	
	@Override
	public void onMediaDownloaded(Ad ad) {
		
	}
}
