/*
 * Shows a swipeable image gallery of the articles passed in under "listaPronadjenih", keeping only
 * those whose picture exists as <code>.jpg in Download/artikli on external storage. Each kept
 * article is flattened into six consecutive entries of imageData (the getRed, getSifra, getNaziv,
 * getJM, getCena and getZaliha values). The adapter, the details text and the click handler all
 * index that list by position times six. Selecting an item shows its details and clears any
 * choice, tapping it marks it chosen, and back and forward wrap around the ends. Close returns the
 * chosen row value and name as result0 and result1 with RESULT_OK. If no picture is found, the
 * screen finishes at once.
 */
package com.gardaza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaza.been.ModelRoba;
import com.gardaza.helpers.Funkcije;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

//ova aktivnost ucitava slike artikla u galeriju
public class TerTrebUnosGalerijaActivity extends Activity {
	
	
	int height,width,galleryId;
	LinearLayout linear;
	LinearLayout layout;
	ImageView paging;
	Gallery ga;
	ArrayList tacticsData=new ArrayList(),heroChoosen=new ArrayList(),listaPronadjenih,imageData;
	TextView detalji,selectedTactics,selectedFrom;
	private ArrayAdapter<String> listAdapter;
	TerTrebUnosGalerijaActivity thisActivity;
	Funkcije fn;
	String targetPath,ExternalStorageDirectoryPath;
	int totalTP=0;
	Button close,back,forward;
	Display display;
	String izabranId="",izabraniArtikal="";

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ter_treb_unos_galerija);
        
 	    setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
 	    thisActivity=this;
 	    display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
 	    fn=new Funkcije(thisActivity);

	    ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath(); //ovde cuvam ime sd kartice
	    targetPath = ExternalStorageDirectoryPath + "/Download/artikli/";

		detalji=(TextView)findViewById(R.id.textViewDetalji);
    	close=(Button)findViewById(R.id.buttonClose);
    	back=(Button)findViewById(R.id.buttonBack);
    	forward=(Button)findViewById(R.id.buttonForward);

        getIntent().getExtras();
        //lista svih artikala
        listaPronadjenih=(ArrayList)getIntent().getSerializableExtra("listaPronadjenih");
        // Navigation is hidden when only one article was passed; this counts the incoming list,
        // not the articles that have a picture.
        if (listaPronadjenih.size()==1){
        	back.setVisibility(View.INVISIBLE); 
        	forward.setVisibility(View.INVISIBLE); 
        }
        

        layout = (LinearLayout) findViewById(R.id.imageLayout1);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.heightPixels;
		height = metrics.widthPixels;
        
		imageData = new ArrayList();
    	ga = (Gallery) findViewById(R.id.gallery);
        ModelRoba stavke;
        for(int i=0;i<listaPronadjenih.size();i++){ //punimo imageData
			stavke=(ModelRoba)listaPronadjenih.get(i);
			File imgFile = new  File(targetPath+stavke.getSifra()+".jpg");				 
			if(imgFile.exists()){//selektujemo samo one koji imaju sliku
				// Order matters: every reader of imageData takes the row value at offset 0, the
				// code at 1 and the name at 2 of each six-entry block.
				imageData.add(stavke.getRed());
				imageData.add(stavke.getSifra().toString());
				imageData.add(stavke.getNaziv().toString());
				imageData.add(stavke.getJM().toString());
				imageData.add(stavke.getCena().toString());
				imageData.add(stavke.getZaliha().toString());
			}
		}
		// Adds one ImageView per article to imageLayout1; with 12 entries, the step of six gives 2
		// views.
		for(int i=0;i<imageData.size();i=i+6){ //veliki korak od 6 posto imamo 6 kolona sa npr 10 redova (12 imagedata/6=2)
			//punimo layout sa totalnim brojem izabranih artikala
    		paging=new ImageView(thisActivity);
    		paging.setId(0);
    		layout.addView(paging);
		}
    	
    	ga.setAdapter(new ImageAdapter(thisActivity));
	    ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      	public void onItemClick(AdapterView parent, View v,int position, long id) {
	      		//pokupim sransifre i  nazive
	      		int pozicija=position*6;//svaki artikal zauzima 6 elemenata u imageData (red,sifra,naziv,jm,cena,zaliha)
	      		izabranId=imageData.get(pozicija).toString();
	      		izabraniArtikal=imageData.get(pozicija+2).toString();
	      		detalji.setBackgroundColor(Color.YELLOW);
	      	}
	    });
	    
		ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,int pos, long id) {       
				// The position is remembered for back and forward. Any new selection drops the
				// previous choice, so an item must be tapped after it is selected for close to
				// return it.
				galleryId=pos;
				detalji.setBackgroundColor(Color.TRANSPARENT);
				izabranId="";
				izabraniArtikal="";
				// With three articles, the first reads "(Artikal 1 od 3) " followed by entries 1
				// to 5 of its block, each ending with " | ".
				detalji.setText("(Artikal "+(pos+1)+" od "+imageData.size()/6+") "+
					    	 imageData.get((pos*6)+1).toString() +" | "+
							 imageData.get((pos*6)+2).toString() +" | "+
					    	 imageData.get((pos*6)+3).toString() +" | "+
					    	 imageData.get((pos*6)+4).toString() +" | "+
					    	 imageData.get((pos*6)+5).toString()+" | ");					
			}
			public void onNothingSelected(AdapterView<?> parent){}			
	    });
		
		
		back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Back from the first item wraps to the last, and forward from the last wraps to
            	// the first.
            	if (galleryId-1<0){
            		ga.setSelection(ga.getCount()-1,true);
            	}else {
            		ga.setSelection(galleryId-1,true);
            	}
            }
        });
		
		forward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if ((galleryId+1)==ga.getCount())
            		ga.setSelection(0,true);
            	else 
            		ga.setSelection(galleryId+1,true);            	
            }
        });
		
		close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            
            	// The launching intent is reused as the result; if nothing was tapped, both extras
            	// are empty strings.
            	Intent i = getIntent();

            	//Set the result with bundle and close this Activity
            	i.putExtra("result0", izabranId);
            	i.putExtra("result1", izabraniArtikal);
            	setResult(RESULT_OK, i);
            	finish();
            	
            }
        });		
		//nema slika-prazna pretraga
		if(imageData.size()==0){
			fn.poruka("Galerija ne sadrzi ni jednu sliku iz pretrage !", "short", "error");
			finish();
		}
	}
		
    /**
     * Adapter over imageData: each gallery position covers one six-entry block, so the count is
     * the list size divided by six.
     */
    public class ImageAdapter extends BaseAdapter {
    	int pre=-1;
    	int imageBackground;

        private Context ctx;
        public ImageAdapter(Context c) {
            ctx = c;
            TypedArray a = c.obtainStyledAttributes(R.styleable.PicGallery);
            a.getResourceId(0, 0);
            a.recycle();
        }
        public int getCount() {
        	return imageData.size()/6;
        }
        
        public Object getItem(int position) {
            return (String)null;
        }
        public long getItemId(int position) {
        	if (pre!=-1){ImageView imageView = (ImageView)findViewById(pre);}
        	
        	ImageView imageView1 = (ImageView)findViewById(position);
        	pre=position;
        	return position;            
        }
        /**
         * A new ImageView is made only when the gallery passes no view to reuse. Picasso then
         * loads into it, without blocking, the picture named by the code at offset 1 of this
         * position's block. A reused view is returned as it is.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView=null;
            if (convertView == null) {
            	File imgFile = new  File(targetPath+imageData.get((position*6)+1).toString() +".jpg");
                try {
                	imageView = new ImageView(ctx);
                	 Picasso.with(TerTrebUnosGalerijaActivity.this).load(imgFile).into(imageView);//ok
                } catch (Exception e) {
                	 Log.i("Matasoft", "Greska pri kreiranju galerije: "+e.toString());
                	 e.printStackTrace();
                }
                imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));

            } else {
                imageView = (ImageView)convertView;
            }         
            return imageView;            
        }
        
    }
}
