package com.zalraria.galaxysparklefull;

import static com.zalraria.galaxysparklefull.GalaxySparkleTest.campo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The start: mvn -B test -Dtest=StartWallpaper. The host starts the wallpaper service on a
 * portrait surface, then a few seconds of frames, a drag, a scroll and a settings change,
 * printing what the wallpaper drew.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	private WallpaperHost host;

	@Test
	public void start() throws Exception {
		// The run is skipped, not failed, where libGDX's natives are absent.
		GalaxySparkleTest.assumeNatives();
		host = new WallpaperHost(480, 800);
		// 90 frames at about 33 ms each is about three seconds.
		frames("started on 480x800", 90);
		host.drag(100, 600, 12, -8, 10);
		frames("dragged", 30);
		// -480 pans to the second screen of the 480-wide surface.
		host.scroll(-480);
		frames("scrolled to the second screen", 30);
		// The service's own context writes to the file its listener watches.
		host.service.getSharedPreferences(GalaxySparkle.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("fondo", "12").putString("maxbolasfondo", "100").apply();
		frames("settings changed: fondo 12, maxbolasfondo 100", 90);
		host.wallpaper().dispose();
		System.out.println("disposed");
	}

	/** Draws frames at 30 a second, printing a line a second. */
	private void frames(String paso, int n) throws InterruptedException {
		System.out.println(paso);
		GalaxySparkle fondo = host.wallpaper();
		for (int i = 1; i <= n; i++) {
			int sprites = host.frame();
			// Real sleeps keep the frame deltas near 30 a second, so the sparkles move as on a
			// device.
			Thread.sleep(33);
			if (i % 30 == 0) {
				AssetManager manager = campo(fondo, "manager");
				// "loading" means the manager has not finished any asset yet.
				System.out.printf("  frame %d: %d sprites; background %s (%s); touch sparkles %d; camera x %.0f%n",
						i, sprites, campo(fondo, "path"), manager.getLoadedAssets() > 0 ? "loaded" : "loading",
						((PSTouch) campo(fondo, "particulasTouch")).numeroParticulas(),
						((Stage) campo(fondo, "stage")).getCamera().position.x);
			}
		}
	}
}
