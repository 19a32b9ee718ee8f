/*
 * Receives broadcasts, keeping the latest context in a field and writing an info log line for each
 * one.
 */
package com.gardaza.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Receiver extends BroadcastReceiver {

    Context context;

    private static final String TAG = "Widget";

    @Override
    public void onReceive(Context c, Intent i) {
        context = c;
        Log.i(TAG, "Inside receiver.....................");
    }
}
