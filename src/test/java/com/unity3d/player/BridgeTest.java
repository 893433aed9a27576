/*
 * Base for every test here. Before each test it uses reflection to clear helper singletons and the
 * SDK classes' switches, logs and cached state. It then builds and resumes UnityPlayerActivity and
 * lets the main looper run. Tests call idle to advance Robolectric's paused main looper and read
 * results back as INFO log messages per tag, with unity() giving what reached the game.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.ads.NativeAd;
import com.games.helper.ads.AdsHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts UnityPlayerActivity as Android does, after putting every singleton and stand-in back to
 * a fresh process's state (one Robolectric sandbox serves all tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startActivity() throws Exception {
        // Cleared before the activity is built, because onCreate and onResume already call into
        // several of these helpers.
        for (String name : new String[]{"ads.Admode", "ads.MaxAdsX", "ads.FBAds", "fb.FBHelper",
                "game.GGHelper", "fir.FIRHelper", "billing.BillingHelper"})
            setStatic(Class.forName("com.games.helper." + name), "mInstance", null);
        AdsHelper.mIsRqChl = AdsHelper.isShowBanner = false;
        AdsHelper.mPositionBanner = -1f;
        AdsHelper.mHeiBanner = AdsHelper.mWidBanner = 0;
        MobileAds.noFill = MobileAds.showFails = NativeAd.noFill = AppLovinSdk.noFill = false;
        RewardedAd.closedEarly = com.applovin.mediation.ads.MaxRewardedAd.closedEarly = false;
        ((Map<?, ?>) getStatic(com.applovin.mediation.ads.MaxRewardedAd.class, "sInstances")).clear();
        FirebaseRemoteConfig.serverValues.clear();
        FirebaseRemoteConfig.offline = false;
        setStatic(FirebaseRemoteConfig.class, "sInstance", null);
        BillingClient.storeProducts.clear();
        BillingClient.owned.clear();
        BillingClient.paid = false;
        // Facebook token and profile and the Google account are reset, so every test starts signed
        // out.
        AccessToken.setCurrentAccessToken(null);
        setStatic(Profile.class, "sCurrent", null);
        ((List<?>) getStatic(Profile.class, "sTrackers")).clear();
        setStatic(com.google.android.gms.auth.api.signin.GoogleSignIn.class, "sAccount", null);
        // Clearing ShadowLog makes logs() see only this test's messages.
        ShadowLog.clear();

        // setup runs create, start and resume, so onResume has already started the sign-in screen
        // that tests take first.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // The helpers that keep the activity of their class loading get this one, as in a new process.
        setStatic(com.games.helper.fir.FIRHelper.class, "mActivity", activity);
        setStatic(com.games.helper.billing.BillingHelper.class, "mActivity", activity);
        // Lets the work queued during startup finish before the test body runs.
        idle();
    }

    protected static void idle() {
        idle(1000);
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward and runs each task due by then, including delayed
        // ones such as load retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The messages of one stand-in's log tag ("Unity": what reached the game), oldest first. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.type == Log.INFO)
                messages.add(item.msg);
        return messages;
    }

    protected static List<String> unity() {
        return logs("Unity");
    }

    /**
     * The field must be declared on type itself, not inherited, or getDeclaredField throws
     * NoSuchFieldException. setAccessible lets private statics be written.
     */
    protected static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }
}
