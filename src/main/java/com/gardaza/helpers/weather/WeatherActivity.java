/*
 * Shows the weather at the device's position through a chain of tasks. onCreate binds the views
 * and starts GetLocation, which reads the GPS latitude and longitude into the lat and lon fields
 * and then starts JSONWeatherTask. That task fetches the response with WeatherHttpClient, parses
 * it with JSONWeatherParser into the weather field, and starts DownloadImageTask for the condition
 * icon. It then fills the text views on the main thread. Each task starts the next from its own
 * callback, so they run in that order.
 */
package com.gardaza.helpers.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.helpers.GPSTracker;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;

public class WeatherActivity extends Activity {
	GPSTracker gps;
	
	Button zatvori;
	
	/**
	 * Filled as text by GetLocation and passed straight into the request URL; if reading the
	 * position throws, they keep their earlier values.
	 */
	String lat="";
	String lon="";

	private TextView cityText;
	private TextView condDescr;
	private TextView temp;
	private TextView hum;
	private ImageView imgView;
	private TextView press;
	private TextView windSpeed;
	private TextView windDeg;

	/**
	 * The icon code from the parsed response is appended to this prefix to form the image address.
	 */
	private static String IMG_URL = "https://openweathermap.org/img/w/";

	WeatherModel weather;
	
	WeatherActivity thisActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		
		thisActivity = this;
		
		gps = new GPSTracker(thisActivity);
		
		cityText = (TextView) findViewById(R.id.cityText);
		condDescr = (TextView) findViewById(R.id.condDescr);
		temp = (TextView) findViewById(R.id.temp);
		hum = (TextView) findViewById(R.id.hum);
		press = (TextView)findViewById(R.id.press);
		windSpeed = (TextView)findViewById(R.id.windSpeed);
		windDeg = (TextView)findViewById(R.id.windDeg);
		imgView = (ImageView) findViewById(R.id.condIcon);
		
		zatvori = (Button)findViewById(R.id.buttonZatvori);
		
		zatvori.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		new GetLocation().execute("");
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	
	
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			// Returns null when opening or decoding fails, and onPostExecute then sets that null
			// bitmap on the ImageView.
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	
	
	private class JSONWeatherTask extends AsyncTask<String, String, WeatherModel> {

		@Override
		protected WeatherModel doInBackground(String... params) {
			weather = new WeatherModel();
			String data = ((new WeatherHttpClient()).getWeatherData(params[0], params[1]));
			try {
				// The icon download starts only after a successful parse; on a JSONException the
				// task returns the fresh WeatherModel created at the top of the method.
				weather = JSONWeatherParser.getWeather(data);
				// Let's retrieve the icon
				new DownloadImageTask((ImageView) findViewById(R.id.condIcon)).execute(IMG_URL
						+ weather.currentCondition.getIcon());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return weather;

		}

		@Override
		protected void onPostExecute(WeatherModel weather) {
			super.onPostExecute(weather);

			cityText.setText("Lokacija: " + weather.location.getCity() + ", " + weather.location.getCountry());
			condDescr.setText(weather.currentCondition.getCondition() + "(" + weather.currentCondition.getDescr() + ")");
			temp.setText(""+ Math.round(weather.temperature.getTemp()) + "°C");
			press.setText("Pritisak: "+weather.currentCondition.getPressure() + " mbar");
			hum.setText("Vlažnost: " + weather.currentCondition.getHumidity() + "%");
			// Multiplying by 3.6 turns metres per second into km/h, and the cast truncates, e.g.
			// 2.9 gives 10.44, shown as 10; the temperature above is rounded instead, so 21.6
			// shows as 22.
			windSpeed.setText("Vetar: " + (int)(weather.wind.getSpeed() * 3.6) + " km/h");
		}
	}
	
	
	
	/**
     * klasa za uzimanje gps koordinata
     */
    public class GetLocation extends AsyncTask<String, String, String> {
        //ASinkrona klasa za uzimanje GPS koordinata korisnika
        ProgressDialog dialog;
        public GetLocation(){
        }

        /**
         * publishProgress is called first so the dialog is created on the main thread before the
         * position is read, and it exists when onPostExecute cancels it.
         */
        protected String doInBackground(String... params) {
            //thread u pozadini
            publishProgress();

           //uzmi koordinate
            try{
                lat = ""+gps.getLatitude();
                lon = ""+gps.getLongitude();
            }catch(Exception e){
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            dialog = ProgressDialog.show(thisActivity, thisActivity.getString(R.string.poruka_sacekaj),"Preuzimanje podataka o vremenu", true);

        }

        protected void onPostExecute(String result) {
           
            // Started only here because lat and lon are written in doInBackground and are complete
            // once it has returned.
            new JSONWeatherTask().execute(lat,lon);
            
            dialog.cancel();
        }

        protected void onPreExecute() {


        }
    }

	
}
