package com.zalraria.galaxysparklefull;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

/**
 * The wallpaper service: hands libGDX a GalaxySparkle, the launcher's scroll to offsetChange and
 * a change of the settings to onPrefChange, on the render thread.
 */
public class GalaxySparkleService extends AndroidLiveWallpaperService {
	// Android holds preference listeners weakly, so the service keeps this one.
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	
	@Override
	public void onCreateApplication() {
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// useGL20 is false, so libGDX renders through GL10, the interface the test host's renderer
		// implements.
		config.useGL20 = false;
		// Without this, libGDX passes no touches to the wallpaper, and dragging throws no
		// sparkles.
		config.getTouchEventsForLiveWallpaper = true;
		final Fondo fondo = new Fondo();
		// initialize() sets Gdx.app, which the listener below uses, so the listener is registered
		// only after it.
		initialize(fondo, config);
		
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				// The listener runs on the main thread. Posting defers the change to the render
				// thread, before the next frame draws.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						fondo.onPrefChange();
					}
				});
			}
		};
		getSharedPreferences(GalaxySparkle.SHARED_PREFS_NAME, MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(prefListener);
	}
	
	/**
	 * libGDX hands the launcher's offsets only to an AndroidWallpaperListener. xPixelOffset is 0 on
	 * the first screen and negative to the right.
	 */
	static class Fondo extends GalaxySparkle implements AndroidWallpaperListener {
		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// Only the pixel offset is passed on; the fractional offsets and steps are dropped.
			offsetChange(xPixelOffset);
		}
		
		/**
		 * Preview and home screen behave alike.
		 */
		@Override
		public void previewStateChange(boolean isPreview) {
		}
	}
}
