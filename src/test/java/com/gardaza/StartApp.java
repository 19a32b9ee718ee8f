/*
 * Launches the app under Robolectric from a launcher intent and drives it through its screens by
 * calling the TestDevice helpers in a fixed order. It hands every screen it reaches to show, which
 * renders the view tree at 480x800 into a PNG and then calls print to list the visible text. The
 * korisnik property picks the branch. When it is empty, the run ends after the login screen, its
 * tile drawer and any registration dialog that is up. Otherwise the device is registered, the
 * database is installed, the user logs in and one tile may be opened.
 */
package com.gardaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.activity.LoginActivity;
import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.activity.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android does (launcher intent), lets the splash hand over to the login screen, saves a PNG of each
 * screen to target/screens and prints what it shows. With -Dkorisnik=.. -Dlozinka=.. it goes on as a registered device:
 * database download for -Dbaza (default "Terensko trebovanje Android"), login, main menu, and -Dtile=<label> opens a tile
 * (-Dizbor=<n> picks the n-th entry of the tile's choice list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// This links the fixed database and /mnt/sdcard paths and installs the monitor that
		// parcels extras. It must run before any activity is built, so the splash already sees
		// those paths.
		TestDevice.storage(RuntimeEnvironment.getApplication());
		TestDevice.phone();
		// setup() takes the splash through create, start and resume, so any handover it schedules
		// is already queued.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		show("splash", splash.getWindow().getDecorView(), splash.getTitle());
		// Runs the main looper for up to 30 s until the splash has started LoginActivity, and
		// returns that intent, so the login screen is built with the splash's extras.
		Intent intent = TestDevice.started(splash, LoginActivity.class);
		String korisnik = System.getProperty("korisnik", "");
		if (korisnik.isEmpty()) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
			// The login screen asks for permissions as it starts, and this answers that pending
			// request with "allow" before the screen is drawn.
			TestDevice.allowPermissions(login);
			show("login", login.getWindow().getDecorView(), login.getTitle());
			((android.widget.SlidingDrawer) login.findViewById(R.id.slidingDrawer)).open(); // the user opens the tiles' drawer
			show("login-tiles", login.getWindow().getDecorView(), login.getTitle());
			// getLatestDialog can return null or a dialog that was already closed, so only a
			// dialog that is still showing gets a picture.
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing())
				show("registracija", d.getWindow().getDecorView(), "dialog");
			return;
		}
		// The prefs, the fixed paths and the downloaded database file are all in place before the
		// login screen is built.
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), System.getProperty("baza", "Terensko trebovanje Android"), "01");
		MainActivity main = TestDevice.login(korisnik, System.getProperty("lozinka", ""));
		show("main", main.getWindow().getDecorView(), main.getTitle());
		String tile = System.getProperty("tile", "");
		if (!tile.isEmpty()) {
			GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
			// Clears the screens the main menu started during its own setup, so the
			// getNextStartedActivity call below sees only what the tile click starts.
			org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities();
			// Only the grid's attached children are checked. Every one whose label equals the tile
			// text exactly is clicked, and a label with no match clicks nothing and produces no
			// picture.
			for (int i = 0; i < grid.getChildCount(); i++)
				if (((TextView) grid.getChildAt(i).findViewById(R.id.grid_item_label)).getText().toString().equals(tile))
					grid.performItemClick(grid.getChildAt(i), i, i);
			// izbor must parse as an int, and an alert dialog with a list must be the latest one
			// shown, or this line throws.
			if (!System.getProperty("izbor", "").isEmpty()) // an entry of the tile's choice list
				org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
						.clickOnItem(Integer.parseInt(System.getProperty("izbor")));
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
			// A started screen takes priority over a dialog. Its class is loaded from the intent's
			// component name and built with that same intent.
			if (next != null) {
				Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
				show(tile, a.getWindow().getDecorView(), a.getTitle());
			} else if (d != null && d.isShowing()) {
				show(tile, d.getWindow().getDecorView(), "dialog");
			}
		}
	}

	/**
	 * The view is measured and laid out by hand at exactly 480x800 px, so draw has a size. With
	 * native graphics mode the bitmap gets real pixels, and name "login-tiles" becomes
	 * target/screens/login-tiles.png under the working directory.
	 */
	static void show(String name, View root, CharSequence title) throws Exception {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream os = new FileOutputStream("target/screens/" + name + ".png")) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("== " + name + " (" + title + ") -> target/screens/" + name + ".png");
		print(root, "  ");
	}

	/**
	 * Walks the tree depth first and returns at the first invisible view, which skips that view's
	 * whole subtree. The indent never grows, so the output is a flat list. Text wins over hint, a
	 * hint is wrapped in parentheses, and a Button (a TextView subclass) is shown in brackets, so
	 * "Prijava" on a button prints as "  [Prijava]".
	 */
	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "(" + t.getHint() + ")" : "";
			if (!s.isEmpty())
				System.out.println(indent + (v instanceof Button ? "[" + s + "]" : s));
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}
}
