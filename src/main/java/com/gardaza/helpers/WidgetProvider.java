/*
 * Sets up the home-screen widget. onUpdate rebuilds the layout for each widget registered to this
 * provider, hides the last-update text and makes a tap on llWidget broadcast to
 * WidgetAlarmBroadcastReceiver, which fetches data and redraws every instance.
 */
package com.gardaza.helpers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.gardaza.activity.R;

public class WidgetProvider extends AppWidgetProvider {

	public static final String ACTION_LIST_CLICK = "com.gardaza.helpers.listclick";
	public static final String EXTRA_LIST_ITEM_TEXT = "com.gardaza.helpers.list_item_text";
	private static final String TAG = "Widget";


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		Intent alarmIntent = new Intent(context, WidgetAlarmBroadcastReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// The loop takes all ids registered for WidgetProvider from the manager rather than the
		// appWidgetIds argument, so any update refreshes every instance.
		for(int widgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context,WidgetProvider.class))) {
			
			RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget);

			Intent intent = new Intent(context, WidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 
					PendingIntent.FLAG_UPDATE_CURRENT);

			//not show last update
			remoteView.setViewVisibility(R.id.textViewLastUpdate, 4);

			// An explicit broadcast to the receiver. With request code 0 and no flags, repeated
			// calls return the same PendingIntent.
			remoteView.setOnClickPendingIntent(R.id.llWidget, PendingIntent.getBroadcast(context, 
					0, new Intent(context, WidgetAlarmBroadcastReceiver.class), 0));


			appWidgetManager.updateAppWidget(widgetId, remoteView);
		}
	}



}
