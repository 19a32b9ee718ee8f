/*
 * On any broadcast it receives, launches SplashScreenActivity in a new task; the NEW_TASK flag is
 * required when starting an activity from a receiver's context rather than from an activity.
 */
package com.gardaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent serviceIntent = new Intent(context, SplashScreenActivity.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(serviceIntent);

    }

}
