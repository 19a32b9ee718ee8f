/*
 * Checks three startup paths: the splash handing over to the login screen, a stored count mode
 * sending the splash to the count login, and a login opening the main menu. Each test builds its
 * activities directly with Robolectric and waits for started screens through TestDevice.started.
 */
package com.gardaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.gardaza.activity.LoginActivity;
import com.gardaza.activity.MainActivity;
import com.gardaza.activity.R;
import com.gardaza.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashHandsOverToLogin() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// The splash must have started LoginActivity and must also be finishing, so that it leaves
		// the back stack.
		Intent intent = TestDevice.started(splash, LoginActivity.class);
		assertTrue(splash.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		assertEquals("Prijava", ((TextView) login.findViewById(R.id.buttonPrijava)).getText().toString());
		assertTrue(login.findViewById(R.id.editTextUsername).isShown() && login.findViewById(R.id.editTextPassword).isShown());
		GridView tiles = (GridView) login.findViewById(R.id.gridViewLogin);
		// The login grid must hold exactly four tiles. getView with a null convertView builds a
		// fresh view for position 3, the last one, whose label must be "Izlaz".
		assertEquals(4, tiles.getAdapter().getCount());
		assertEquals("Izlaz", ((TextView) tiles.getAdapter().getView(3, null, tiles).findViewById(R.id.grid_item_label)).getText().toString());
	}

	@Test
	public void afterAStockCountDownloadTheSplashOpensTheCountLogin() {
		// commit writes the pref at once, before the splash is built and reads mode_popis.
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("mode_popis", "1").commit();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// There is no assert because started itself throws an AssertionError if LoginPopisActivity
		// is not started within 30 s.
		TestDevice.started(splash, com.gardaza.activity.LoginPopisActivity.class);
	}

	@Test
	public void loginOpensMainMenuWithTheUsersFirm() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Terensko trebovanje Android", "01");
		MainActivity main = TestDevice.login("mika", "mika2");
		assertTrue(main.getTitle().toString().startsWith("Glavni meni ("));
		// The login stores nivo in the default prefs, and for this account it must read "35".
		assertEquals("35", android.preference.PreferenceManager.getDefaultSharedPreferences(main).getString("nivo", ""));
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		assertTrue(grid.getAdapter().getCount() > 0);
	}
}
