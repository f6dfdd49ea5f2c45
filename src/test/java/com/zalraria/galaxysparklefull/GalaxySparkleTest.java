/*
 * Starts the wallpaper through WallpaperHost, draws frames whose sprite counts come back from
 * host.frame(), and reads private fields of GalaxySparkle and its particle systems through campo.
 * Settings written before the host is built are read at start-up. Settings written later take
 * effect on the next frame, which runs the runnable the service's preference listener posted.
 * Every test is skipped, not failed, when assumeNatives rejects the CPU architecture.
 */
package com.zalraria.galaxysparklefull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** The wallpaper started by its service, as the Android host starts it. */
@RunWith(RobolectricTestRunner.class)
public class GalaxySparkleTest {
	/**
	 * The same preferences file GalaxySparkle and its settings screen use; it is filled in
	 * natives().
	 */
	private SharedPreferences prefs;

	/**
	 * Static so that StartWallpaper can make the same check; a failed assumeTrue marks the test
	 * skipped.
	 */
	static void assumeNatives() {
		String arch = System.getProperty("os.arch");
		assumeTrue("libGDX 0.9.9's natives exist for x86_64 only", arch.equals("amd64") || arch.equals("x86_64"));
	}

	@Before
	public void natives() {
		// The assumption comes first, so a skipped test never touches the preferences.
		assumeNatives();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(GalaxySparkle.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * T is inferred from the assignment target, so a wrong expected type surfaces as a
	 * ClassCastException at the caller.
	 */
	static <T> T campo(Object objeto, String nombre) {
		return ReflectionHelpers.getField(objeto, nombre);
	}

	/** Draws frames until the queued background has loaded and been swapped in. */
	static void cargarFondo(WallpaperHost host) {
		GalaxySparkle fondo = host.wallpaper();
		// The 200-frame cap stops a load that never finishes from hanging the test; the assertSame
		// below then reports it.
		for (int i = 0; i < 200 && (Boolean) campo(fondo, "cargado"); i++) {
			host.frame();
		}
		AssetManager manager = campo(fondo, "manager");
		// assertSame checks identity: the background field must be the very object the
		// AssetManager holds for path.
		assertSame(manager.get((String) campo(fondo, "path")), campo(fondo, "background"));
	}

	@Test
	public void startsWithTheSavedSettingsAndDraws() throws Exception {
		// commit() writes synchronously, before the host exists, so the first create() reads these
		// values.
		prefs.edit().putString("fondo", "3").putString("maxbolasfondo", "20").commit();
		WallpaperHost host = new WallpaperHost(240, 400);
		GalaxySparkle fondo = host.wallpaper();
		cargarFondo(host);
		assertEquals("data/rojo.jpg", campo(fondo, "path"));
		assertEquals(0.5f, ((Sprite) campo(fondo, "spriteBackground")).getScaleX(), 0f);

		PSFondo particulas = campo(fondo, "particulasFondo");
		// maxbolasfondo "20" gives exactly 20 background sparkles.
		assertEquals(20, particulas.numeroParticulas());
		// The x position is recorded before the frame to show that render moved the particle.
		float x = particulas.particles.get(0).getImagen().getX();
		// The background, then every background sparkle.
		assertEquals(1 + 20, host.frame());
		assertNotEquals(x, particulas.particles.get(0).getImagen().getX());
		fondo.dispose();
	}

	@Test
	public void dragsThrowSparklesOnlyWhileTouchIsOn() throws Exception {
		prefs.edit().putBoolean("touch", false).putString("touchparticles", "5").commit();
		WallpaperHost host = new WallpaperHost(480, 800);
		PSTouch touch = campo(host.wallpaper(), "particulasTouch");
		// The drag's events are handled inside frame(), so each count is read after one.
		host.frame();
		host.drag(100, 400, 10, -10, 10);
		host.frame();
		// With touch false, the drag adds no sparkles.
		assertEquals(0, touch.numeroParticulas());

		// The listener posts onPrefChange, and the frame below runs it before the next drag.
		prefs.edit().putBoolean("touch", true).commit();
		host.frame();
		host.drag(100, 400, 10, -10, 10);
		host.frame();
		// Capped by touchparticles.
		assertEquals(5, touch.numeroParticulas());
		// They rise, and are dropped once past the top.
		for (int i = 0; i < 300 && touch.numeroParticulas() > 0; i++) {
			// Up to 300 frames for every sparkle to pass the top.
			host.frame();
		}
		assertEquals(0, touch.numeroParticulas());
		// Dropped sparkles must also leave the scene2d group, not just the list.
		assertEquals(0, touch.getGroup().getChildren().size);
	}

	@Test
	public void scrollPansInPortraitOnly() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800);
		// On a 480-wide portrait screen an offset of -480 is the second screen, so the camera
		// centre becomes 480 + 240 = 720.
		host.scroll(-480);
		host.frame();
		Stage stage = campo(host.wallpaper(), "stage");
		assertEquals(480 + 240, stage.getCamera().position.x, 0f);
		// The camera is moved away by hand so that resume() has to restore it from the stored
		// offset.
		stage.getCamera().position.x = 0;
		host.wallpaper().resume();
		assertEquals(480 + 240, stage.getCamera().position.x, 0f);

		host = new WallpaperHost(800, 480);
		host.scroll(-480);
		host.frame();
		stage = campo(host.wallpaper(), "stage");
		// On the 800x480 landscape surface the same scroll leaves the camera at half the width,
		// 400.
		assertEquals(400, stage.getCamera().position.x, 0f);
	}

	@Test
	public void settingsChangedWhileRunningTakeEffect() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800);
		GalaxySparkle fondo = host.wallpaper();
		cargarFondo(host);
		// With nothing saved, this path is the one expected.
		assertEquals("data/amarillo.jpg", campo(fondo, "path"));

		prefs.edit().putString("fondo", "9").putString("maxbolasfondo", "10")
				.putString("velbolasfondo", "3").putString("touchparticles", "7").commit();
		// This frame runs the posted onPrefChange; cargarFondo then waits for the new background.
		host.frame();
		cargarFondo(host);
		assertEquals("data/degradado1.jpg", campo(fondo, "path"));
		PSFondo particulas = campo(fondo, "particulasFondo");
		assertEquals(10, particulas.numeroParticulas());
		// The group is trimmed to 10 children as well.
		assertEquals(10, particulas.getGroup().getChildren().size);
		// The last of the 10 particles gets velbolasfondo "3" as its maxVelocidad.
		assertEquals(3f, (Float) campo(particulas.particles.get(9), "maxVelocidad"), 0f);
		assertEquals(7, (int) (Integer) campo(fondo, "MAX_PARTICLES_TOUCH"));
		// 1 background sprite plus 10 sparkles gives 11.
		assertEquals(1 + 10, host.frame());
	}

	@Test
	public void backgroundSparklesGrowWithTheFirstTextureAndWrapPastTheirArea() throws Exception {
		WallpaperHost host = new WallpaperHost(480, 800);
		GalaxySparkle fondo = host.wallpaper();
		PSFondo particulas = campo(fondo, "particulasFondo");
		// Grows the system to 60, adding particles and their actors together.
		particulas.actualizarArray(60);
		assertEquals(60, particulas.getGroup().getChildren().size);
		ImageParticleFondo nueva = particulas.particles.get(59);
		Image imagen = nueva.getImagen();
		// The new particle draws with the same texture the first particles use.
		assertSame(campo(fondo, "texture"), ((TextureRegionDrawable) imagen.getDrawable()).getRegion().getTexture());
		// It drifts on screen, with the wrap width of the others.
		((Vector2) campo(nueva, "localizacion")).set(100, 100);
		nueva.update();
		assertTrue(imagen.getX() > 100);

		// In portrait the wrap width is twice the screen's, for the panned area.
		ImageParticleFondo p = particulas.particles.get(0);
		Vector2 localizacion = campo(p, "localizacion");
		localizacion.set(600, 100);
		p.update();
		// x = 600 is past the 480-pixel screen but inside the 960 wrap width, so the particle
		// keeps moving instead of wrapping.
		assertTrue(localizacion.x > 600);
		localizacion.set(960, 800);
		p.update();
		// At (960, 800) it is past both limits, so it restarts just off the left and top edges,
		// one image size out.
		assertEquals(-p.getImagen().getWidth(), localizacion.x, 0f);
		assertEquals(-p.getImagen().getHeight(), localizacion.y, 0f);
	}
}
