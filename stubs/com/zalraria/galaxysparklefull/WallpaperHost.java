/*
 * Stand-in for the Android host of the wallpaper, for the runs under Robolectric: no wallpaper
 * manager attaches the engine there, and with no EGL the GLSurfaceView's own GL thread dies, so
 * this class attaches the engine and plays the GL thread. The renderer is a GL10 made with a
 * Proxy: it draws nothing, answers 0 or null, and counts the sprites it is asked to draw.
 */
package com.zalraria.galaxysparklefull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphicsLiveWallpaper;

public class WallpaperHost {
	public final GalaxySparkleService service;
	public final WallpaperService.Engine engine;
	private final AndroidGraphicsLiveWallpaper graphics;
	private int sprites;
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glDrawElements")) {
						// SpriteBatch draws each sprite as two triangles: 6 indices.
						sprites += (Integer) args[1] / 6;
					}
					Class<?> tipo = method.getReturnType();
					// glGetString and other queries give null here, where a real GL answers.
					return tipo == boolean.class ? Boolean.FALSE : tipo == int.class ? Integer.valueOf(0) : null;
				}
			});

	/** Starts the service and its engine on a surface of this size, up to the first frame. */
	public WallpaperHost(int width, int height) throws Exception {
		service = Robolectric.buildService(GalaxySparkleService.class).create().get();
		engine = service.onCreateEngine();
		// What the wallpaper manager would attach: isPreview() reads it.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance skips the constructor, so every wrapper field is null or 0. isPreview()
		// therefore gives false, where the system's wrapper carries the real flag.
		Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
				Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		// The GL thread's part: its first surface runs create() and resize().
		graphics = (AndroidGraphicsLiveWallpaper) Gdx.graphics;
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, width, height);
	}

	public GalaxySparkle wallpaper() {
		return (GalaxySparkle) service.getLiveWallpaper().getListener();
	}

	/** Draws one frame: posted runnables, touch events, render(). Returns the sprites drawn. */
	public int frame() {
		sprites = 0;
		graphics.onDrawFrame(gl);
		return sprites;
	}

	/** A finger pressed at (x, y) and dragged by (dx, dy) in each of the given steps. */
	public void drag(float x, float y, float dx, float dy, int steps) {
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++) {
			touch(t, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i);
		}
		touch(t, MotionEvent.ACTION_UP, x + dx * steps, y + dy * steps);
	}

	private void touch(long t, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
		engine.onTouchEvent(event);
		event.recycle();
	}

	/** The launcher scrolled to this pixel offset (0 on the first screen, negative to the right). */
	public void scroll(int xPixelOffset) {
		engine.onOffsetsChanged(0, 0, 0, 0, xPixelOffset, 0);
	}
}
