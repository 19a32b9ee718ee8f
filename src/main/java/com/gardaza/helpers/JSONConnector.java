/*
 * Sends form-encoded POST requests to fixed server endpoints through one Apache HTTP client with
 * connect and read timeouts, and returns the response body as a string or an error marker.
 */
package com.gardaza.helpers;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class JSONConnector {

	/**
	 * Milliseconds: 10 s to connect and 15 s to wait for data.
	 */
	private int timeoutConnection = 10000;
	private int timeoutSocket = 15000;
	private HttpParams httpParameters;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	private HttpResponse httpResponse;
	private HttpEntity httpEntity;
	private Funkcije fn;
	private Context mContext;

	public JSONConnector(Context context) {
		mContext = context;

		fn = new Funkcije(mContext);
		this.httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		this.httpClient = new DefaultHttpClient(httpParameters);
	}

	/**
	 * Maps the requestUrl key to an endpoint, sends postParameters as the UTF-8 form body when the
	 * list is not empty, and returns the body as text. Any failure returns "false#error#", which
	 * callers can split on '#'. An unknown key leaves the endpoint from the previous call; on a
	 * new instance it is null, so the request fails into that error result.
	 */
	public String getSetService(List postParameters, String requestUrl) {

		String Rezultat = "";

		if(requestUrl.equals("api_registracija")) {
			// Besides the form body, this endpoint also gets the first two parameters in its query
			// string.
			this.httpPost = new HttpPost("http://www.vendor.example/Android/registar.php?api_key=" + postParameters.get(0) + "&pib=" + postParameters.get(1));
		}
		if(requestUrl.equals("db_identifikacija")) {
			this.httpPost = new HttpPost("http://www.vendor.example/Android/db_identifikacija.php");
		} else if(requestUrl.equals("chat_users")) {
			this.httpPost = new HttpPost("http://www.vendor.example/Android/chat_users.php");
		} else if(requestUrl.equals("chat_poruka")) {
			this.httpPost = new HttpPost("http://www.vendor.example/Android/gcm_engine.php");
		} else if(requestUrl.equals("control_panel")) {
			this.httpPost = new HttpPost("http://www.vendor.example/Android/control_panel.php");
		} else if(requestUrl.equals("control_paneladduser")) {
			this.httpPost = new HttpPost("http://www.vendor.example/Android/control_paneladduser.php");
		}

		try
		{
			if(postParameters.size()>0) {
				this.httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
			}
			this.httpResponse = this.httpClient.execute(this.httpPost);
			this.httpEntity = this.httpResponse.getEntity();
			Rezultat = EntityUtils.toString(httpEntity);
			Log.w("JSON", requestUrl + ": " + Rezultat);
		}
		catch(Exception e)
		{
			Log.w("JSON", "START #################################");
			Log.w("JSON", requestUrl + ": " + e.toString());
			Log.w("JSON", "################################# END");
			Rezultat = Rezultat + "false#";
			Rezultat = Rezultat + "error#";
		}

		return Rezultat;
	}

}
