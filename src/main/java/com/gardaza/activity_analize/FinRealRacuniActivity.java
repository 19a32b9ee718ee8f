/*
 * Shows, in landscape, the rows received in the launching Intent with formatted amounts and a
 * closing "UKUPNO" row of sums. For pozivOd "IF" it also sums the count and adds per-count
 * averages under the value and commission cells. A long click hands the row's partner key to
 * FindDokument. FindDokument queries documents in the background and opens DokumentActivity if any
 * come back, otherwise reporting that there is nothing to show. The Up button goes back to
 * AnalizeMainActivity.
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
import com.gardaza.adapters_analize.FinRealRacuniArrayAdapter;
import com.gardaza.been_analize.Dokument;
import com.gardaza.been_analize.FinRealRacuni;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParserAnalize;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FinRealRacuniActivity extends ListActivity {
	
	Funkcije fn;
	TextView datumpregleda, saradnik,broj,magvred,rabat,rabatproc,komvred,tona;
	String odDana,doDana,pozivOd,filijala;
	DecimalFormat df;
	/**
	 * Totals for the "UKUPNO" row; the row's percentage is derived from sumarabat and sumamagvred,
	 * not from sumarabatproc.
	 */
	Double sumamagvred=0.0,sumarabat=0.0,sumarabatproc=0.0,sumakomvred=0.0,sumatona=0.0;
	int sumabroj=0;
	/**
	 * Set in doInBackground and read in onPostExecute to decide on the "no data" message.
	 */
	boolean imaPodataka=false;
  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout._finrealracuni);
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	getActionBar().setDisplayHomeAsUpEnabled(true);
	    fn = new Funkcije(this);
	    saradnik = ((TextView) findViewById(R.id.textViewSaradnik));
	    broj = ((TextView) findViewById(R.id.textViewBroj));
	    magvred = ((TextView) findViewById(R.id.textViewMagvred));
	    rabat = ((TextView) findViewById(R.id.textViewRabat));
	    rabatproc = ((TextView) findViewById(R.id.textViewRabatproc));
	    komvred = ((TextView) findViewById(R.id.textViewKomvred));
	    tona = ((TextView) findViewById(R.id.textViewTona));

	    
	    datumpregleda = ((TextView) findViewById(R.id.textViewDatumOdDo));
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		// Two decimals always, '.' grouping by three: 98765.4 formats as "98.765,40".
		df = new DecimalFormat("#,##0.00",dfs);
		df.setGroupingSize(3);
	    Bundle bundle = getIntent().getExtras();
	    ArrayList<FinRealRacuni> realracuni =(ArrayList<FinRealRacuni>) getIntent().getSerializableExtra("realracuni");
	    odDana = bundle.getString("oddana");
	    doDana = bundle.getString("dodana");
	    filijala = bundle.getString("filijala");
	    pozivOd = bundle.getString("pozivod");
	    // Both dates stay in dd.MM.yyyy form here; dbDatum converts them only when FindDokument
	    // calls the service.
	    datumpregleda.setText(odDana+" - "+doDana);
	    FinRealRacuni rpo = new FinRealRacuni();
	    List<FinRealRacuni> values = new ArrayList<FinRealRacuni>();
	    for (int i = 0; i < realracuni.size(); i++) {
	      rpo = realracuni.get(i);
	      // broj se sabira samo za pozivOd "IF"
	      if (pozivOd.equals("IF")){
	    	  sumabroj=sumabroj+Integer.parseInt(rpo.getBroj());
	      }
	      // For "IF", magvred 1000 and broj 4 give a value cell of "1.000,00" with "250,00" on the
	      // next line, and komvred is split the same way. Every amount must parse as a double, and
	      // under "IF" broj as an int, or onCreate throws.
	      sumamagvred=sumamagvred+Double.parseDouble(rpo.getMagvred());
	      sumarabat=sumarabat+Double.parseDouble(rpo.getRabat());
	      sumarabatproc=sumarabatproc+Double.parseDouble(rpo.getRabatproc());
	      sumakomvred=sumakomvred+Double.parseDouble(rpo.getKomvred());
	      sumatona=sumatona+Double.parseDouble(rpo.getTona());
	      // za "IF" se ispod vrednosti dodaje i prosek po broju
          values.add(new FinRealRacuni(rpo.getSaradnik().trim(),rpo.getBroj(),df.format(Double.parseDouble(rpo.getMagvred()))+((pozivOd.equals("IF"))?"\n"+df.format((Double.parseDouble(rpo.getMagvred()))/Double.parseDouble(rpo.getBroj())):""),df.format(Double.parseDouble(rpo.getRabat())),df.format(Double.parseDouble(rpo.getRabatproc())),df.format(Double.parseDouble(rpo.getKomvred()))+((pozivOd.equals("IF"))?"\n"+df.format((Double.parseDouble(rpo.getKomvred()))/Double.parseDouble(rpo.getBroj())):""),df.format(Double.parseDouble(rpo.getTona()))));
	    }
	    // An empty string rather than "0" is shown when nothing was counted.
	    String sbroj="";
	    if (sumabroj>0){
	    	sbroj=""+sumabroj;
	    }
	    // Only "IF" puts the count into the totals row; other values leave it blank even if rows
	    // carry counts.
	    if(pozivOd.equals("IF")) {
	    	// The total discount percentage is weighted by value: rabat 10 on 100 and rabat 30 on
	    	// 100 give 40/200*100 = 20,00. When sumamagvred is 0 the percentage is left empty.
	    	values.add(new FinRealRacuni("UKUPNO",""+sbroj,df.format(sumamagvred),df.format(sumarabat),(sumamagvred!=0 ? df.format((sumarabat/sumamagvred)*100) : ""),df.format(sumakomvred),df.format(sumatona)));
	    }else {
	    	values.add(new FinRealRacuni("UKUPNO","",df.format(sumamagvred),df.format(sumarabat),(sumamagvred!=0 ? df.format((sumarabat/sumamagvred)*100) : ""),df.format(sumakomvred),df.format(sumatona)));
	    }

	    // The totals row is last in the list, so it appears at the bottom and can also be
	    // long-clicked.
	    final FinRealRacuniArrayAdapter adapter = new FinRealRacuniArrayAdapter(this, values);
	    setListAdapter(adapter);
	    getListView().setLongClickable(true);
	    getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		    	String naziv = ((TextView) view.findViewById(R.id.textViewSaradnik)).getText().toString();
		    	// poslednja rec naziva se salje kao saradnik
		    	String[] naziv2 = naziv.split(" ");
		    	int s = naziv2.length;
		    	// "Shop Alfa 123" yields "123"; long-clicking the totals row sends "UKUPNO".
		    	String saradnikNaz = naziv2[s-1];
				try {
					if (fn.internetConnection()) {
						FindDokument fr = new FindDokument();
						// The first argument is the document type code; doInBackground reads the
						// rest by index as start date, end date and partner key.
						fr.execute("02",odDana,doDana,saradnikNaz);
					}else {
						fn.poruka("Nemate Internet!", "long","error");
					}
				} catch (Exception e) {
					e.printStackTrace();
					fn.poruka("Neuspelo preuzimanje podataka sa servera !","long", "error");
				}
				// Returning false does not consume the long click.
				return false;
		    }
		});
	    
	  }
	  // preuzimanje dokumenata u pozadini
		public class FindDokument extends AsyncTask<String, String, String> {
		    ProgressDialog dialog;
		    protected void onPreExecute() {
		        
		    }
		    protected String doInBackground(String... Id) {
		    	// The wait dialog is created in onProgressUpdate, which this call schedules on the
		    	// UI thread.
		    	publishProgress();
		    	ArrayList<Dokument> dokumenta=new ArrayList<Dokument>();
		    	// The service gets the code, the converted dates, filijala, the stored ipadresa
		    	// and serialkey, and the partner key.
		    	dokumenta=Ksoap2ResultParserAnalize.Ksoap2SerilisationDokument(Id[0],dbDatum(Id[1]), dbDatum(Id[2]), filijala, fn.getSharedPrefs("ipadresa"), fn.getSharedPrefs("serialkey"), Id[3]);
		    	
                // Reset on each run so a previous success does not hide the message for an empty
                // result.
                imaPodataka=false;
                if(dokumenta.size() > 0){
                	imaPodataka=true;
                	Intent dokument = new Intent(FinRealRacuniActivity.this, DokumentActivity.class );
                	dokument.putExtra("filijala", filijala);
                	dokument.putExtra("dokumenta", dokumenta);
                	// The next screen receives the documents, an empty dokspec list and the
                	// unconverted period dates.
                	dokument.putExtra("dokspec",new ArrayList<Dokument>());
                	dokument.putExtra("oddana", Id[1]);
                	dokument.putExtra("dodana", Id[2]);
                	startActivity(dokument);
                }            
		    	return null;
	        	}
		    
		        protected void onProgressUpdate(String... progress) {
				    dialog = ProgressDialog.show(FinRealRacuniActivity.this,getString(R.string.poruka_sacekaj),"Preuzimanje dokumenata",true);
		        }
		        @Override
		        protected void onPostExecute(String result) {
		        	if(!imaPodataka){
		        		fn.poruka("Nema podataka za prikaz","long","");
		        	}
		        	// Runs after the message, closing the dialog in both outcomes.
		        	dialog.cancel();    	        	
		      	}	  
		   }
		// dd.MM.yyyy -> yyyy-MM-dd
		private String dbDatum(String odDo){
		   String d="";
		   // Indexes 6–9, 3–4 and 0–1 hold year, month and day in dd.MM.yyyy; a shorter string
		   // throws StringIndexOutOfBoundsException.
		   d=odDo.substring(6,10)+"-"+odDo.substring(3,5)+"-"+odDo.substring(0,2);
		   return d;
		  }
	  // Poziva se kad Options items je kliknut
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	
	        switch (item.getItemId()) {
	            // Respond to the action bar's Up/Home button
	            case android.R.id.home:	    
	        	Intent back = new Intent(this, AnalizeMainActivity.class);
	        	// Returns to an existing AnalizeMainActivity by clearing activities above it;
	        	// finish() ends this one as well.
	        	back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	startActivity(back);
	        	finish();
	            return true;
	        }
	        return super.onOptionsItemSelected(item);
	    }	  

		
}
