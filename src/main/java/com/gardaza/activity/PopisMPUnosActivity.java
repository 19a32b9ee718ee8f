/*
 * Drives a stock-counting screen. The user scans or types a barcode, the item is looked up in the
 * local database, a quantity is entered, and the code and quantity are stored as a count-list
 * entry; the whole list can then be sent to a server. Input alternates between the barcode and
 * quantity fields through the barkodFocus and kolicinaFocus flags, driven by an on-screen keypad,
 * the shared Enter button and the hardware Enter key, all of which call procitajPodatke and
 * upisiStavku. procitajPodatke leaves the found record in stavkaZaPredPr, and upisiStavku later
 * writes its index 1, so a lookup or the edit dialog must come before each write. Every change to
 * the stored list ends in ucitajStavkePopisa, which rebuilds the adapter, the item count and the
 * value total, and a send counts as successful only when the server's reply equals that count.
 */
package com.gardaza.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaza.adapters.PopisUnosAdapter;
import com.gardaza.been.ModelRoba;
import com.gardaza.command.DBAdapter;
import com.gardaza.command.Popis;
import com.gardaza.command.Roba;
import com.gardaza.helpers.Funkcije;
import com.gardaza.helpers.Ksoap2ResultParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the input widgets, the selection copied from the last touched row, and the state shared
 * between the keypad, the key listeners, the dialogs and the send task.
 */
public class PopisMPUnosActivity extends ListActivity implements OnClickListener {

	EditText barkod,kolicina;
	TextView artikalNaziv,popisanoStavki,sumaListe;
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Either the last record returned by procitajPodatke or the two-entry list built by the edit
	 * dialog. Index 1 is the item code that upisiStavku writes, and after a successful lookup
	 * index 2 is shown as the item name.
	 */
	ArrayList stavkaZaPredPr;
	DBAdapter dbadapter;
	ViewHolder holder;
	Button enter,obrisiListu,obrisiSelektovanuStavku, posalji,x,
	tacka,buttonDigit0,buttonDigit1,buttonDigit2,buttonDigit3,buttonDigit4,buttonDigit5,buttonDigit6,buttonDigit7,buttonDigit8,buttonDigit9,buttonBack;
	Funkcije fn;
	InputMethodManager imm;
	Vibrator vibrator;
	PopisMPUnosActivity thisActivity;
	PopisUnosAdapter adapter;
	/**
	 * Tell the shared Enter button which field is active. onCreate, the X key, a successful
	 * lookup, the edit dialog and a barcode focus gain each set one flag true and the other false.
	 */
	boolean barkodFocus=false,kolicinaFocus = false;
	/**
	 * Formats the list total; set up in onCreate.
	 */
	DecimalFormat df;

	Handler handler = new Handler();
	int lastSelectedPosition = -1,currentSelectedPosition = -1;
	/**
	 * Set on the send task's background thread and read in onPostExecute. It stays false unless
	 * the server reply matched the item count.
	 */
	boolean listaPoslata=false;
	/**
	 * Item count from the most recent ucitajStavkePopisa. The send task compares the server reply
	 * with this value.
	 */
	int brojStavkiPopisneListe=0;
	/**
	 * Copied from the last clicked or long-clicked row. An empty selektovanaSifra means no row is
	 * selected, which the delete-selected button checks. Barcode Enter clears all four, and any
	 * key event in the quantity field clears the code, quantity and marker.
	 */
	String selektovanaSifra="",selektovanNaziv="",selektovanaKol="",selektovanMarker="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popis_mp_unos);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		thisActivity = this;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 

		// Totals use a comma as the decimal separator and dots for grouping in threes; for
		// example, 1234.5 is shown as 1.234,50.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setGroupingSeparator('.');
		df = new DecimalFormat("#,##0.00", symbols);
		df.setGroupingSize(3);

		// The adapter is closed right after it is created. Each database step below takes a
		// database from it with getReadableDatabase and calls close when it is done.
		dbadapter = new DBAdapter(this);
		dbadapter.close();


		fn=new Funkcije(this);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		holder = new ViewHolder();

		barkod=(EditText)findViewById(R.id.editTextBarkod);
		kolicina=(EditText)findViewById(R.id.editTextKolicina);
		artikalNaziv=(TextView)findViewById(R.id.textViewArtikalNaziv);
		popisanoStavki=(TextView)findViewById(R.id.textViewStavki);
		sumaListe=(TextView)findViewById(R.id.textViewSuma);
		enter=(Button)findViewById(R.id.buttonEnter);
		obrisiListu=(Button)findViewById(R.id.buttonObrisiListu);
		obrisiSelektovanuStavku= (Button)findViewById(R.id.buttonObrisiSelektovanuStavku);
		posalji=(Button)findViewById(R.id.buttonPosaljiPopis);
		buttonDigit0 = (Button)findViewById(R.id.button0);
		buttonDigit1 = (Button)findViewById(R.id.button1);
		buttonDigit2 = (Button)findViewById(R.id.button2);
		buttonDigit3 = (Button)findViewById(R.id.button3);
		buttonDigit4 = (Button)findViewById(R.id.button4);
		buttonDigit5 = (Button)findViewById(R.id.button5);
		buttonDigit6 = (Button)findViewById(R.id.button6);
		buttonDigit7 = (Button)findViewById(R.id.button7);
		buttonDigit8 = (Button)findViewById(R.id.button8);
		buttonDigit9 = (Button)findViewById(R.id.button9);
		tacka = (Button)findViewById(R.id.buttonTacka);
		x = (Button)findViewById(R.id.buttonX);

		buttonDigit0.setOnClickListener(this);
		buttonDigit1.setOnClickListener(this);
		buttonDigit2.setOnClickListener(this);
		buttonDigit3.setOnClickListener(this);
		buttonDigit4.setOnClickListener(this);
		buttonDigit5.setOnClickListener(this);
		buttonDigit6.setOnClickListener(this);
		buttonDigit7.setOnClickListener(this);
		buttonDigit8.setOnClickListener(this);
		buttonDigit9.setOnClickListener(this);
		tacka.setOnClickListener(this);
		x.setOnClickListener(this);

		enter.setOnClickListener(this);
		obrisiListu.setOnClickListener(this);
		obrisiSelektovanuStavku.setOnClickListener(this);
		posalji.setOnClickListener(this);

		getListView().setLongClickable(true);
		// A long press offers to edit the row. The row's values are copied into the selection
		// fields, and the dialog is not cancelable, so only one of its two buttons dismisses it.
		getListView().setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long rowId) {

				holder.sifra=(TextView)view.findViewById(R.id.textViewSifra);
				holder.nazivArtikla=(TextView)view.findViewById(R.id.textViewNaziv);
				holder.cena=(TextView)view.findViewById(R.id.textViewCena);
				holder.kol=(TextView)view.findViewById(R.id.textViewKol);
				holder.marker=(TextView)view.findViewById(R.id.textViewMarker);


				selektovanaSifra=holder.sifra.getText().toString();
				selektovanNaziv=holder.nazivArtikla.getText().toString();
				selektovanaKol=holder.kol.getText().toString();
				selektovanMarker=holder.marker.getText().toString();

				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Ispravka stavke");
				builder.setMessage("Ispraviti ("+holder.sifra.getText().toString()+") "+holder.nazivArtikla.getText().toString()+" ["+holder.kol.getText().toString()+"]")
				.setCancelable(false)
				.setPositiveButton("DA, ispravi", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Accepting puts the row's code into barkod and locks it. Focus then moves
						// to the quantity, with its full text selected, and the quantity field is
						// highlighted as the active one.
						barkod.setText(holder.sifra.getText().toString());
						barkod.setEnabled(false);
						barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));

						kolicina.setText(holder.kol.getText().toString());
						kolicina.requestFocus();
						kolicina.setSelection(0,kolicina.length());
						kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
						kolicinaFocus=true;

						kolicina.setEnabled(true);

						barkodFocus=false;
						tacka.setEnabled(true);

						artikalNaziv.setText(holder.nazivArtikla.getText().toString());

						// index 1 holds the code that upisiStavku writes for the edited item
						stavkaZaPredPr = new ArrayList();
						// Index 0 stays empty because only index 1 is read when the edited entry
						// is written.
						stavkaZaPredPr.add("");
						stavkaZaPredPr.add(holder.sifra.getText().toString());

						// the edited item is removed and re-entered with the new quantity
						obrisiStavkuPopisneListe(holder.sifra.getText().toString(),holder.marker.getText().toString());

						dialog.cancel();
					}


					
				})
				.setNegativeButton("NE, odustani", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});


				AlertDialog diag = builder.create();
				diag.show();
				return false;
			}

		});

		// Hardware Enter in the barcode field looks the code up. A record with at least five
		// entries counts as found, and anything shorter counts as missing. Other keys return
		// false, so the field still handles them itself.
		barkod.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {


				if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(keyCode == KeyEvent.KEYCODE_ENTER))

				{
					selektovanaSifra="";
					selektovanNaziv="";
					selektovanaKol="";
					selektovanMarker="";


					// Example: a barcode that matches the database returns its record and switches
					// input to the quantity. An unknown barcode leaves the barcode text selected
					// for re-entry, shows a message and vibrates for 500 ms.
					ArrayList list = procitajPodatke(barkod.getText().toString().trim());

					if(list.size()>=5){
						barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
						kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
						barkod.setEnabled(false);
						kolicina.setEnabled(true);
						barkodFocus = false;
						kolicinaFocus = true;
						tacka.setEnabled(true);

						artikalNaziv.setText(""+list.get(2).toString());
						// Focus and selection are posted 100 ms later so that they apply after the
						// current key event has been handled.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								kolicina.requestFocus();
								kolicina.setSelection(0, kolicina.getText().length());
							}
						}, 100);

					}else{

						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								barkod.requestFocus();
								barkod.setSelection(0, barkod.getText().length());
							}
						}, 100);

						fn.poruka("Artikal ne postoji u bazi","short","beepbeep");
						// A failure to vibrate is ignored, so the message and the refocus still
						// take effect.
						try {
							vibrator.vibrate(500);

						} catch (Exception e) {
						}

						barkod.requestFocus();


					}

					return true;
				}
				else{return false;} 


			}
		});

		// Every focus change, whether gained or lost, toggles the soft keyboard. Only a focus gain
		// switches the highlight and the flags to barcode entry and disables the decimal-point
		// key, which is used only for quantities.
		barkod.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); 
				if(hasFocus){
					kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
					barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
					barkodFocus = true;
					kolicinaFocus = false;
					tacka.setEnabled(false);
				}
			}
		});

		kolicina.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {


				// These run for every key event in the quantity field, before the Enter check.
				// After any typing, the delete-selected button therefore reports that nothing is
				// selected.
				selektovanaSifra="";
				selektovanaKol="";
				selektovanMarker="";

				if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
						(keyCode == KeyEvent.KEYCODE_ENTER))

				{
					try {
						// Example: "2.5" writes the entry and resets both fields for the next
						// scan. "0" or "0." parse to zero and show the message instead.
						// Non-numeric text throws, and the exception is swallowed, leaving the
						// fields as they were.
						if(Double.parseDouble(kolicina.getText().toString())>0){
							upisiStavku();


							handler.postDelayed(new Runnable() {
								public void run() {
									artikalNaziv.setText("");
									kolicina.setEnabled(false);
									kolicina.setText("");
									barkod.setEnabled(true);
									barkod.setText("");
									barkod.requestFocus();
									barkod.setSelection(0, barkod.getText().length());
								}
							}, 100);
						}else{
							fn.poruka("Količina treba da je veća od nule!","short","beepbeep");
							handler.postDelayed(new Runnable() {
								public void run() {
									barkod.requestFocus();
									barkod.setSelection(0, barkod.getText().length());
								}
							}, 100);
						}

					} catch (Exception e) {

					}


					return true;
				}
				else{return false;} 


			}
		});

		// Loads the stored list, count and total, then puts the screen into barcode-entry state,
		// the same state the X key restores.
		ucitajStavkePopisa();


		barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
		kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
		barkodFocus = true;
		kolicinaFocus = false;
		tacka.setEnabled(false);

		artikalNaziv.setText("");
		kolicina.setText("");
		kolicina.setEnabled(false);
		barkod.setText("");
		barkod.setEnabled(true);
		barkod.requestFocus();
		barkod.setSelection(0, barkod.getText().length());
	}

	/**
	 * Handles the keypad and the action buttons. Digits go to the quantity field when it has
	 * focus; otherwise they are appended to the trimmed barcode text.
	 */
	public void onClick(View v) {


		switch(v.getId()){

		case R.id.button1:

			// A quantity of "0" or an empty one is replaced by the digit rather than extended.
			// Pressing 1 on "0" gives "1", while on "12" it gives "121"; the same rule applies to
			// digits 2 through 9.
			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("1");
				}else{
					kolicina.setText(kolicina.getText().toString()+"1");

				}

			}else{
				barkod.setText(barkod.getText().toString().trim()+"1");
			}
			break;

		case R.id.button2:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("2");
				}else{
					kolicina.setText(kolicina.getText().toString()+"2");

				}

			}else{
				barkod.setText(barkod.getText().toString().trim()+"2");
			}
			break;


		case R.id.button3:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("3");
				}else{
					kolicina.setText(kolicina.getText().toString()+"3");

				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"3");
			}
			break;

		case R.id.button4:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("4");
				}else{
					kolicina.setText(kolicina.getText().toString()+"4");

				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"4");
			}
			break;

		case R.id.button5:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("5");
				}else{
					kolicina.setText(kolicina.getText().toString()+"5");

				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"5");
			}
			break;

		case R.id.button6:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("6");
				}else{
					kolicina.setText(kolicina.getText().toString()+"6");

				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"6");
			}
			break;

		case R.id.button7:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("7");
				}else{
					kolicina.setText(kolicina.getText().toString()+"7");
				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"7");
			}
			break;

		case R.id.button8:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("8");
				}else{
					kolicina.setText(kolicina.getText().toString()+"8");
				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"8");
			}
			break;

		case R.id.button9:

			if(kolicina.hasFocus()){
				if(getKolicina().equals("0") || getKolicina().equals("")){
					kolicina.setText("9");
				}else{
					kolicina.setText(kolicina.getText().toString()+"9");
				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"9");
			}
			break;

		case R.id.button0:

			if(kolicina.hasFocus()){
				// no leading zero in the quantity
				if(getKolicina().equals("0") || getKolicina().equals("")){}
				else{
					// Example: "" and "0" stay unchanged, while "5" becomes "50".
					kolicina.setText(kolicina.getText().toString().trim()+"0");
				}
			}else{
				barkod.setText(barkod.getText().toString().trim()+"0");
			}
			break;

		case R.id.buttonTacka:

			// An empty quantity becomes "0.", and an existing point blocks a second one, so "2"
			// becomes "2." while "2.5" stays "2.5". With barcode focus this key does nothing.
			if(kolicina.hasFocus()){
				if(getKolicina().equals("")){
					kolicina.setText("0.");
				}else{
					if(getKolicina().contains(".")){}else{
						kolicina.setText(kolicina.getText().toString()+".");				
					}
				}
			}

			break;

		case R.id.buttonX:

			// Abandons the current entry and returns to barcode entry without writing anything.
			barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
			kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
			barkodFocus = true;
			kolicinaFocus = false;
			tacka.setEnabled(false);

			artikalNaziv.setText("");
			kolicina.setText("");
			kolicina.setEnabled(false);
			barkod.setText("");
			barkod.setEnabled(true);
			barkod.requestFocus();
			barkod.setSelection(0, barkod.getText().length());
			break;

		case R.id.buttonEnter:
			// Enter acts on whichever flag is set. In barcode state it repeats the hardware-Enter
			// lookup, and in quantity state it writes the entry.
			if(barkodFocus){
				ArrayList list = procitajPodatke(barkod.getText().toString().trim());

				if(list.size()>=5){
					barkod.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext));
					kolicina.setBackgroundDrawable(getResources().getDrawable(R.drawable.m_edittext2));
					barkod.setEnabled(false);
					kolicina.setEnabled(true);
					barkodFocus = false;
					kolicinaFocus = true;
					tacka.setEnabled(true);
					artikalNaziv.setText(""+list.get(2).toString());

					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							kolicina.requestFocus();
							kolicina.setSelection(0, kolicina.getText().length());
						}
					}, 100);

				}else{
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							barkod.requestFocus();
							barkod.setSelection(0, barkod.getText().length());
						}
					}, 100);

					fn.poruka("Artikal ne postoji u bazi","short","beepbeep");
					try {
						vibrator.vibrate(500);

					} catch (Exception e) {
					}

					barkod.requestFocus();

				}

			}else if(kolicinaFocus){
				// Only emptiness is checked here. upisiStavku rejects a quantity of zero or less,
				// and the reset to barcode entry is posted either way.
				if(!barkod.getText().toString().equals("")&& !kolicina.getText().toString().equals("")){
					upisiStavku();

					handler.postDelayed(new Runnable() {
						public void run() {
							artikalNaziv.setText("");
							kolicina.setEnabled(false);
							kolicina.setText("");
							barkod.setEnabled(true);
							barkod.setText("");
							barkod.requestFocus();
							barkod.setSelection(0, barkod.getText().length());
						}
					}, 100);
				}else{
					fn.poruka("Unesite barkod i količinu","short","");
				}
			}
			break;

		case R.id.buttonObrisiListu:
			// Clearing the list needs two confirmations. In the second dialog the cancel choice is
			// on the positive button and deletion is on the negative one.
			AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
			builder.setTitle("Brisanje popisne liste");
			builder.setMessage("Definitivno sigurni ?")
			.setCancelable(false)
			.setPositiveButton("DA", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
					builder.setTitle("Dodatna potvrda brisanja");
					builder.setMessage("Nepovratno obrisati listu ?")
					.setCancelable(false)
					.setPositiveButton("NE, odustani", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					})
					.setNegativeButton("DA, obriši listu", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							obrisiSveStavkePopisneListe();
							dialog.cancel();
						}
					});

					AlertDialog diag = builder.create();
					diag.show();


					// The first dialog is closed after the second one has been shown.
					dialog.cancel();
				}
			})
			.setNegativeButton("NE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});


			AlertDialog diag = builder.create();
			diag.show();
			break;

		case R.id.buttonObrisiSelektovanuStavku:

			// Requires a row chosen by a click or a long press. The row's marker is passed along
			// with the code to the delete call.
			if(!selektovanaSifra.equals("")){

				builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Brisanje izabrane stavke");
				builder.setMessage("Obriši iz liste: ("+selektovanaSifra+") "+selektovanNaziv+" Popisano: "+selektovanaKol)
				.setCancelable(false)
				.setPositiveButton("DA", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						obrisiStavkuPopisneListe(selektovanaSifra, selektovanMarker);
						dialog.cancel();
					}
				})
				.setNegativeButton("NE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});


				diag = builder.create();
				diag.show();

			}else{
				fn.poruka("Prvo selektujte stavku iz liste!","short","error");
			}

			break;

		case R.id.buttonPosaljiPopis:
			builder = new AlertDialog.Builder(thisActivity);
			builder.setTitle("Slanje popisne liste");
			builder.setMessage("Definitivno sigurni ?")
			.setCancelable(false)
			.setPositiveButton("DA, pošalji", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The payload is built on the UI thread before the task starts and is passed
					// as the task's only argument.
					String stavke = pripremaStavkiZaSlanje();
					new PosaljiPopisnuListu().execute(stavke);
					dialog.cancel();
				}
			}).setNegativeButton("NE, odustani", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});

			diag = builder.create();
			diag.show();
			break;
		}

	}

	/**
	 * Trimmed quantity text, used by the keypad checks for "0", for empty input and for an
	 * existing point.
	 */
	private String getKolicina() {
		return kolicina.getText().toString().trim();
	}


	/**
	 * Points at the TextViews of the last clicked or long-clicked row. A single instance is
	 * reused, so both handlers overwrite it on each touch.
	 */
	public static class ViewHolder {

		TextView sifra;
		TextView nazivArtikla;
		TextView cena;
		TextView kol;
		TextView marker;

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		holder.sifra=(TextView)v.findViewById(R.id.textViewSifra);
		holder.nazivArtikla=(TextView)v.findViewById(R.id.textViewNaziv);
		holder.cena=(TextView)v.findViewById(R.id.textViewCena);
		holder.kol=(TextView)v.findViewById(R.id.textViewKol);
		holder.marker=(TextView)v.findViewById(R.id.textViewMarker);

		selektovanaSifra=holder.sifra.getText().toString();
		selektovanNaziv=holder.nazivArtikla.getText().toString();
		selektovanaKol=holder.kol.getText().toString();
		selektovanMarker=holder.marker.getText().toString();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Replaces stavkaZaPredPr with the lookup result for the given barcode, so the most recent
	 * lookup decides which code the next upisiStavku writes.
	 */
	private ArrayList procitajPodatke(String barkod) {
		Roba roba=new Roba(dbadapter.getReadableDatabase());
		stavkaZaPredPr = new ArrayList();
		stavkaZaPredPr=roba.getPoBarkodu(barkod);
		dbadapter.close();
		return stavkaZaPredPr;
	}

	/**
	 * Adds the entry with the literal "1" as its third value, the same value that
	 * pripremaStavkiZaSlanje sends. The list is reloaded whether or not the write succeeded. An
	 * exception, for example from a non-numeric quantity or from reading index 1 of a short list,
	 * shows a failure message.
	 */
	private void upisiStavku() {
		Popis popis=new Popis(dbadapter.getReadableDatabase());

		try {
			if(Double.parseDouble(kolicina.getText().toString())>0){
				// The item code comes from index 1 of stavkaZaPredPr, the result of the most
				// recent procitajPodatke lookup or the code set by the edit dialog. One of these
				// must therefore run before any item is written.
				popis.dodajStavkuPopisa(stavkaZaPredPr.get(1).toString(), kolicina.getText().toString(), "1");
				dbadapter.close();
			}else{
				fn.poruka("Količina treba da je veća od nule!","short","beepbeep");
			}

		} catch (Exception e) {
			fn.poruka("Pokusaj dodavanje stavke nije uspeo","long","error");
		}

		ucitajStavkePopisa();
	}

	/**
	 * Rebuilds the adapter from every stored entry and sums price times counted quantity. Example:
	 * an entry priced 10.5 with 3 counted and one priced 4 with 2 counted give 31.5 + 8 = 39.5,
	 * shown as "39,50" with "Stavki 2". Any exception, such as a non-numeric price, leaves the
	 * previous adapter, count and total in place and shows the exception text.
	 */
	private void ucitajStavkePopisa() {

		try {
			Popis popis=new Popis(dbadapter.getReadableDatabase());
			ArrayList data = new ArrayList();
			data = popis.stavkePopisa();
			dbadapter.close();


			ModelRoba modelRoba = new ModelRoba();
			List<ModelRoba> model = new ArrayList<ModelRoba>();

			double ukupno=0.0;

			for (int i = 0; i < data.size(); i++) {
				modelRoba = (ModelRoba) data.get(i);

				// The value from getZaliha is treated as the counted quantity, both in this sum
				// and in the payload that is sent.
				model.add(new ModelRoba(modelRoba.getSifra(), modelRoba.getNaziv(), modelRoba.getJM(), modelRoba.getCena(), modelRoba.getZaliha(),modelRoba.getMarker()));
				ukupno+=Double.parseDouble(modelRoba.getCena())*Double.parseDouble(modelRoba.getZaliha());

			}

			adapter=new PopisUnosAdapter(thisActivity, model);
			setListAdapter(adapter);

			popisanoStavki.setText("Stavki "+data.size());
			brojStavkiPopisneListe=data.size();
			sumaListe.setText(df.format(ukupno)+"");



		} catch (Exception e) {
			fn.poruka(e.toString(),"long","error");
		}

	}

	/**
	 * Example: entries 123 with 2.5 and 456 with 1 produce "123#2.5#1#456#1#1#", and an empty list
	 * produces an empty string.
	 */
	private String pripremaStavkiZaSlanje() {
		Popis popis=new Popis(dbadapter.getReadableDatabase());
		ArrayList data = new ArrayList();
		data = popis.stavkePopisa();
		dbadapter.close();

		ModelRoba modelRoba = new ModelRoba();
		List<ModelRoba> model = new ArrayList<ModelRoba>();

		String stavke="";

		for (int i = 0; i < data.size(); i++) {
			modelRoba = (ModelRoba) data.get(i);

			// each item is sent as sifra#kolicina#1#
			stavke+=modelRoba.getSifra()+"#"+modelRoba.getZaliha()+"#"+"1#";

		}

		return stavke;
	}

	/**
	 * Deletes the entry that matches both the code and the marker, then reloads so the list, count
	 * and total match the database.
	 */
	private void obrisiStavkuPopisneListe(String sifra,String marker) {
		Popis popis=new Popis(dbadapter.getReadableDatabase());
		popis.obrisiStavkuPopisa(sifra,marker);
		dbadapter.close();
		ucitajStavkePopisa();

	}

	/**
	 * Removes all entries. It is reached from the double-confirmed clear and after a successful
	 * send when the user agrees to delete the list.
	 */
	private void obrisiSveStavkePopisneListe() {
		Popis popis=new Popis(dbadapter.getReadableDatabase());
		popis.obrisiSveStavkePopisa();
		dbadapter.close();
		ucitajStavkePopisa();

	}

	/**
	 * Sends the payload together with the server address and key read from shared preferences.
	 * Calling publishProgress with no values makes onProgressUpdate show the progress dialog on
	 * the UI thread, and onPostExecute closes it.
	 */
	public class PosaljiPopisnuListu extends AsyncTask<String, String, String> {

		ProgressDialog dialog;

		protected void onPreExecute() {}

		protected String doInBackground(String... urls) {

			publishProgress();
			// Reset first, so that an exception from the call leaves the list marked as not sent.
			listaPoslata=false;

			try {
				String ipAdresa=fn.getSharedPrefs("ipadresa");
				String serialKey=fn.getSharedPrefs("serialkey");
				String response = Ksoap2ResultParser.Ksoap2SerilisationSetPopis(urls[0], ipAdresa, serialKey);

				// the server answers with the number of items it received
				if(response.equals(brojStavkiPopisneListe+"")){
					// Example: with 2 entries loaded, only the reply "2" marks the list as sent.
					listaPoslata=true;

				}else{
					listaPoslata=false;
				}


			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;

		}
		protected void onProgressUpdate(String... progress) {
			dialog = ProgressDialog.show(thisActivity, "Povezivanje na server i slanje popisne liste", "Molim sačekajte",true);
		}

		protected void onPostExecute(String response) {

			// On success the user may clear the sent list. Otherwise an error message is shown and
			// the list is kept.
			if(listaPoslata){

				AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
				builder.setTitle("Lista poslata");
				builder.setMessage("Obrisati poslatu listu ?")
				.setCancelable(false)
				.setPositiveButton("DA, obriši", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						obrisiSveStavkePopisneListe();
						dialog.cancel();

					}
				}).setNegativeButton("NE, odustani", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
				AlertDialog diag = builder.create();
				diag.show();
			}else{
				fn.poruka("Neuspleo slanje popisne liste !","short","error");
			}
			// Closes the progress dialog opened in onProgressUpdate.
			dialog.cancel();
		}
	}





	private void izracunajZbir(String magacin, String marker, String sifra) {
	}

}
