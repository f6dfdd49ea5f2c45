/*
 * Finds the app's wallpaper service the way the wallpaper picker does, through the package manager
 * and the service's WallpaperInfo, then opens the settings activity that metadata names under
 * Robolectric. It reads four list preferences and one checkbox from that screen and checks them
 * against the SharedPreferences file named GalaxySparkle.SHARED_PREFS_NAME, both for the defaults
 * stored on opening and for values set afterwards.
 */
package com.zalraria.galaxysparklefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;

/** The settings screen, opened as the wallpaper picker opens it. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class GalaxySparkleSettingsTest {

	@Test
	public void pickerOpensSettingsThatSaveWhatTheWallpaperReads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// GET_META_DATA is needed because WallpaperInfo builds itself from the service's wallpaper
		// metadata.
		List<ResolveInfo> servicios = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Exactly one match is required, so get(0) cannot pick an arbitrary service.
		assertEquals(1, servicios.size());
		WallpaperInfo info = new WallpaperInfo(context, servicios.get(0));
		assertEquals(GalaxySparkleService.class.getName(), info.getServiceName());

		// asSubclass throws ClassCastException if the named settings class is not an Activity.
		Class<? extends Activity> clase = Class.forName(info.getSettingsActivity()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so the preferences file
		// name and the XML are in place before findPreference.
		PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(clase).setup().get();

		ListPreference fondo = (ListPreference) settings.findPreference("fondo");
		// With 15 entries, index 14 below is the last one.
		assertEquals(15, fondo.getEntries().length);
		ListPreference velocidad = (ListPreference) settings.findPreference("velbolasfondo");
		ListPreference maxFondo = (ListPreference) settings.findPreference("maxbolasfondo");
		CheckBoxPreference touch = (CheckBoxPreference) settings.findPreference("touch");
		ListPreference maxTouch = (ListPreference) settings.findPreference("touchparticles");

		SharedPreferences prefs = context.getSharedPreferences(GalaxySparkle.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Opening the screen stores the code's defaults.
		assertEquals("1", prefs.getString("fondo", null));
		assertEquals("1", prefs.getString("velbolasfondo", null));
		assertEquals("50", prefs.getString("maxbolasfondo", null));
		assertEquals("50", prefs.getString("touchparticles", null));

		// setValueIndex(14) stores the 15th entry value, which the check below expects to be "15".
		fondo.setValueIndex(14);
		velocidad.setValueIndex(2);
		maxFondo.setValueIndex(2);
		maxTouch.setValueIndex(0);
		touch.setChecked(false);
		// Setting a value persists it at once, so the same prefs object sees it without reopening.
		assertEquals("15", prefs.getString("fondo", null));
		assertFalse(prefs.getBoolean("touch", true));
		// Every value the lists offer is a number the wallpaper accepts; speeds are at least 1.
		for (ListPreference lista : new ListPreference[] {fondo, velocidad, maxFondo, maxTouch}) {
			for (CharSequence valor : lista.getEntryValues()) {
				// Integer.valueOf throws NumberFormatException on a non-numeric value, which also
				// fails the test.
				assertTrue(Integer.valueOf(valor.toString()) >= 1);
			}
			// Each list must store under its own key in this file, matching the value it shows.
			assertEquals(lista.getValue(), prefs.getString(lista.getKey(), null));
		}
	}
}
