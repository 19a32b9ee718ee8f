/*
 * Lists users fetched from a remote service and opens ControlPanelAddUser to edit one or add a new
 * one. onCreate and the refresh action both start PreuzmiKorisnike. That task posts sigurnosniKod
 * and serialkey to the "control_panel" service on a background thread and stores the reply in the
 * shared config field. On the UI thread it then splits the reply into seven-field records, which
 * feed both the list adapter and the aFirme list. A long press sends the row's texts as intent
 * extras, and the add action sends empty strings, each together with aFirme; the editor tells edit
 * from add by whether username is empty.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.ControlPanelAdapter;
import com.gardaza.been.ModelControlPanel;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.JSONConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ControlPanelActivity extends ListActivity {

	/**
	 * Kept so the anonymous listener and the inner task can use the activity as a Context.
	 */
	ControlPanelActivity thisActivity;
	
	String sigurnosniKod = "";
	String serialkey = "";
	String config = "";
	/**
	 * Distinct "field0 field1" strings built from the fetched records. It is replaced on every
	 * reply that begins with "true" and passed to the editor as its spinner items.
	 */
	ArrayList aFirme;
	Funkcije fn;
	AlertDialog.Builder ab;
	/**
	 * Holds the views found in the long-pressed row. The single shared instance is refilled on
	 * each long press, so its views only match the row during that handler call.
	 */
	public static class ViewHolder {
        TextView naziv;
        TextView username;
        TextView aktivan;
        TextView serialkey;
        TextView ime;
        TextView aktiviran;
    }
	
	ViewHolder holder;

	  @Override
	  public void onCreate(Bundle savedInstanceState) {	 
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.controlpanel);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    thisActivity = this;
	    fn = new Funkcije(thisActivity);
	    holder = new ViewHolder();
	    
	    sigurnosniKod = "YOUR_SECURITY_CODE";
	    serialkey = "YOUR_SERIAL_KEY";
	    
	    new PreuzmiKorisnike().execute("");
	    
		getListView().setLongClickable(true);
		// Long press is the edit path: the six TextViews of the pressed row are read and their
		// texts sent as extras. The non-empty username puts ControlPanelAddUser into update mode.
		getListView().setOnItemLongClickListener(new OnItemLongClickListener() {
	        public boolean onItemLongClick(AdapterView<?> parent, View arg1,int pos, long id) {
	        	// Izbor korisnika za azuriranje
		        holder.naziv = (TextView)arg1.findViewById(R.id.textViewNaziv);
		        holder.username = (TextView)arg1.findViewById(R.id.textViewUsername);
		        holder.aktivan = (TextView)arg1.findViewById(R.id.textViewAktivan);
		        holder.serialkey = (TextView)arg1.findViewById(R.id.textViewSerialkey);
		        holder.ime = (TextView)arg1.findViewById(R.id.textViewIme);
		        holder.aktiviran = (TextView)arg1.findViewById(R.id.textViewAktiviran);
		        
	        	Intent i = new Intent(thisActivity, ControlPanelAddUser.class);
				i.putExtra("firme", aFirme);
				i.putExtra("username", holder.username.getText());
				i.putExtra("aktivan", holder.aktivan.getText());
				i.putExtra("serialkey", holder.serialkey.getText());
				i.putExtra("ime", holder.ime.getText());
				i.putExtra("aktiviran", holder.aktiviran.getText());
				startActivity(i);
				
				return true; 
	        } 
		});
	  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    	case android.R.id.home: {
    		finish();
    		return true;
    	}
		case R.id.action_refresh:
			// Osvezi stavke sa servera
			new PreuzmiKorisnike().execute("");
      		return true;	
		case R.id.action_add:
			// Dodavanje novog korisnika
			Intent i = new Intent(thisActivity, ControlPanelAddUser.class);
			// Empty strings for every field make ControlPanelAddUser pick add mode and generate a
			// new serial key.
			i.putExtra("firme", aFirme);
			i.putExtra("username", "");
			i.putExtra("aktivan", "");
			i.putExtra("serialkey", "");
			i.putExtra("ime", "");
			i.putExtra("aktiviran", "");
			startActivity(i);
      		return true;	
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Short taps do nothing; editing is reached only through the long-press listener.
	 */
	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) { 
	} 
	
	public class PreuzmiKorisnike extends AsyncTask<String, String, String> {
		ProgressDialog dialog;
		    @Override
		    protected void onPreExecute() {
		    }
		 
		    @Override
		    protected String doInBackground(String... sText) {
		        // publishProgress makes onProgressUpdate show the progress dialog on the UI thread
		        // before the network call starts; onPostExecute later cancels that dialog.
		        publishProgress("");
		        
		        try {
				 	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);	
		            nameValuePairs.add(new BasicNameValuePair("sigurnosniKod", sigurnosniKod));
		            nameValuePairs.add(new BasicNameValuePair("serialkey", serialkey));
		         			            
		            // Clearing config first means a failed call leaves "", which splits to [""],
		            // fails the "true" check and leaves the current list as it was.
		            config = "";
		            JSONConnector jc = new JSONConnector(thisActivity);
					config = jc.getSetService(nameValuePairs, "control_panel");
					
			    	} catch (Exception e) {
				    	e.printStackTrace();
			    	}		            
		 
		        return null;
		    }
		 
		    @Override
		    protected void onProgressUpdate(String... values) {
		    	String sMessage = "Preuzimanje korisnika";
		      	dialog = ProgressDialog.show(thisActivity, thisActivity.getString(R.string.poruka_sacekaj), sMessage, true);		        
		    }
		 
		    @Override
		    protected void onPostExecute(String result) {
		    	Log.w("Test", "Korisnici: "+config);
		    	ArrayList<ModelControlPanel> Listaritems = new ArrayList<ModelControlPanel>();
		    	ArrayList<String> aconfig = new ArrayList<String>();
				String [] skorisnik = config.split("#", -1);
				
				// Empty fields, including trailing ones, are kept, so a reply such as "###" splits to empty strings.
				if (skorisnik.length > 0) {
					aconfig = new ArrayList<String>(Arrays.asList(skorisnik));
					
					// The reply must start with a "true" field. After that field is removed, the
					// rest is read in groups of seven, each field trimmed and passed through
					// isoToUTF. Fields 1 to 6 of a group make a ModelControlPanel row, and fields
					// 0 and 1 joined by a space make the firm entry. For example, 14 fields after
					// "true" give rows built at i = 0 and i = 7.
					if (aconfig.get(0).toString().equals("true")) {
						aconfig.remove(0); // Ukloni prvi element ako je true
						aFirme = new ArrayList<String>();
						int iCount = 7;
						for (int i=0; i < aconfig.size(); i=i+iCount) {
					    	Listaritems.add(new ModelControlPanel(fn.isoToUTF(aconfig.get(i+1).trim()), fn.isoToUTF(aconfig.get(i+2).trim()), fn.isoToUTF(aconfig.get(i+3).trim()), fn.isoToUTF(aconfig.get(i+4).trim()), fn.isoToUTF(aconfig.get(i+5).trim()), fn.isoToUTF(aconfig.get(i+6).trim())));
					    	dodajFirmuUListu(fn.isoToUTF(aconfig.get(i+0).trim())+" "+fn.isoToUTF(aconfig.get(i+1).trim()));
						}
					
						setListAdapter(new ControlPanelAdapter(thisActivity, Listaritems));
					}
				}
							
				// Close dialog
				dialog.cancel();			
		    }
		    
		    /**
		     * Adds the name to aFirme only when no equal string is already there, so several users
		     * sharing the same first two fields produce a single spinner item.
		     */
		    private void dodajFirmuUListu(String sNazivFirme) {
				boolean bDodaj = false;
				for (int i=0; i<aFirme.size(); i++) {
					if (aFirme.get(i).equals(sNazivFirme)) {
						bDodaj = true;
						break;
					}
				}
				
				if (!bDodaj) 
					aFirme.add(sNazivFirme);
		    }
		}  
}
