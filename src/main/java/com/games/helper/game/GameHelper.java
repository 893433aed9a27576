/*
 * Gives Unity static entry points for sharing, rating, vibration, leaderboards, analytics, in-app
 * billing and notifications. Most of them post their work to the UI thread of
 * UnityPlayer.currentActivity and return at once, handing the work to the GGHelper, FIRHelper and
 * BillingHelper singletons. vibrationShort, LogAFEvent, dailyNotify and getReboot run on the
 * calling thread instead. Results such as remote config values reach Unity through
 * UnitySendMessage in the helpers, not through these return values.
 */
package com.games.helper.game;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.appsflyer.AppsFlyerLib;
import com.games.helper.billing.BillingHelper;
import com.games.helper.fir.FIRHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameHelper {
    /**
     * Shares a store link to this package through the system chooser, with the app name string
     * resource as the subject.
     */
    public static void shareApp() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent();
                String link = "https://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, UnityPlayer.currentActivity.getResources().getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, link);
                UnityPlayer.currentActivity.startActivity(Intent.createChooser(sendIntent, "Share game using"));
            }
        });
    }

    /**
     * Runs on the UI thread, so if FIRHelper does not exist yet, it is first built there.
     */
    public static void rate() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FIRHelper.getInstance().showRateApp();
            }
        });
    }

    /**
     * hard gives a 65 ms pulse and soft a longer 120 ms one. From Android O the same lengths go
     * through VibrationEffect at default amplitude; older versions use the plain millisecond call.
     */
    public static void vibrationShort(boolean hard) {
        Vibrator v = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (hard) {
                v.vibrate(VibrationEffect.createOneShot(65, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(VibrationEffect.createOneShot(120, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } else {
            if (hard)
                v.vibrate(65);
            else
                v.vibrate(120);
        }
    }

    /**
     * Returns true as soon as the request is posted; whether the leaderboard opens is decided
     * later on the UI thread.
     */
    public static boolean showLeaderBoard(final int idxLeaderBoard){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GGHelper.getInstance().callShowLeaderBoard(idxLeaderBoard);
            }
        });

        return true;
    }
    /**
     * desLeaderBoard indexes GGHelper's leaderboard ids; GGHelper swallows an out-of-range index.
     */
    public static void submitScore(final int score, final int desLeaderBoard){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GGHelper.getInstance().callSubmitScore(score, desLeaderBoard);
            }
        });
    }

    /**
     * The result arrives later in Unity as nativeOnGetFull or nativeOnGetFullFail.
     */
    public static void getIdxShowAds(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FIRHelper.getInstance().getIdxAds();
            }
        });
    }

    /**
     * Logs eventName to AppsFlyer with one parameter.
     */
    public static void LogAFEvent(String eventName, String paramName, String paramValue){
        // Runs on the calling thread, unlike the Firebase loggers below.
        Map<String, Object> values = new HashMap<>();
        values.put(paramName, paramValue);
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, eventName, values);
    }

    public static void logFirEventLevelStart(String lvlName){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.LEVEL_NAME, lvlName);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.LEVEL_START, params);
            }
        });
    }
    public static void logFirEventLevelEnd(String lvlName, boolean result){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // SUCCESS is sent as the string 1 or 0, not as a number.
                String cResult = result ? "1":"0";
                params.putString(FirebaseAnalytics.Param.LEVEL_NAME, lvlName);
                params.putString(FirebaseAnalytics.Param.SUCCESS, cResult);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.LEVEL_END, params);
            }
        });
    }
    public static void logFirEventSelectContent(String contentType, String itemId){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }
        });
    }
    public static void logFirEventWithParam(String eventName, String paramName, String paramValue){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putString(paramName, paramValue);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(eventName, params);
            }
        });
    }
    public static void logFirEventWithParams(String eventName, String paramLoop){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // Parameters come as "name=value" pairs joined by '-'
                String[] paramAr = paramLoop.split("-");
                for (int i = 0; i<paramAr.length; i++){
                    String[] eData = paramAr[i].split("=");
                    // A pair without =, such as b in a=1-b, ends the task, so nothing is logged
                    // for the whole event; an empty paramLoop also ends here.
                    if(eData.length<2) return;
                    params.putString(eData[0], eData[1]);
                }

                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(eventName, params);
            }
        });
    }
    public static void logFirEventNotParam(String eventName){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();

                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(eventName, params);
            }
        });
    }
    public static void logFirInApp(String eventName, String productId, double price){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // The price goes into both PRICE and VALUE, with the currency fixed to USD and the
                // quantity to 1.
                params.putString("product_id", productId);
                params.putDouble(FirebaseAnalytics.Param.PRICE, price);
                params.putDouble(FirebaseAnalytics.Param.VALUE, price);
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                params.putLong(FirebaseAnalytics.Param.QUANTITY, 1);
                FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(eventName, params);
            }
        });
    }

    public static void registObserver(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only obtains the BillingHelper singleton and discards it, so any work happens
                // inside getInstance, on the UI thread.
                BillingHelper.getInstance();
            }
        });
    }
    public static void requestInfoIAP(String productIds){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // productIds is passed on unchanged, and BillingHelper parses its format.
                BillingHelper.getInstance().requestInfoInapp(productIds);
            }
        });

    }
    public static void purchaseProduct(String productsId){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingHelper.getInstance().purchaseProducts(productsId);
            }
        });

    }

    public static void dailyNotify(int hour, int minutes, int dayOfWeek, int notifyId){
        // Runs on the caller's thread, and FIRHelper sets the alarm.
        FIRHelper.getInstance().dailyNotify(hour, minutes, dayOfWeek, notifyId);
    }

    public static boolean getReboot(){
        // Runs on the caller's thread; the first call may build FIRHelper there.
        return FIRHelper.getInstance().getReboot();
    }

}
