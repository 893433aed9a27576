// Stand-in for Play in-app review: not the real library.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

/** The review flow is there only where the Play Store app is installed. */
public class ReviewManager {
    private final Context mContext;

    ReviewManager(Context context) {
        mContext = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            mContext.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new Task<>(new ReviewInfo(), null);
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(null, e);
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("PlayReview", "review flow launched");
        return new Task<>(null, null);
    }
}
