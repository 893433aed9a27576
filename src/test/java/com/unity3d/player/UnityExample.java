/*
 * Plays the game's C# side from the calls in a system property and prints, after each call, what
 * changed. run() splits the property into calls, call() sends each one either to a built-in word
 * or by reflection to a public field or method, and report() prints only what is new since the
 * last report. Three pieces of state link one report to the next: how far the log was read, the
 * screens still waiting for a result, and the notifications already printed.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unity's part, which can't run here: starts the activity, then makes the calls that the game's
 * C# makes, given in -Dcalls, separated by ';'. Each call is a class's simple name, a member and
 * its arguments: a static method of com.games.helper.* (an instance method goes through the
 * class's getInstance()), or a stand-in's steering field (set to the value; a map field takes a
 * key and a value). Three more words: "result OK|CANCELED [key=value ...]" answers the latest
 * screen opened for a result and not answered yet, "push BODY" delivers a push message, "alarms" fires the alarms set.
 * After each call it prints the return value, what the stand-ins logged, the screens opened and
 * the notifications shown. Run: mvn -q test -Dtest=UnityExample -Dcalls="..."
 */
public class UnityExample extends BridgeTest {
    /**
     * Searched in this order for the class named before a call's last dot, and the first package
     * that has it wins, so a simple name found in two packages resolves to the earlier one.
     */
    private static final List<String> PACKAGES = Arrays.asList("com.games.helper.ads",
            "com.games.helper.game", "com.games.helper.billing", "com.games.helper.fb",
            "com.games.helper.fir", "com.android.billingclient.api", "com.google.android.gms.ads",
            "com.google.android.gms.ads.rewarded", "com.applovin.sdk", "com.applovin.mediation.ads",
            "com.facebook.ads", "com.google.firebase.remoteconfig");
    /**
     * report() prints only log lines with one of these tags; other lines are still counted in
     * logsShown, so they are not examined again.
     */
    private static final List<String> TAGS = Arrays.asList("Unity", "FirebaseAnalytics",
            "AppsFlyer", "Adjust", "MobileAds", "AppLovin", "PlayGames", "PlayReview");
    /**
     * Used as a stack: push and pop both work at the head, so "result" answers the screen started
     * most recently and then, on the next "result", the one before it.
     */
    private final Deque<ShadowActivity.IntentForResult> unanswered = new ArrayDeque<>();
    /**
     * Lets report() print each notification once, even though it reads the shadow manager's whole
     * list every time.
     */
    private final Set<Notification> notificationsShown = new HashSet<>();
    /**
     * Position in ShadowLog's list up to which report() has already examined items.
     */
    private int logsShown;

    @Test
    public void run() throws Exception {
        System.out.println("> UnityPlayerActivity started");
        report();
        // An unset property gives "", and split turns that into one empty call; "a;;b" likewise
        // yields an empty middle call. The empty-word check below skips both.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty())
                continue;
            System.out.println("> " + call.trim());
            // The first word names the call and the rest become string arguments, e.g.
            // "BillingClient.paid true" gives name BillingClient.paid and args ["true"].
            Object result = call(words[0], Arrays.copyOfRange(words, 1, words.length));
            if (result != null)
                System.out.println("  returns " + result);
            idle(2000);
            report();
        }
    }

    private Object call(String name, String[] args) throws Exception {
        switch (name) {
            case "result":
                Intent data = new Intent();
                for (int i = 1; i < args.length; i++)
                    data.putExtra(args[i].split("=", 2)[0], args[i].split("=", 2)[1]);
                // Only the exact word OK sends -1 (Activity.RESULT_OK); any other word sends 0
                // (RESULT_CANCELED). Each key=value pair is split at its first '=', so "a=b=c"
                // stores "b=c" under a. pop() throws NoSuchElementException when no screen is
                // waiting.
                shadowOf(activity).receiveResult(unanswered.pop().intent,
                        args[0].equals("OK") ? -1 : 0, data);
                return null;
            case "push":
                Bundle bundle = new Bundle();
                // RemoteMessage reads the notification body from this key. The words after push
                // are joined with single spaces, so runs of spaces inside the body are not kept.
                bundle.putString("gcm.notification.body", String.join(" ", args));
                // setupService creates the service and runs its onCreate before the message is
                // delivered.
                Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
                return null;
            case "alarms":
                // Sends each scheduled alarm's PendingIntent once per "alarms" call, repeating or
                // not, and prints its interval, which is 0 for a one-shot alarm.
                for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
                    System.out.println("  alarm at " + new java.util.Date(alarm.getTriggerAtMs()) + ", every " + alarm.getIntervalMs() + " ms");
                    alarm.operation.send();
                }
                return null;
        }
        // Splits at the last dot: "BillingClient.storeProducts" gives class BillingClient and
        // member storeProducts. A name without a dot throws StringIndexOutOfBoundsException here.
        String className = name.substring(0, name.lastIndexOf('.')), member = name.substring(className.length() + 1);
        Class<?> type = null;
        // If no package holds the class, type stays null and getFields below throws
        // NullPointerException.
        for (String pkg : PACKAGES) {
            try {
                type = Class.forName(pkg + "." + className);
                break;
            } catch (ClassNotFoundException e) {
                // not in this package
            }
        }
        // Fields are tried before methods, so a field wins over a method of the same name.
        // get(null) and set(null) treat the field as static.
        for (Field field : type.getFields()) {
            if (!field.getName().equals(member))
                continue;
            // A field declared as Map takes two words, key then value, e.g.
            // "BillingClient.storeProducts gems 0.99" maps gems to 0.99. Any other field takes the
            // first word, converted to its type.
            if (field.getType() == Map.class)
                ((Map<String, String>) field.get(null)).put(args[0], args[1]);
            else
                field.set(null, convert(field.getType(), args[0]));
            return null;
        }
        // The first public method whose name and parameter count match is used. getMethods returns
        // methods in no fixed order, so two overloads with the same count can't be chosen between.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(member) || method.getParameterCount() != args.length)
                continue;
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++)
                values[i] = convert(method.getParameterTypes()[i], args[i]);
            // An instance method is called on the object that the class's static getInstance()
            // returns.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : type.getMethod("getInstance").invoke(null);
            return method.invoke(target, values);
        }
        throw new IllegalArgumentException("no such call: " + name);
    }

    /**
     * Parses a word for int, float, double and boolean only; parseBoolean gives false for anything
     * except "true" in any case. A parameter type the activity fits, such as Context, gets the
     * running activity. Any other type gets the word as a String.
     */
    private Object convert(Class<?> type, String value) {
        if (type == int.class)
            return Integer.parseInt(value);
        if (type == float.class)
            return Float.parseFloat(value);
        if (type == double.class)
            return Double.parseDouble(value);
        if (type == boolean.class)
            return Boolean.parseBoolean(value);
        // The word is ignored here, but it still counts toward the parameter match, so a call must
        // give a placeholder word for this argument.
        if (type.isInstance(activity))
            return activity;
        return value;
    }

    private void report() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // Only items added since the last report are examined, because logsShown marks where the
        // previous report stopped.
        for (ShadowLog.LogItem item : items.subList(logsShown, items.size()))
            if (TAGS.contains(item.tag))
                System.out.println("  " + item.tag + ": " + item.msg);
        logsShown = items.size();
        // getNextStartedActivity removes each intent as it returns it, so every screen is printed
        // once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  screen: " + intent + " " + intent.getExtras());
            // A wrapping intent, such as a chooser, carries the intent it wraps in EXTRA_INTENT;
            // printing that one too shows what the user is actually asked to open.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null)
                System.out.println("    of " + inner + " " + inner.getExtras());
        }
        // Kept so that a later "result" call can answer these screens.
        for (ShadowActivity.IntentForResult forResult; (forResult = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            unanswered.push(forResult);
        for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications())
            if (notificationsShown.add(n))
                System.out.println("  notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " - " + n.extras.getString(Notification.EXTRA_TEXT));
    }
}
