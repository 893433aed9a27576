/*
 * Exercises the Firebase-side features that GameHelper exposes: remote config, analytics and
 * AppsFlyer events, sharing, rating, vibration, a stored reboot flag, the weekly reminder alarm,
 * and push messages handled by MyFirebaseMessagingService. Results are read from the game's
 * messages, the SDK log tags and Robolectric shadows of the notification, alarm and vibrator
 * services. The push tests then open UnityPlayerActivity with the intent saved in the
 * notification, as a tap would.
 */
package com.games.helper.fir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.games.helper.game.GameHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.services.MyFirebaseMessagingService;
import com.unity3d.player.BridgeTest;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

public class FirebaseTest extends BridgeTest {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.game.multiverse.war.idle.rpg";

    /**
     * Every notification posted so far on the activity's NotificationManager.
     */
    private List<Notification> notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Delivers a message whose only data is the given key and value, through a service built by
     * Robolectric.
     */
    private static void push(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    @Test
    public void remoteConfigValuesOrTheFailureReachTheGame() {
        FirebaseRemoteConfig.serverValues.put("maxver", "5");
        FirebaseRemoteConfig.serverValues.put("time", "30");
        GameHelper.getIdxShowAds();
        idle();
        FirebaseRemoteConfig.offline = true;
        GameHelper.getIdxShowAds();
        idle();
        // Success sends the maxver and time values joined by '-', with a trailing '-'. Offline
        // sends the failure message instead.
        assertEquals("[MyApp.nativeOnGetFull 5-30-, MyApp.nativeOnGetFullFail ]", unity().toString());
    }

    @Test
    public void analyticsCallsLogOneEventEachAsWritten() {
        GameHelper.logFirEventLevelStart("3");
        GameHelper.logFirEventLevelEnd("3", true);
        GameHelper.logFirEventSelectContent("shop", "sword");
        GameHelper.logFirEventWithParam("open", "from", "menu");
        GameHelper.logFirEventWithParams("pair", "a=1-b=2");
        GameHelper.logFirEventWithParams("broken", "a=1-b"); // a pair without '=' drops the event
        GameHelper.logFirEventNotParam("bare");
        GameHelper.logFirInApp("buy", "gem", 1.5);
        // AppsFlyer events are logged under their own tag.
        GameHelper.LogAFEvent("af_level", "level", "3");
        idle();
        // The 'broken' event is absent. logFirInApp adds quantity 1, currency USD and a value
        // equal to the price.
        assertEquals("[level_start {level_name=3}, level_end {level_name=3, success=1}, "
                + "select_content {content_type=shop, item_id=sword}, open {from=menu}, pair {a=1, b=2}, bare {}, "
                + "buy {currency=USD, price=1.5, product_id=gem, quantity=1, value=1.5}]", logs("FirebaseAnalytics").toString());
        assertEquals("[af_level {level=3}]", logs("AppsFlyer").toString());
    }

    @Test
    public void shareOpensAChooserWithTheAppNameAndStoreLink() {
        shadowOf(activity).getNextStartedActivity(); // the sign-in screen from onResume
        GameHelper.shareApp();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the store link for the package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Game", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(STORE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateUsesTheReviewFlowWithThePlayStoreElseTheStorePage() {
        shadowOf(activity).getNextStartedActivity();
        GameHelper.rate();
        idle();
        assertEquals(Uri.parse("market://details?id=com.game.multiverse.war.idle.rpg"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(logs("PlayReview").isEmpty());
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Installing com.android.vending is what switches rate to the in-app review flow.
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        GameHelper.rate();
        idle();
        assertEquals("[review flow launched]", logs("PlayReview").toString());
    }

    @Test
    public void vibrationIsShortWhenHardLongerWhenSoft() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        GameHelper.vibrationShort(true);
        // Hard gives 65 ms and soft gives 120 ms.
        assertEquals(65, shadowOf(vibrator).getMilliseconds());
        GameHelper.vibrationShort(false);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void rebootFlagIsReportedAndClearedFromStorage() throws Exception {
        SharedPreferences stored = activity.getSharedPreferences("DV_ROOT", 0);
        stored.edit().putBoolean("key_devices_rb", true).commit();
        assertTrue(GameHelper.getReboot());
        idle();
        // Reading the flag also clears it in DV_ROOT.
        assertFalse(stored.getBoolean("key_devices_rb", true));
        setStatic(FIRHelper.class, "mInstance", null); // the next launch
        // Read again from storage, where the flag is now false.
        assertFalse(GameHelper.getReboot());
    }

    @Test
    public void dailyNotifyRepeatsWeeklyUnderItsIdAndShowsTheNotification() throws Exception {
        GameHelper.dailyNotify(9, 30, Calendar.MONDAY, 5);
        GameHelper.dailyNotify(21, 15, Calendar.FRIDAY, 5); // replaces the first
        List<ScheduledAlarm> alarms = shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Repeats every seven days as an RTC_WAKEUP alarm.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The first trigger is the next matching weekday and time, at most one week ahead.
        assertTrue(ahead > 0 && ahead <= 7 * AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Day 6 is Calendar.FRIDAY and the time is 21:15:00, both from the second call's
        // arguments.
        assertEquals("6 21:15:00", at.get(Calendar.DAY_OF_WEEK) + String.format(" %tT", at));
        // Firing the alarm delivers the broadcast that posts the reminder under id 5.
        alarm.operation.send();
        idle();
        Notification shown = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("My Game", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your daily reward is waiting. Come back and play!", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheGameAndItsLink() {
        // The body splits on '#' into title, text and link.
        push("gcm.notification.body", "Sale#Gems half price#https://example.com/sale");
        Notification shown = notifications().get(0);
        assertEquals("game_channel", shown.getChannelId());
        assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gems half price", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // Building the activity with the tap intent runs onCreate, which views the link.
        UnityPlayerActivity opened = Robolectric.buildActivity(UnityPlayerActivity.class, tap).setup().get();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/sale"), view.getData());

        push("gcm.notification.body", "Only a body");
        Notification later = notifications().stream()
                .filter(n -> "Only a body".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
        opened = Robolectric.buildActivity(UnityPlayerActivity.class, shadowOf(later.contentIntent).getSavedIntent()).setup().get();
        // With no link in the body, no started activity is ACTION_VIEW.
        while ((view = shadowOf(opened).getNextStartedActivity()) != null)
            assertFalse(Intent.ACTION_VIEW.equals(view.getAction()));
    }

    @Test
    public void pushBodyAloneTakesTheAppNameEachPushIsKeptAndDataOnlyShowsNothing() {
        push("gcm.notification.body", "Come back");
        // Two identical pushes give two notifications; they are not merged.
        push("gcm.notification.body", "Come back");
        // A data-only message posts nothing.
        push("gcm.data.level", "3");
        assertEquals(2, notifications().size());
        // With no '#', the whole body is the text and the title is the app name.
        assertEquals("My Game", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
