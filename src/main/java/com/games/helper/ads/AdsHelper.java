/*
 * Static bridge between the Unity game and the Java ad providers. Each entry point takes a
 * provider code and forwards to Admode, FBAds or MaxAdsX, and results go back to the Unity object
 * AdsManager through UnitySendMessage. Requests, init and native removal are posted to the UI
 * thread and return at once. Show and query calls run on the caller's thread and return the
 * provider's answer, or 0 or false for codes with no provider branch. Banner calls pick the
 * provider from mIsRqChl. Messages to Unity are delayed on a main-looper Handler and encoded as
 * "state-type".
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

public class AdsHelper {
    /**
     * Provider codes passed in from Unity. They also appear after the dash in callback messages.
     */
    public static final int ADS_TYPE_ADMODE = 0;
    public static final int ADS_TYPE_FB = 1;
    public static final int ADS_TYPE_UNITY = 2;
    public static final int ADS_TYPE_VUNGLE = 3;
    public static final int ADS_TYPE_MAX = 4;
    
    /**
     * State codes: load results for getStatusGift, and the show states sent as the number before
     * the dash in nativeOnShowFull and nativeOnShowGift messages.
     */
    public static final int ADS_S_LOADFAIL = 0;
    public static final int ADS_S_LOAD_OK = 1;

    public static final int ADS_S_WILL_SHOW = 2;
    public static final int ADS_S_DID_CLICK = 3;
    public static final int ADS_S_COM = 5;
    public static final int ADS_S_NOT_COM = 4;
    public static final int ADS_S_WILL_DIS = 6;
    public static final int ADS_S_DID_DIS = 7;
    public static final int ADS_S_START_FAIL = 8;
    /**
     * When true, banners go through Admode and Admode requests carry a G content rating. When
     * false, banners go through MaxAdsX.
     */
    public static boolean mIsRqChl = false;
    /**
     * Last visibility requested through showBanner or hideBanner. Admode reads it when a banner
     * finishes loading.
     */
    public static boolean isShowBanner = false;
    /**
     * Bottom offset stored by requestBanner, which Admode applies as a pixel bottom margin. It is
     * -1 until requestBanner runs.
     */
    public static float mPositionBanner = -1f;
    /**
     * Main-looper handler that delays messages to Unity: 200 ms for full-screen events and 100 ms
     * for banner visibility.
     */
    private static Handler mHander = new Handler(Looper.getMainLooper());
    /**
     * Cached banner height. It is 0 until getHeightBanner computes a positive value.
     */
    public static int mHeiBanner = 0;
    public static int mWidBanner = 0;

    public static void initAds(final int type, boolean isRqChl) {
        // Stored synchronously before the post, so request calls made after initAds already see
        // it.
        mIsRqChl = isRqChl;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case ADS_TYPE_ADMODE:
                    Admode.getInstance().initAds();
                    break;

                case ADS_TYPE_FB:
                    FBAds.getInstance().initAds();
                    break;

                case ADS_TYPE_UNITY:

                    break;

                case ADS_TYPE_VUNGLE:

                    break;

                case ADS_TYPE_MAX:
                    MaxAdsX.getInstance().initAds();
                    break;

                }
            }
        });
    }

    /**
     * Posted to the UI thread. Only the ADMODE and MAX codes start a load; the other codes do
     * nothing.
     */
    public static void requestAdsFull(final int type) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case ADS_TYPE_ADMODE:
                    Admode.getInstance().requestAdsFull();
                    break;

                case ADS_TYPE_FB:
                    break;

                case ADS_TYPE_UNITY:

                    break;

                case ADS_TYPE_VUNGLE:

                    break;

                case ADS_TYPE_MAX:
                    MaxAdsX.getInstance().requestAdsFull();
                    break;

                }
            }
        });
    }

    /**
     * Returns the provider's availability at once, while the show itself happens later. Codes
     * without a provider branch give false.
     */
    public static boolean showFullWithType(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            return Admode.getInstance().showAdsFull();

        case ADS_TYPE_FB:
            return false;

        case ADS_TYPE_UNITY:
            return false;

        case ADS_TYPE_VUNGLE:
            return false;

        case ADS_TYPE_MAX:
            return MaxAdsX.getInstance().showAdsFull();

        }
        return false;
    }

    /**
     * For example, Admode's dismissed state arrives at AdsManager.nativeOnShowFull as "7-0" after
     * 200 ms.
     */
    public static void javaOnShowFull(final int state, final int type) {
        mHander.postDelayed(new Runnable() {

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("AdsManager", "nativeOnShowFull",
                        state + "-" + type);
            }
        }, 200);
    }

    public static void requestAdsGift(final int type) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case ADS_TYPE_ADMODE:
                    Admode.getInstance().requestAdsGift();
                    break;

                case ADS_TYPE_FB:
                    break;

                case ADS_TYPE_UNITY:

                    break;

                case ADS_TYPE_VUNGLE:

                    break;

                case ADS_TYPE_MAX:
                    MaxAdsX.getInstance().requestAdsGift();
                    break;

                }
            }
        });
    }

    /**
     * Rewarded counterpart of showFullWithType. The outcome arrives later through javaOnShowGift.
     */
    public static boolean showGiftWithType(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            return Admode.getInstance().showAdsGift();

        case ADS_TYPE_FB:
            return false;

        case ADS_TYPE_UNITY:
            return false;

        case ADS_TYPE_VUNGLE:
            return false;

        case ADS_TYPE_MAX:
            return MaxAdsX.getInstance().showAdsGift();

        }
        return false;
    }

    /**
     * Only Admode and MaxAdsX report a status. Every other code gives 0, which equals
     * ADS_S_LOADFAIL.
     */
    public static int getStatusGift(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            return Admode.getInstance().getStatusGift();

        case ADS_TYPE_FB:
            return 0;

        case ADS_TYPE_UNITY:
            return 0;

        case ADS_TYPE_VUNGLE:
            return 0;

        case ADS_TYPE_MAX:
            return MaxAdsX.getInstance().getStatusGift();

        }
        return 0;
    }

    /**
     * For example, a completed Admode reward arrives as "5-0" and a close without the reward as
     * "4-0".
     */
    public static void javaOnShowGift(final int state, final int type) {
        mHander.postDelayed(new Runnable() {

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("AdsManager", "nativeOnShowGift",
                        state + "-" + type);
            }
        }, 200);
    }

    /**
     * Native ads are routed only to FBAds, together with the requested width and height.
     * ADS_TYPE_MAX has no case here, so it does nothing.
     */
    public static void requestAdsNative(final int type, final int widSrc, final int heiSrc) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case ADS_TYPE_ADMODE:
                    break;

                case ADS_TYPE_FB:
                    FBAds.getInstance().requestAdsNative(widSrc, heiSrc);
                    break;

                case ADS_TYPE_UNITY:

                    break;

                case ADS_TYPE_VUNGLE:

                    break;
                }
            }
        });
    }

    /**
     * The ADMODE case breaks out to the final return, so every code except FB gives false. The
     * same pattern holds in the native methods below.
     */
    public static boolean checkShowNative(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            break;

        case ADS_TYPE_FB:
            return FBAds.getInstance().checkShowNative();

        case ADS_TYPE_UNITY:
            return false;

        case ADS_TYPE_VUNGLE:
            return false;

        }
        return false;
    }

    public static boolean showAdsNative(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            break;

        case ADS_TYPE_FB:
            return FBAds.getInstance().showAdsNative();

        case ADS_TYPE_UNITY:
            return false;

        case ADS_TYPE_VUNGLE:
            return false;

        }
        return false;
    }

    public static void removeNative(final int type) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (type) {
                case ADS_TYPE_ADMODE:
                    break;

                case ADS_TYPE_FB:
                    FBAds.getInstance().removeAdsNative();
                    break;

                case ADS_TYPE_UNITY:

                    break;

                case ADS_TYPE_VUNGLE:

                    break;

                }
            }
        });
    }

    public static int getWidNative(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            break;

        case ADS_TYPE_FB:
            return FBAds.getInstance().getWidNative();

        case ADS_TYPE_UNITY:
            return 0;

        case ADS_TYPE_VUNGLE:
            return 0;

        }
        return 0;
    }

    public static int getHeiNative(final int type) {
        switch (type) {
        case ADS_TYPE_ADMODE:
            break;

        case ADS_TYPE_FB:
            return FBAds.getInstance().getHeiNative();

        case ADS_TYPE_UNITY:
            return 0;

        case ADS_TYPE_VUNGLE:
            return 0;

        }
        return 0;
    }

    public static void requestBanner(int pos) {
        // Stored for showBanner's margin. The provider is chosen on the UI thread from mIsRqChl,
        // so initAds must run first for Admode banners to be used.
        mPositionBanner = pos;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!mIsRqChl) {
                    MaxAdsX.getInstance().requestBanner();
                } else
                    Admode.getInstance().requestBanner();
            }
        });
    }

    public static boolean showBanner() {
        // The flag is set before forwarding, so an Admode banner that finishes loading afterwards
        // is shown.
        isShowBanner = true;
        if (!mIsRqChl)
            return MaxAdsX.getInstance().showBanner();
        else
            return Admode.getInstance().showBanner();
    }

    public static void hideBanner() {
        // Hides both providers whatever mIsRqChl says and notifies Unity with "0" here. When
        // showing, Admode sends "1" from the UI thread instead.
        isShowBanner = false;
        javaOnVisibleBanner("0");
        MaxAdsX.getInstance().hideBanner();
        Admode.getInstance().hideBanner();
    }
    
    /**
     * Caches the larger of the FBAds and Admode heights and adds 3 on every return. For heights
     * 132 and 120, it caches 132 and returns 135. If both are 0, it recomputes on each call.
     */
    public static int getHeightBanner() {
        if (mHeiBanner > 0)
            return mHeiBanner + 3;

        int hei1 = FBAds.getInstance().getHeightBanner();
        int hei2 = Admode.getInstance().getHeightBanner();
        if (hei1 > hei2)
            mHeiBanner = hei1;
        else
            mHeiBanner = hei2;
        return mHeiBanner + 3;
    }

    /**
     * Asks the same provider that requestBanner chose, using mIsRqChl.
     */
    public static boolean isShowingBanner() {
        if (!mIsRqChl) {
            return MaxAdsX.getInstance().isShowBanner();
        } else
            return Admode.getInstance().isShowBanner();
    }

    /**
     * Sends "1" or "0" to AdsManager.nativeOnVisibleBanner after 100 ms.
     */
    public static void javaOnVisibleBanner(final String isShow) {
        mHander.postDelayed(new Runnable() {

            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("AdsManager", "nativeOnVisibleBanner", isShow);
            }
        }, 100);
    }
}
