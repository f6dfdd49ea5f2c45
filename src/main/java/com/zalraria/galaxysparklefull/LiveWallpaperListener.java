package com.zalraria.galaxysparklefull;

/**
 * The calls the wallpaper's Android side makes into the listener: the home-screen scroll offset
 * in pixels, and a change of the "wallpaper_settings" preferences.
 */
public interface LiveWallpaperListener {
	/**
	 * Fondo passes the launcher's int xPixelOffset here.
	 */
	public void offsetChange(float offset);
	
	public void onPrefChange();
}
