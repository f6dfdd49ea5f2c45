package com.zalraria.galaxysparklefull;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen the wallpaper picker opens. It saves into the preferences GalaxySparkle reads.
 */
public class GalaxySparkleSettings extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, so the defaults and choices are saved
		// to the file GalaxySparkle reads rather than the app's default preferences.
		getPreferenceManager().setSharedPreferencesName(GalaxySparkle.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
