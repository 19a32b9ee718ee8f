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
		Intent login = TestDevice.started(splash, LoginActivity.class);
		assertEquals("0", login.getStringExtra("imanovaverzija"));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void afterAStockCountDownloadTheSplashOpensTheCountLogin() {
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("mode_popis", "1").commit();
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		TestDevice.started(splash, com.gardaza.activity.LoginPopisActivity.class);
	}

	@Test
	public void loginOpensMainMenuWithTheUsersFirm() throws Exception {
		TestDevice.register(RuntimeEnvironment.getApplication());
		TestDevice.database(RuntimeEnvironment.getApplication(), "Terensko trebovanje Android", "01");
		MainActivity main = TestDevice.login("pera", "pera1");
		assertTrue(main.getTitle().toString().startsWith("Glavni meni ("));
		GridView grid = (GridView) main.findViewById(R.id.gridViewMain);
		assertTrue(grid.getAdapter().getCount() > 0);
	}
}
