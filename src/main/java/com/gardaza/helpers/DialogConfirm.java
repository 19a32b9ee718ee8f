package com.gardaza.helpers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardaza.activity.R;

/**
 * Information dialog. The text is "kind#line#line#...": the kind picks what OK does ("nova verzija"
 * starts the application update), the lines are shown one under another.
 */
public class DialogConfirm extends Dialog {

	Context mContext;
	String vrsta;
	String tekst = "";

	public DialogConfirm(Context context, String poruka) {
		super(context);
		mContext = context;
		String[] delovi = poruka.split("#");
		vrsta = delovi[0];
		for (int i = 1; i < delovi.length; i++) {
			tekst = tekst + delovi[i] + "\n";
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_confirm);

		((TextView) findViewById(R.id.textViewPoruka)).setText(tekst.trim());
		Button ok = (Button) findViewById(R.id.buttonOK);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (vrsta.equals("nova verzija")) {
					new Funkcije(mContext).appUpdate();
				}
			}
		});
	}
}
