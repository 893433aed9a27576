// Stand-in for Firebase Cloud Messaging: not the real library.
package com.google.firebase.messaging;

import android.os.Bundle;

/** A message as FCM delivers it: a Bundle whose notification keys start with "gcm.notification.". */
public class RemoteMessage {
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        for (String key : mBundle.keySet()) {
            if (key.startsWith("gcm.notification."))
                return new Notification(mBundle.getString("gcm.notification.body"));
        }
        return null;
    }

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }
}
