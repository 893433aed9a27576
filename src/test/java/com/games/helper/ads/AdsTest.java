/*
 * Drives AdsHelper through three ad paths: type 0 with the AdMob views, type 4 with AppLovin MAX
 * and type 1 with Facebook native. Each test starts from BridgeTest's fresh activity, calls
 * AdsHelper, then runs idle so queued loads and callbacks complete before the assertions. Messages
 * to the game are read back in order through unity(). Switches such as MobileAds.noFill, showFails
 * and closedEarly make the next loads or shows fail, or end a rewarded ad early.
 */
package com.games.helper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.player.BridgeTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The ad classes are instrumented so that their clock is Robolectric's (FBAds' 20 s window). */
@Config(instrumentedPackages = "com.games.helper.ads")
public class AdsTest extends BridgeTest {
    /**
     * Searches the whole window view tree, so a banner is found wherever AdsHelper attached it.
     */
    private <T extends View> T find(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /**
     * Depth-first, in pre-order. It returns the view itself if it matches, else the first match
     * among its children in order, else null. The loop condition stops at once on a view that is
     * not a ViewGroup.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Only valid for views placed in a RelativeLayout; any other params type throws
     * ClassCastException.
     */
    private static int bottomMargin(View view) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Test
    public void admobInterstitialShowsClosesAndLoadsTheNext() {
        AdsHelper.initAds(0, false);
        assertFalse(AdsHelper.showFullWithType(0)); // none held: false, and a load starts
        idle();
        assertTrue(AdsHelper.showFullWithType(0));
        idle();
        // One show yields two messages to the game, 2 then 7, each followed by the network type 0.
        assertEquals("[AdsManager.nativeOnShowFull 2-0, AdsManager.nativeOnShowFull 7-0]", unity().toString());
        // True again, because closing the previous ad loaded the next one during idle.
        assertTrue(AdsHelper.showFullWithType(0));
        assertTrue(logs("MobileAds").isEmpty()); // no rating cap without isRqChl
        idle();
        // From here the show itself fails and reloads find no fill, so nothing replaces the
        // dropped ad.
        MobileAds.showFails = MobileAds.noFill = true;
        assertTrue(AdsHelper.showFullWithType(0));
        idle();
        assertFalse(AdsHelper.showFullWithType(0)); // the ad that failed to show is dropped
    }

    @Test
    public void admobRewardedStatusFollowsItsLoadsAndTheRewardIsReported() {
        AdsHelper.initAds(0, false);
        MobileAds.noFill = true;
        AdsHelper.requestAdsGift(0);
        idle();
        // Status 0 while nothing is held, after a load that found no fill.
        assertEquals(0, AdsHelper.getStatusGift(0));
        MobileAds.noFill = false;
        assertFalse(AdsHelper.showGiftWithType(0)); // starts a load
        assertEquals(0, AdsHelper.getStatusGift(0));
        idle();
        // Status becomes 1 once the load started by the failed show completes.
        assertEquals(1, AdsHelper.getStatusGift(0));
        assertTrue(AdsHelper.showGiftWithType(0));
        idle();
        RewardedAd.closedEarly = true;
        assertTrue(AdsHelper.showGiftWithType(0));
        idle();
        // A full watch reports 2 then 5; closing early reports 2 then 4.
        assertEquals("[AdsManager.nativeOnShowGift 2-0, AdsManager.nativeOnShowGift 5-0, "
                + "AdsManager.nativeOnShowGift 2-0, AdsManager.nativeOnShowGift 4-0]", unity().toString());
        MobileAds.showFails = MobileAds.noFill = true;
        assertTrue(AdsHelper.showGiftWithType(0));
        idle();
        assertEquals(0, AdsHelper.getStatusGift(0)); // the ad that failed to show is dropped
    }

    @Test
    public void admobBannerIsChosenByRqChlShownAtItsMarginAndHidden() {
        // With isRqChl true the AdMob banner is used, and the rating cap checked at the end is
        // applied.
        AdsHelper.initAds(0, true);
        AdsHelper.requestBanner(20);
        idle();
        AdView banner = find(AdView.class);
        assertNull(find(MaxAdView.class));
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(AdsHelper.showBanner());
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The requested 20 plus one. The MAX test shows the same rule, where 10 gives 11.
        assertEquals(21, bottomMargin(banner));
        assertTrue(AdsHelper.isShowingBanner());
        AdsHelper.hideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdsHelper.isShowingBanner());
        assertEquals("[AdsManager.nativeOnVisibleBanner 1, AdsManager.nativeOnVisibleBanner 0]", unity().toString());
        assertEquals("[max_ad_content_rating G]", logs("MobileAds").toString());
        assertEquals(54, AdsHelper.getHeightBanner());
    }

    @Test
    public void maxInterstitialShowsClosesReloadsAndLogsItsRevenue() {
        AdsHelper.initAds(4, false);
        assertFalse(AdsHelper.showFullWithType(4)); // the SDK is not ready yet
        idle();
        assertTrue(AdsHelper.showFullWithType(4));
        idle();
        assertEquals("[AdsManager.nativeOnShowFull 2-4, AdsManager.nativeOnShowFull 7-4]", unity().toString());
        // Revenue reaches Firebase Analytics as an ad_impression with format INTER, platform
        // appLovin, currency USD and the value the ad reported.
        assertTrue(logs("FirebaseAnalytics").contains("ad_impression {ad_format=INTER, ad_platform=appLovin, "
                + "ad_source=stand-in, ad_unit_name=YOUR_MAX_INTER_UNIT_ID, currency=USD, value=0.001}"));
        assertTrue(AdsHelper.showFullWithType(4));
    }

    @Test
    public void maxFailedLoadsAreRetriedAfterTwoThenFourSeconds() {
        AppLovinSdk.noFill = true;
        AdsHelper.initAds(4, false);
        idle(100);
        idle(2000); // the first retry fails too
        AppLovinSdk.noFill = false;
        idle(3800);
        // Trace: the first retry at about 2 s also failed, and the next is due 4 s later, at about
        // 6 s. At 5.9 s nothing is held; 300 ms more lets the retry load.
        assertFalse(AdsHelper.showFullWithType(4));
        idle(300);
        assertTrue(AdsHelper.showFullWithType(4));
    }

    @Test
    public void maxRewardedReportsWatchedOrClosedEarlyAndReloads() {
        AdsHelper.initAds(4, false);
        idle();
        // MAX loads a rewarded ad during init, so status is 1 without any request.
        assertEquals(1, AdsHelper.getStatusGift(4));
        assertTrue(AdsHelper.showGiftWithType(4));
        idle();
        MaxRewardedAd.closedEarly = true;
        // Still 1 right after the first show, because the closed ad has already been replaced.
        assertEquals(1, AdsHelper.getStatusGift(4));
        assertTrue(AdsHelper.showGiftWithType(4));
        idle();
        assertEquals("[AdsManager.nativeOnShowGift 2-4, AdsManager.nativeOnShowGift 5-4, "
                + "AdsManager.nativeOnShowGift 2-4, AdsManager.nativeOnShowGift 4-4]", unity().toString());
    }

    @Test
    public void maxBannerIsHiddenUntilShownAndRefreshesOnlyWhileShown() {
        AdsHelper.initAds(4, false);
        AdsHelper.requestBanner(10);
        idle();
        MaxAdView banner = find(MaxAdView.class);
        assertNull(find(AdView.class));
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdsHelper.isShowingBanner());
        assertTrue(AdsHelper.showBanner());
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(11, bottomMargin(banner));
        assertTrue(AdsHelper.isShowingBanner());
        AdsHelper.hideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        // Auto refresh is off from creation, on while shown and off again once hidden.
        assertEquals("[banner auto refresh off, banner auto refresh on, banner auto refresh off]", logs("AppLovin").toString());
        assertEquals("[AdsManager.nativeOnVisibleBanner 1, AdsManager.nativeOnVisibleBanner 0]", unity().toString());
        // No rating cap is set when isRqChl is false.
        assertTrue(logs("MobileAds").isEmpty());
    }

    @Test
    public void facebookNativeLoadsOnceIsMeasuredShownHiddenThenDestroyed() {
        AdsHelper.initAds(1, false);
        AdsHelper.requestAdsNative(1, 1080, 1800);
        // Keeps the in-flight ad so the second request can be shown to start no new load.
        NativeAd loading = FBAds.getInstance().mNativeLoad;
        AdsHelper.requestAdsNative(1, 1080, 1800);
        assertSame(loading, FBAds.getInstance().mNativeLoad);
        assertFalse(AdsHelper.checkShowNative(1));
        // 1.5 s lets the load finish.
        idle(1500);
        assertTrue(AdsHelper.checkShowNative(1));
        assertEquals(801, AdsHelper.getWidNative(1));
        assertEquals(601, AdsHelper.getHeiNative(1));
        assertTrue(AdsHelper.showAdsNative(1));
        idle();
        View view = FBAds.getInstance().mNativeView;
        assertEquals(View.VISIBLE, view.getVisibility());
        AdsHelper.removeNative(1); // within 20 s of showing: hidden only
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(AdsHelper.checkShowNative(1));
        // Past 20 s from showing, removeNative destroys the ad: the view is detached, the size is
        // reset to 0 and no reload starts.
        idle(20000);
        AdsHelper.removeNative(1);
        idle();
        assertFalse(AdsHelper.checkShowNative(1));
        assertNull(view.getParent());
        assertEquals(0, AdsHelper.getWidNative(1));
        assertNull(FBAds.getInstance().mNativeLoad); // the (0, 0) reset loads nothing
    }

    @Test
    public void facebookNativeFailedLoadLetsTheNextRequestLoad() {
        NativeAd.noFill = true;
        AdsHelper.requestAdsNative(1, 1080, 1800);
        idle();
        // A failed load clears mNativeLoad, so the next request is not treated as already loading.
        assertNull(FBAds.getInstance().mNativeLoad);
        assertFalse(AdsHelper.checkShowNative(1));
        NativeAd.noFill = false;
        AdsHelper.requestAdsNative(1, 1080, 1800);
        idle(1500);
        assertTrue(AdsHelper.checkShowNative(1));
    }
}
