package com.gardaza.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A message the push service delivers (com.google.android.c2dm.intent.RECEIVE, extra "poruka":
 * "senderKey#senderName#text" from a chat, plain text from the head office) is shown as a
 * notification whose tap opens NotificationReceiverActivity with it.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String poruka = intent.getStringExtra("poruka");
		int id = (int) System.currentTimeMillis();
		Intent i = new Intent(context, NotificationReceiverActivity.class).putExtra("poruka", poruka).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel("poruke", "Poruke", NotificationManager.IMPORTANCE_DEFAULT));
		nm.notify(id, new Notification.Builder(context, "poruke").setSmallIcon(R.drawable.ikona).setContentTitle("Nova poruka")
				.setContentText(poruka.substring(poruka.lastIndexOf('#') + 1)).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_IMMUTABLE)).build());
	}
}
