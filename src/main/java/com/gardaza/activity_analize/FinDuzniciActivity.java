/*
 * Lists the debtors passed in by the launching activity with formatted balances. A header gives
 * the period from the first of January of the current year to today, with the total of positive
 * balances. Tapping a row keeps that row's views in the shared holder, asks which card layout to
 * show, and runs FindKartica. FindKartica fetches the partner card through the Ksoap2 parser in
 * the background and opens KomitKarticaActivity with it. The holder, vrstaPrikaza, pval and
 * imaRezultat fields carry state from the tap through the task, and onPostExecute resets the
 * holder and flag.
 */
package com.gardaza.activity_analize;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.FinDuzniciArrayAdapter;
import com.gardaza.been_analize.Duznici;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FinDuzniciActivity extends ListActivity {
    ListView dataListView;
    ArrayList lista;
    DecimalFormat df;

    TextView period;
    TextView duguje;
    TextView potrazuje;
    TextView razlika;
    TextView oddo;
    Double sumadug = 0.0;
    Double sumapot = 0.0;

    /**
     * Keeps the sifra and naziv views of the last tapped row, so FindKartica can read the
     * partner's code and name after the dialog choice. They are cleared in onPostExecute.
     */
    ViewHolder holder;
    Funkcije fn;

    FinDuzniciActivity thisActivity;
    /**
     * Result of the latest card request, reassigned by each FindKartica run.
     */
    ArrayList pval = new ArrayList();
    /**
     * Set in doInBackground when the card has rows. onPostExecute reads and resets it to decide
     * whether to show the no-data message.
     */
    boolean imaRezultat = false;
    /**
     * Card layout code sent to the server: "1" for the first dialog item and "2" for the second.
     */
    String vrstaPrikaza = "";

	AlertDialog.Builder alertBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout._finduznici);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        fn = new Funkcije(this);

        thisActivity=this;

        holder=new ViewHolder();

        period = (TextView) findViewById(R.id.textViewPeriod);
        Calendar c=Calendar.getInstance();

        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator(',');
        sym.setGroupingSeparator('.');
        df=new DecimalFormat("#,##0.00",sym);
        df.setGroupingSize(3);

        Bundle data = getIntent().getExtras();
        lista = (ArrayList) getIntent().getSerializableExtra("listaduznika");

        Duznici var = new Duznici();
        List<Duznici> listaDuznika = new ArrayList<Duznici>();

        // sum of positive debts only
        Double _sumadug=0.0;
        // Every row is shown with its formatted balance, but only positive balances add to the
        // header total. For example, balances 100, -40 and 60 give 160,00.
        for (int i = 0; i < lista.size(); i++) {
            var = (Duznici) lista.get(i);
            listaDuznika.add(new Duznici(var.getSifra(),
                                         var.getNaziv().trim(),
                                         df.format(Double.parseDouble(var.getDug()))));

            _sumadug=_sumadug+(Double.parseDouble(var.getDug())>0?Double.parseDouble(var.getDug()):0);
        }

        DateFormat dateFormat=new SimpleDateFormat("dd.MM.yyyy");

        // The period starts on the first of January of the device's current year and ends on
        // today's date in dd.MM.yyyy.
        period.setText("01.01."+c.get(Calendar.YEAR)+" - "+dateFormat.format(c.getTime())+" (Ukupno: "+df.format(_sumadug)+")");

        FinDuzniciArrayAdapter adapter = new FinDuzniciArrayAdapter(this, listaDuznika);
        setListAdapter(adapter);

    }

    static class ViewHolder {
        TextView sifra;
        TextView naziv;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The lookups run on the tapped row view, so the row layout must contain these ids. Their
        // text is read later by FindKartica, not here.
        holder.sifra=(TextView)v.findViewById(R.id.textViewSifra);
        holder.naziv=(TextView)v.findViewById(R.id.textViewNaziv);

        String[] tipovi = new String[] { "Celi računi", "Po podvalutama"};

        alertBuilder= new AlertDialog.Builder(thisActivity);

        alertBuilder.setTitle("Izbor tipa kartice");
        alertBuilder.setCancelable(true);

        alertBuilder.setNeutralButton("Odustani", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Choosing an item sets vrstaPrikaza and starts a new task. Cancelling with Odustani or
        // the back key starts nothing.
        alertBuilder.setItems(tipovi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int vrsta) {

                if (vrsta==0){
                	vrstaPrikaza = "1";
                	new FindKartica().execute("");
                }else if (vrsta==1){
                	vrstaPrikaza = "2";
                	new FindKartica().execute("");
                }	
            }

        });

        alertBuilder.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                Intent intent = new Intent(this, AnalizeMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class FindKartica extends AsyncTask<String,String,String>{

    	ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// Calling publishProgress with no values makes onProgressUpdate run on the UI thread,
			// which shows the progress dialog.
			publishProgress();
			String ipadresa2=fn.getSharedPrefs("ipadresa2");
			// The ipadresa2 preference, when it is not empty, is used as the server address
			// instead of ipadresa.
			String ipadresa = "".equals(ipadresa2) ? fn.getSharedPrefs("ipadresa") : ipadresa2;
			
			// Requests the card with type "K", the chosen vrstaPrikaza and the tapped partner's
			// sifra. The nivo and serialkey values come from shared preferences.
			pval = Ksoap2ResultParserAnalize.Ksoap2SerilisationKomitKartica(fn.getSharedPrefs("nivo"), "K", vrstaPrikaza, holder.sifra.getText().toString(), ipadresa, fn.getSharedPrefs("serialkey"));
			
			if(pval.size()>0){
				imaRezultat = true;
				
				// Only a non-empty result opens the card screen. The debtor list goes along with
				// it, together with pozivOD "finDuznici", tipKartice "K" and the chosen
				// vrstaPrikaza.
				Intent intent=new Intent(FinDuzniciActivity.this,KomitKarticaActivity.class);
				intent.putExtra("podvalute", pval);
			    intent.putExtra("komit", "("+holder.sifra.getText().toString()+") "+holder.naziv.getText().toString()+" | ");
			    intent.putExtra("listaDuznika", lista);
			    intent.putExtra("pozivOD","finDuznici");
			    intent.putExtra("tipKartice","K");
			    intent.putExtra("vrstaPrikaza",vrstaPrikaza);
			    startActivity(intent);
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {

			dialog=ProgressDialog.show(FinDuzniciActivity.this,"Molim sačekajte","Preuzimanje kartice komitenta",true);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground. It shows the no-data message if nothing
			// was found, resets the shared flag and holder views for the next tap, and then closes
			// the dialog opened in onProgressUpdate.
			if (!imaRezultat)
				fn.poruka("Nema podataka za prikaz", "long","");
			
			imaRezultat = false;
			holder.sifra = null;
			holder.naziv = null;
			dialog.cancel();
		}
    }
}
