package com.unity3d.player;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.games.helper.billing.BillingHelper;
import com.games.helper.fb.FBHelper;
import com.games.helper.game.GGHelper;

/**
 * The launcher activity: hosts the Unity player and hands the Android callbacks that the helpers
 * need on to them. The push notification opens it too, with the link to open in the extra Bundle
 * "bundle" under "link".
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        FBHelper.getInstance().init(this, savedInstanceState);

        // Android 8 and later drop a notification posted on a channel that does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id),
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        Bundle bundle = getIntent().getBundleExtra("bundle");
        String link = bundle == null ? null : bundle.getString("link");
        if (link != null && link.length() > 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GGHelper.getInstance().callResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        GGHelper.getInstance().onActResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The helper is dropped with its client, so a new activity gets a fresh one.
        if (BillingHelper.mInstance != null) {
            BillingHelper.mInstance.destroy();
            BillingHelper.mInstance = null;
        }
        super.onDestroy();
    }
}
