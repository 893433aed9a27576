/*
 * Wraps Firebase Remote Config, the Play in-app review flow, weekly alarm notifications and a
 * stored reboot flag, all for calls from Unity. The singleton uses the activity captured when the
 * class loads, so UnityPlayer.currentActivity must already be set by then. Remote config results
 * go back to the Unity object MyApp through UnitySendMessage. The review flow falls back to
 * opening the store listing.
 */
package com.games.helper.fir;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.services.DailyNotifyReceiver;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class FIRHelper {
    private FirebaseRemoteConfig mFirRemoteConfig = null;
    private boolean mReboot=false;

    /**
     * Captured once when the class loads; later changes to the current activity are not seen here.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;

    // Singleton instance of this class.
    private static FIRHelper mInstance = null;
    private ReviewManager mReviewManager;

    /**
     * Creates the instance on the first call; the constructor needs mActivity to be non-null.
     */
    public static FIRHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FIRHelper();
        }

        return mInstance;
    }

    public FIRHelper() {
        mFirRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for up to 43200 seconds, which is 12 hours, before
        // fetchAndActivate goes to the network again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200)
                .build();
        mFirRemoteConfig.setConfigSettingsAsync(configSettings);

        SharedPreferences settings = mActivity.getSharedPreferences("DV_ROOT", Context.MODE_PRIVATE);
        // Read once here; the flag defaults to false when the key was never written.
        mReboot = settings.getBoolean("key_devices_rb", false);

        mReviewManager = ReviewManagerFactory.create(mActivity.getApplicationContext());

    }

    public void getIdxAds(){
        // On success the activated values are sent to Unity; any failure sends nativeOnGetFullFail
        // with an empty message instead.
        mFirRemoteConfig.fetchAndActivate().addOnCompleteListener(UnityPlayer.currentActivity, new OnCompleteListener<Boolean>(){
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    getParamRemoteConfig();

                }
                else
                    UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetFullFail", "");
            }
        });
    }
    public boolean getReboot(){
       // When the flag is set, it is cleared in storage on the UI thread, but the field keeps the
       // value read at construction, so this instance keeps returning true.
       if(!mReboot) return false;
        // Reboot flag is consumed once: clear it in the stored preferences
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences settings = mActivity.getSharedPreferences("DV_ROOT", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("key_devices_rb", false);
                editor.apply();
            }
        });

        return mReboot;
    }

//region FULLADS
    private void getParamRemoteConfig(){
        // Joins the two remote values with trailing dashes; for example, maxver 3 and time 60 give
        // 3-60-.
        String pathAPI = mFirRemoteConfig.getString("maxver")+"-"+ mFirRemoteConfig.getString("time")+"-";
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetFull", pathAPI);
    }
//endregion

//region DAILY NOTIFICATION
    /**
     * Repeats every week on dayofWeek (Calendar.SUNDAY = 1 to SATURDAY = 7) at hour:minute, first
     * at the next such time. A second call with the same notifyId replaces the alarm.
     */
    public void dailyNotify(int hour, int minute, int dayofWeek, int notifyId){
        Calendar next = Calendar.getInstance();
        // Setting DAY_OF_WEEK keeps the current week, so the result may lie in the past. Called on
        // a Wednesday for Monday at 9:00, it gives this week's Monday, and the check below moves
        // it to next Monday.
        next.set(Calendar.DAY_OF_WEEK, dayofWeek);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to now also counts as past, so the first alarm is always in the future.
        if (next.getTimeInMillis() <= System.currentTimeMillis())
            next.add(Calendar.WEEK_OF_YEAR, 1);

        Intent intent = new Intent(mActivity, DailyNotifyReceiver.class);
        intent.putExtra(DailyNotifyReceiver.EXTRA_ID, notifyId);
        // notifyId is the request code, so different ids make separate alarms, while the same id
        // updates the extras of the existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // Repeats every seven days; on newer Android versions, repeating alarms may fire at
        // inexact times.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY * 7, pendingIntent);
    }
//endregion

    public void showRateApp(){
        // Any failure to get the review info falls back to the store page; when the launch
        // completes, nothing more is done.
        mReviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                mReviewManager.launchReviewFlow(mActivity, reviewInfo).addOnCompleteListener(task1 -> {
                    // The flow has finished; nothing more to do whatever the result.
                });
            } else {
                // Review flow unavailable: fall back to the store page.
                showRateFail();
            }
        });

    }

    private void showRateFail(){
        // Tries the store app's market link first; if no activity handles it, opens the web
        // listing for the same package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + UnityPlayer.currentActivity.getPackageName()));
        try {
            UnityPlayer.currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + UnityPlayer.currentActivity.getPackageName())));
        }
    }

}
