/*
 * Shows a per-saradnik summary passed from the launching activity and appends an UKUPNO row with
 * column sums and an overall rabat percentage. A long press on a row fetches the matching
 * documents. onCreate formats each row, adds to sum fields that the constructor sets to zero, and
 * installs a long-click listener that takes a surname from the pressed row and starts
 * FindDokument. FindDokument queries the server in the background through
 * Ksoap2ResultParserAnalize, reading filijala from the field onCreate filled, and opens
 * DokumentActivity when documents come back.
 */
package com.gardaza.activity_analize;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gardaza.activity.R;
import com.gardaza.adapters_analize.FinRealPredracuniArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.FinRealPredracuni;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FinRealPredracuniActivity extends ListActivity {
    DecimalFormat df;

    TextView saradnik;
    TextView broj;
    TextView magvred;
    TextView rabat;
    TextView rabatproc;
    TextView komvred;
    TextView tona;
    TextView datumpregleda;
    String odDana;
	String doDana;
	String pozivOd;
	String filijala;

    Funkcije fn;

    Double sumamagvred;
    Double sumarabat;
    Double sumarabatproc;
    Double sumakomvred;
    Double sumatona;
    int sumabroj;
    boolean imaPodataka;

    /**
     * All sums start at zero for each instance, and only onCreate adds to them, so the UKUPNO row
     * covers this intent's list alone.
     */
    public FinRealPredracuniActivity(){
    	sumamagvred=0.0;
        sumarabat=0.0;
        sumarabatproc=0.0;
        sumakomvred=0.0;
        sumatona=0.0;
        sumabroj=0;
        imaPodataka = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout._finrealpredracuni);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        fn = new Funkcije(this);

        saradnik= (TextView)findViewById(R.id.textViewSaradnik);
        broj= (TextView)findViewById(R.id.textViewBroj);
        magvred= (TextView)findViewById(R.id.textViewMagvred);
        rabat= (TextView)findViewById(R.id.textViewRabat);
        rabatproc = (TextView)findViewById(R.id.textViewRabatproc);
        komvred= (TextView)findViewById(R.id.textViewKomvred);
        tona= (TextView)findViewById(R.id.textViewTona);
        datumpregleda = (TextView)findViewById(R.id.textViewDatumOdDo);

        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        sym.setDecimalSeparator(',');
        sym.setGroupingSeparator('.');
        df=new DecimalFormat("#,##0.00",sym);
        df.setGroupingSize(3);

        Bundle data = getIntent().getExtras();
        // The list and all four strings must be present. pozivOd is compared with equals and the
        // dates are later cut by dbDatum, and both throw on null.
        ArrayList lista = (ArrayList) getIntent().getSerializableExtra("realpredracuni");
        odDana = data.getString("oddana");
        doDana = data.getString("dodana");
        filijala = data.getString("filijala");
        pozivOd = data.getString("pozivod");

        datumpregleda.setText(odDana+" - "+doDana);

        FinRealPredracuni var = new FinRealPredracuni();
        List<FinRealPredracuni> listaPredracuna = new ArrayList<FinRealPredracuni>();

        for (int i = 0; i < lista.size(); i++) {
            var = (FinRealPredracuni) lista.get(i);

            // Broj values are summed only when pozivOd is "0C". Otherwise sumabroj stays 0 and the
            // total row leaves broj empty. A broj that is not an integer string throws
            // NumberFormatException here.
            if (pozivOd.equals("0C"))
            	sumabroj=sumabroj+Integer.parseInt(var.getBroj());
            sumamagvred=sumamagvred+Double.parseDouble(var.getMagvred());
            sumarabat=sumarabat+Double.parseDouble(var.getRabat());
            sumarabatproc=sumarabatproc+Double.parseDouble(var.getRabatproc());
            sumakomvred=sumakomvred+Double.parseDouble(var.getKomvred());
            sumatona=sumatona+Double.parseDouble(var.getTona());

            listaPredracuna.add(new FinRealPredracuni(var.getSaradnik().trim(),
                                                      var.getBroj().trim(),
                                                      df.format(Double.parseDouble(var.getMagvred())),
                                                      df.format(Double.parseDouble(var.getRabat())),
                                                      df.format(Double.parseDouble(var.getRabatproc())),
                                                      df.format(Double.parseDouble(var.getKomvred())),
                                                      df.format(Double.parseDouble(var.getTona()))));

        }

        // The total percentage is recomputed from the summed rabat and magvred, not added up from
        // the row percentages. For example, rabat 50 on magvred 1000 plus rabat 30 on magvred 500
        // gives 80/1500*100 = 5,33. A zero magvred sum leaves the cell empty instead of dividing
        // by zero.
        listaPredracuna.add(new FinRealPredracuni("UKUPNO",
                                                  (sumabroj>0 ? sumabroj+"" : ""),
                                                  df.format(sumamagvred),
                                                  df.format(sumarabat),
                                                  (sumamagvred!=0 ? df.format(((sumarabat/sumamagvred)*100)) : ""),
                                                  df.format(sumakomvred),
                                                  df.format(sumatona)));

        FinRealPredracuniArrayAdapter adapter = new FinRealPredracuniArrayAdapter(this, listaPredracuna);
        setListAdapter(adapter);

        getListView().setLongClickable(true);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
		            long id) {
                // The surname is the last word after splitting the saradnik text on single spaces.
                // A long press on the UKUPNO row therefore sends "UKUPNO" as the surname.
                String[] delovi = ((TextView)view.findViewById(R.id.textViewSaradnik)).getText().toString().split(" ");
                String prezime = delovi[delovi.length-1];
                
                try{
			    	// Without a connection, only the error message is shown. The document type is
			    	// fixed at "0C", and the dates are passed still in dd.MM.yyyy, to be converted
			    	// in doInBackground.
			    	if (fn.internetConnection()){
						String vrdokument = "0C";
						String _oddana = odDana;
						String _dodana = doDana;
						String _prezime = prezime;
					
						new FindDokument().execute(vrdokument,_oddana,_dodana,_prezime);
			    	}else{
			    			fn.poruka("Nemate Internet!", "long","error");
			    	}	
			    }catch(Exception e){
			    	e.printStackTrace();
			    	fn.poruka("Neuspelo preuzimanje podataka sa servera !", "long", "error");
				}
                
                // Returning false reports the long press as not consumed.
                return false;
		    }
		});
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

	// converts dd.MM.yyyy to yyyy-MM-dd
	private String dbDatum(String originalString) {
	    // Relies on fixed positions (day at 0-1, month at 3-4, year at 6-9), so the input needs at
	    // least ten characters. Separators are not checked.
	    String datum =  originalString.substring(6,10)+"-";
	           datum=datum+originalString.substring(3,5)+"-";
	           datum=datum+originalString.substring(0,2);

	    return datum;
	}

	public class FindDokument extends AsyncTask<String,String,String>{

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			// Calling publishProgress with no values runs onProgressUpdate on the UI thread, which
			// opens the progress dialog closed in onPostExecute.
			publishProgress();
			ArrayList<Dokument> dokumentarray = new ArrayList<Dokument>();
	        // Here the server address comes only from the ipadresa preference. The filijala and
	        // surname values narrow the request, and both dates are first converted to yyyy-MM-dd.
	        dokumentarray = Ksoap2ResultParserAnalize.Ksoap2SerilisationDokument (params[0],
	        																	  dbDatum(params[1]),
	        																	  dbDatum(params[2]),
	        																	  filijala,
	        																	  fn.getSharedPrefs("ipadresa"),
	        																	  fn.getSharedPrefs("serialkey"),
	        																	  params[3]);

	        // Kept in a field so that onPostExecute, on the UI thread, can decide whether to show
	        // the no-data message.
	        imaPodataka = dokumentarray.size()>0;
	        if (imaPodataka){

	        	// The dates are forwarded in their original dd.MM.yyyy form, and dokspec is sent
	        	// as an empty list.
	        	Intent intent=new Intent(FinRealPredracuniActivity.this,DokumentActivity.class);
	        	intent.putExtra("filijala",filijala);
	        	intent.putExtra("dokumenta",dokumentarray);
	        	intent.putExtra("dokspec",new ArrayList());
	        	intent.putExtra("oddana",params[1]);
	        	intent.putExtra("dodana",params[2]);
	        	startActivity(intent);
 			}

	        return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			dialog=ProgressDialog.show(FinRealPredracuniActivity.this, getString(R.string.poruka_sacekaj),"Preuzimanje dokumenata",true);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!imaPodataka)
				fn.poruka("Nema podataka za prikaz", "long","");

			dialog.cancel();
		}
	}
}
