package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.games.config.Config;
import com.unity3d.player.UnityPlayer;

/**
 * Singleton that owns at most one rendered native ad view, with its size scaled to the stored
 * screen size.
 */
public class FBAds
{
	private boolean isInitAds;
	NativeAd mNativeLoad;
	View mNativeView;
	boolean isRequestNative;
	private static FBAds mInstance;
	private Handler mHander;
	private int mWidNative, mHeiNative;
	private long mTimeShowNative;
	private float mWidSrc, mHeiSrc;

	
	public static FBAds getInstance(){
		if (mInstance == null) {
			mInstance = new FBAds();
		}
		return mInstance;
	}
	
	
	private FBAds()
	{
		isInitAds = false;
		mNativeLoad = null;
		mNativeView = null;
		isRequestNative = false;
		mWidNative = 0;
		mHeiNative = 0;
		// -1 means the current ad has not been shown yet.
		mTimeShowNative = -1;
		mWidSrc = mHeiSrc = 0;
		mHander = new Handler(Looper.getMainLooper());
	}
	
	public void initAds(){
		if (isInitAds) {
			return;
		}
		isInitAds = true;
		AdSettings.setDataProcessingOptions(new String[]{});
		AudienceNetworkAds.initialize(UnityPlayer.currentActivity);
	}
	
	/**
	 * Records the screen size that getSizeNative scales against, then starts one load. The size is
	 * kept while the stored height is at least 1. No load starts for the (0, 0) reset, while one
	 * runs or while an ad is held.
	 */
	public void requestAdsNative(float widScreen, float heightScreen)
	{
		// Screen size is only stored once, until it is reset with zeros
		if (mHeiSrc < 1) {
			mWidSrc = widScreen;
			mHeiSrc = heightScreen;
		}
		if (heightScreen < 1 || isRequestNative || mNativeLoad != null) {
			return;
		}
		isRequestNative = true;
		mNativeLoad = new NativeAd(UnityPlayer.currentActivity, Config.FB_NATIVE_ID);
		mNativeLoad.loadAd(mNativeLoad.buildLoadAdConfig().withAdListener(new FBNativeAdListener(this)).build());
	}
	
	public boolean checkShowNative(){
		if (mNativeView == null) {
			return false;
		}
		return true;
	}
	
	public boolean showAdsNative()
	{
		if (mNativeView == null) {
			return false;
		}
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// A removeNative posted before this show may have destroyed the view.
				if (mNativeView == null) {
					return;
				}
				// Only the first show sets the time, so the 20-second window in removeAdsNative
				// counts from the first appearance.
				if (mTimeShowNative == -1) {
					mTimeShowNative = System.currentTimeMillis();
				}
				mNativeView.setVisibility(View.VISIBLE);
			}
		});
		return true;
	}
	
	public void removeAdsNative()
	{
		// Within 20 seconds of first showing, the ad is only hidden, not destroyed
		long timeDelta = System.currentTimeMillis() - mTimeShowNative;
		if (timeDelta < 20 * 1000) {
			mNativeView.setVisibility(View.GONE);
			return;
		}
		// Zeroed sizes let getSizeNative measure the next ad instead of returning early.
		mTimeShowNative = -1;
		mWidNative = 0;
		mHeiNative = 0;
		if (mNativeView != null) {
			mNativeView.setVisibility(View.GONE);
			// Removes both the ad view and the RelativeLayout container that inflateAd added to
			// the activity.
			ViewGroup parentView = (ViewGroup)mNativeView.getParent();
			if (parentView != null) {
				parentView.removeView(mNativeView);
				ViewGroup grandParentView = (ViewGroup)parentView.getParent();
				if (grandParentView != null) {
					grandParentView.removeView(parentView);
				}
			}
			mNativeView = null;
		}
		if (mNativeLoad != null) {
			mNativeLoad.destroy();
			mNativeLoad = null;
		}
		// Zeros reset the stored screen size so the next requestAdsNative call stores a fresh one.
		requestAdsNative(0, 0);
	}
	
	public int getWidNative(){
		return mWidNative;
	}
	
	public int getHeiNative(){
		return mHeiNative;
	}
	
	final void inflateAd()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams paramsAds = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsAds.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		paramsAds.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		final RelativeLayout relativeLayout = new RelativeLayout(UnityPlayer.currentActivity);
		// INVISIBLE still takes part in layout (GONE would not), so the ad gets a real size
		// without being seen.
		relativeLayout.setVisibility(View.INVISIBLE);
		UnityPlayer.currentActivity.addContentView(relativeLayout, params);
		mNativeView = NativeAdView.render(UnityPlayer.currentActivity, mNativeLoad);
		relativeLayout.addView(mNativeView, paramsAds);
		
		// Measure after layout has run, then keep the ad hidden until shown
		mHander.postDelayed(new Runnable() {
			@Override
			public void run(){
				getSizeNative();
				// From here the container is visible but the ad is GONE until showAdsNative.
				mNativeView.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}
	
	/**
	 * Scales once per ad. For example, a 1080x1800 screen and a 400x300 ad give a target height of
	 * 600 and scale 2.0. The scaled width 800 fits, so the sizes are 801x601, because adding 0.5
	 * before rounding adds one to whole numbers. A 600x300 ad would give 1200 > 1080, so the scale
	 * becomes 1.8.
	 */
	private void getSizeNative()
	{
		if (mWidNative != 0) {
			return;
		}
		int wid = mNativeView.getWidth();
		int hei = mNativeView.getHeight();
		
		// Fit the ad into a third of the screen height, limited by screen width
		float newHei = mHeiSrc / 3;
		float scaleX = newHei / hei;
		if (mWidSrc < scaleX * wid) {
			scaleX = mWidSrc / wid;
		}
		
		mWidNative = Math.round(wid * scaleX + 0.5f);
		mHeiNative = Math.round(hei * scaleX + 0.5f);
		mNativeView.setScaleX(scaleX);
		mNativeView.setScaleY(scaleX);
	}
	
	
	/**
	 * Adding 0.5 before rounding yields one more than a whole-number size.
	 */
	public int getWidthBanner(){
		return Math.round(AdSize.BANNER_HEIGHT_50.getWidth() + 0.5f);
	}
	
	public int getHeightBanner(){
		return Math.round(AdSize.BANNER_HEIGHT_50.getHeight() + 0.5f);
	}
}
