/*
 * Refreshes the home-screen widget with data from the ProdajaMPMag service. onReceive takes a
 * partial wake lock and, if a connection is present, starts FindProdajaMPMag. That task fetches
 * ProdajaMPMag records for a three-day date range through Ksoap2ResultParserAnalize off the main
 * thread, then writes up to three rows into the widget's RemoteViews. The lock lives in the
 * receiver's field wl. It is released by the task's onPostExecute, or at once in onReceive when
 * there is no connection.
 */
package com.gardaza.helpers;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gardaza.activity.R;
import com.gardaza.been_analize.ProdajaMPMag;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WidgetAlarmBroadcastReceiver  extends BroadcastReceiver {
	/**
	 * Shared with the inner task: assigned on each broadcast and released in exactly one of two
	 * places, onReceive or FindProdajaMPMag.onPostExecute.
	 */
	PowerManager.WakeLock wl;

	@Override
    public void onReceive(Context context, Intent intent) {

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running with the screen off, so the background fetch
		// can run; it is released once the widget is updated.
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Widget");
		wl.acquire();

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget);


		if (new Funkcije(context).internetConnection())
		{				
			//pokreni zadatak
			new FindProdajaMPMag(remoteViews).execute(context, remoteViews, intent);

		}
		else
		{
			// Without a connection no task is started, so the lock must be released here or it
			// would stay held.
			Toast.makeText(context, "Proverite Internet konekciju", Toast.LENGTH_LONG).show();
			wl.release();
		}
    }

	public class FindProdajaMPMag extends AsyncTask<Object,String,String> {

		ProgressDialog dialog;
		boolean imaRezultat = false;
		RemoteViews remoteViews;
		ArrayList prodajamp;
		Context context;
		Intent intent;

		/**
		 * The views must be passed in here because onPreExecute runs before doInBackground and is
		 * the first to touch them.
		 */
		public FindProdajaMPMag(RemoteViews remoteViews){
			this.remoteViews = remoteViews;
		}

		@Override
		protected String doInBackground(Object... params) {
			
			publishProgress();
			context = (Context) params[0];
			remoteViews = (RemoteViews) params[1];
			intent = (Intent) params[2];

			Funkcije fUtil = new Funkcije(context);

			String datumOd,datumDo;

			//danas
			Calendar cal = Calendar.getInstance(); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// datumDo is today. After Calendar.add moves back two days, rolling across month and
			// year ends, datumOd is the day before yesterday, so the range spans three calendar
			// days.
			datumDo = sdf.format(cal.getTime());
			//prekjuce
			cal.add(Calendar.DATE, -2);
			datumOd = sdf.format(cal.getTime());
			
			prodajamp = new ArrayList();

			if (fUtil.internetConnection())
			{
				//uzmi prodaju u datumskom rasponu - OD <-- --> DO
				prodajamp = Ksoap2ResultParserAnalize.Ksoap2SerilisationProdajaMPMagDatum(
						datumOd, 
						datumDo, 
						fUtil.getSharedPrefs("ipadresa"),
						fUtil.getSharedPrefs("serialkey"));
			}

			if (prodajamp.size() > 0)
			{
				imaRezultat = true;
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}


		@Override
		protected void onPreExecute() {
			// 4 is View.INVISIBLE and 0 is View.VISIBLE, so the last-update text is hidden and the
			// progress bar shown while the fetch runs.
			remoteViews.setViewVisibility(R.id.textViewLastUpdate, 4);
			remoteViews.setViewVisibility(R.id.progressBar, 0);
		}

		@Override
		protected void onPostExecute(String result) {

			// Dots group every three digits and a comma precedes exactly two decimals, e.g.
			// 1234567.891 becomes 1.234.567,89 and 0.5 becomes 0,50.
			DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
			otherSymbols.setDecimalSeparator(',');
			otherSymbols.setGroupingSeparator('.');
			DecimalFormat formatter = new DecimalFormat("#,##0.00", otherSymbols);
			formatter.setGroupingSize(3);

			// The first three records each fill their own row of views (no suffix, 2, 3), and any
			// further records are not shown. With an empty list this block is skipped, so the
			// progress bar stays visible and the last-update text hidden.
			if (prodajamp.size() > 0)
			{				
				ProdajaMPMag prz = null;
				prz = (ProdajaMPMag) prodajamp.get(0);
				// getPoslovnica is read as a yyyy-MM-dd string: characters 8–9 give the day and
				// 5–6 the month, shown as dd.MM, so the value needs at least 10 characters.
				remoteViews.setTextViewText(R.id.textViewDatum, prz.getPoslovnica().substring(8,10)+"."+prz.getPoslovnica().substring(5, 7));
				remoteViews.setTextViewText(R.id.textViewPromet, formatter.format(Double.parseDouble((prz.getPromet()))));
				remoteViews.setTextViewText(R.id.textViewRabat, formatter.format(Double.parseDouble((prz.getRabat()))));
				remoteViews.setTextViewText(R.id.textViewRuc, formatter.format(Double.parseDouble((prz.getRuc()))));
				remoteViews.setTextViewText(R.id.textViewRucProc, formatter.format(Double.parseDouble((prz.getRucproc()))) + "%" );
				
				if (prodajamp.size() > 1)
				{
					prz = (ProdajaMPMag) prodajamp.get(1);
					remoteViews.setTextViewText(R.id.textViewDatum2, prz.getPoslovnica().substring(8,10)+"."+prz.getPoslovnica().substring(5, 7));
					remoteViews.setTextViewText(R.id.textViewPromet2, formatter.format(Double.parseDouble((prz.getPromet()))));
					remoteViews.setTextViewText(R.id.textViewRabat2, formatter.format(Double.parseDouble((prz.getRabat()))));
					remoteViews.setTextViewText(R.id.textViewRuc2, formatter.format(Double.parseDouble((prz.getRuc()))));
					remoteViews.setTextViewText(R.id.textViewRucProc2, formatter.format(Double.parseDouble((prz.getRucproc()))) + "%" );
				}

				if (prodajamp.size() > 2)
				{
					prz = (ProdajaMPMag) prodajamp.get(2);
					remoteViews.setTextViewText(R.id.textViewDatum3, prz.getPoslovnica().substring(8,10)+"."+prz.getPoslovnica().substring(5, 7));
					remoteViews.setTextViewText(R.id.textViewPromet3, formatter.format(Double.parseDouble((prz.getPromet()))));
					remoteViews.setTextViewText(R.id.textViewRabat3, formatter.format(Double.parseDouble((prz.getRabat()))));
					remoteViews.setTextViewText(R.id.textViewRuc3, formatter.format(Double.parseDouble((prz.getRuc()))));
					remoteViews.setTextViewText(R.id.textViewRucProc3, formatter.format(Double.parseDouble((prz.getRucproc()))) + "%" );
				}
				
				Calendar c = Calendar.getInstance(); 
				SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
				String formattedDate = df.format(c.getTime());
				remoteViews.setTextViewText(R.id.textViewLastUpdate, "Ažurirano: "+formattedDate);
				remoteViews.setViewVisibility(R.id.textViewLastUpdate, 0);
				remoteViews.setViewVisibility(R.id.progressBar, 4);
			}



			// Pushes the views to every WidgetProvider instance rather than one widget id.
			ComponentName cn = new ComponentName(context, WidgetProvider.class);
			AppWidgetManager.getInstance(context).updateAppWidget(cn, remoteViews);
			wl.release();
		}
	}
	
}
