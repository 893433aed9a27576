/*
 * Checks that the test's activity is UnityPlayer.currentActivity, and that AdsHelper.hideBanner
 * ends in one message to Unity giving the banner's visibility as 0.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.games.helper.ads.AdsHelper;

import org.junit.Test;

public class StartTest extends BridgeTest {
    @Test
    public void theActivityStartsAndABridgeCallReachesUnity() {
        assertSame(activity, UnityPlayer.currentActivity);
        AdsHelper.hideBanner();
        idle();
        assertEquals("[AdsManager.nativeOnVisibleBanner 0]", unity().toString());
    }
}
