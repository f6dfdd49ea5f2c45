/*
 * Runs a live wallpaper: a full-screen background image with two particle layers drawn on top
 * through a Stage that shares the SpriteBatch. actualizarPreferencia reads the preferences at
 * startup and again from onPrefChange. It queues background changes on the AssetManager and
 * resizes the background particle set. Each frame, render swaps in a finished background load,
 * draws it, then steps both particle systems before drawing the stage. Drags spawn touch
 * particles, and offsetChange and resume slide the stage camera with the home screen offset in
 * portrait.
 */
package com.zalraria.galaxysparklefull;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class GalaxySparkle implements ApplicationListener, InputProcessor, LiveWallpaperListener {
	public static final String SHARED_PREFS_NAME = "wallpaper_settings";
	
	private boolean portrait;
	private float width, height;
	/**
	 * Starts at 0, which matches no preference case, so the first actualizarPreferencia call with
	 * a valid value always queues a load.
	 */
	private int oldFondo = 0;
	private AssetManager manager;
	TextureLoader.TextureParameter param;
	private float x, y, px, py;
	private float scaled;
	
	private int MAX_PARTICLES_TOUCH, MAX_PARTICLES_FONDO;
	private Texture background;
	private Sprite spriteBackground;
	private String path;
	private boolean cargado;
	private float offsetX;
	private SpriteBatch batch;
	private PSFondo particulasFondo;
	private PSTouch particulasTouch;
	private Texture texture;
	private Texture texture2;
	private boolean touch;
	private Preferences pref;
	
	private Stage stage;
	
	@Override
	public void create() {
		width = Gdx.graphics.getWidth();
	    height = Gdx.graphics.getHeight();
	    pref = Gdx.app.getPreferences(SHARED_PREFS_NAME);
		batch=new SpriteBatch();
		stage = new Stage(width, height, true, batch);
		
		param=new TextureLoader.TextureParameter();
		param.magFilter = TextureFilter.Linear;
		param.minFilter = TextureFilter.Linear;
		
		path = "data/amarillo.jpg";
		
		manager=new AssetManager();		
		// Loaded directly rather than through the manager, but render() draws the background only
		// once the manager has loaded path, so this texture just waits to be replaced and
		// disposed.
		background=new Texture(Gdx.files.internal(path));
		spriteBackground=new Sprite(background);
		spriteBackground.setOrigin(0, 0);
		spriteBackground.setRegion(0, 0, 1024, 1024);
		texture = new Texture(Gdx.files.internal("data/sparkle1.png"));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		texture2 = new Texture(Gdx.files.internal("data/sparkle2.png"));
		texture2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Built with the preferred count already, so the actualizarArray call made from
		// actualizarPreferencia below finds nothing to change.
		particulasFondo = new PSFondo(texture, texture2, 
				Integer.valueOf(pref.getString("maxbolasfondo", "50")));
		particulasTouch = new PSTouch(texture);
		
		stage.addActor(particulasFondo.getGroup());
		stage.addActor(particulasTouch.getGroup());
		
		Gdx.input.setInputProcessor(this);
		actualizarPreferencia();
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		manager.update();
		
		if (manager.isLoaded(path) && cargado) {
			// This frees the first background. One the manager loaded was already freed by clear().
			background.dispose();
			background = manager.get(path);
			spriteBackground.setTexture(background);
			cargado=false;
		}
        
		batch.begin();
		batch.disableBlending();
		if (manager.isLoaded(path)) {
			spriteBackground.draw(batch);
		}
		
		batch.enableBlending();
		// Source color is multiplied by what is already on screen, plus the screen color scaled by
		// source alpha; the batch keeps this after end(), so the stage, drawing through the same
		// batch, uses it for the particles.
		batch.setBlendFunction(GL10.GL_DST_COLOR, GL10.GL_SRC_ALPHA);
		batch.end();
		
		particulasFondo.run();
		particulasTouch.run();
		stage.draw();
	}
	
	@Override
	public void pause() {
	}
	
	@Override
	public void resume() {
		if (portrait) {
			stage.getCamera().position.x = offsetX+width/2;
		}
		else {
			stage.getCamera().position.x = width/2;
		}
	}
	
	@Override
	public void dispose() {
		background.dispose();
		manager.dispose();
		texture.dispose();
		texture2.dispose();
		stage.dispose();
		batch.dispose();
	}

	
	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		stage.setViewport(width, height, true);
		// The shorter side is measured against 480: a 720x1280 portrait screen gives 1/(480/720) =
		// 1.5, and a 1280x800 landscape one gives 800/480, about 1.67.
		if (width<height) {
			scaled=1f / (480f/width);
			portrait=true;
		}
		else {
			scaled=1f / (480f/height);
			portrait=false;
		}
		spriteBackground.setScale(scaled);
		particulasFondo.setSize();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		// A new drag starts from here, not from where the last one ended.
		px = (portrait) ? screenX + offsetX : screenX;
		py = Gdx.graphics.getHeight() - screenY;
		return false;
	}
	
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		this.x = (portrait) ? screenX + offsetX : screenX;
		this.y = Gdx.graphics.getHeight() - screenY;
		
		// A particle spawns only if x moved, so a purely vertical drag adds nothing; the cap
		// counts live touch particles.
		if (touch && Math.abs(x-px)>0.001f && particulasTouch.numeroParticulas()<MAX_PARTICLES_TOUCH) {
			particulasTouch.addParticulas(x, y, px, py);
		}
		// The previous point becomes this one, so the next particle's velocity is the step between
		// these two events.
		px = (portrait) ? screenX + offsetX : screenX;
		py = Gdx.graphics.getHeight() - screenY;		
		return true;
	}
	
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer,
			int button) {
		return false;
	}
	
	@Override
	public void offsetChange(float offset) {
		// An offset of -360 gives offsetX 360; on a 720-wide portrait screen the camera centre
		// moves to 720, and a touch at screenX 100 maps to stage x 460.
		offsetX = -offset;
		if (portrait) {
			stage.getCamera().position.x = offsetX+width/2;
		}
		else {
			stage.getCamera().position.x = width/2;
		}
	}
	
	/**
	 * clear() unloads whatever the manager held before the new path is queued, so the manager
	 * holds at most one background.
	 */
	private void cambioFondo(int newFondo, String newPath) {
		if (oldFondo != newFondo) {
			manager.clear();
			path=newPath;
			manager.load(path, Texture.class, param);
			cargado=true;
		}
	}

	/**
	 * Preference numbers are stored as strings, so Integer.valueOf throws NumberFormatException on
	 * non-numeric text.
	 */
	public void actualizarPreferencia() {
		switch (Integer.valueOf(pref.getString("fondo", "1"))) {
		case 1:
			cambioFondo(1, "data/amarillo.jpg");
			break;
		case 2:
			cambioFondo(2, "data/blue.jpg");
			break;
		case 3:
			cambioFondo(3, "data/rojo.jpg");
			break;
		case 4:
			cambioFondo(4, "data/lila.jpg");
			break;
		case 5:
			cambioFondo(5, "data/naranja.jpg");
			break;
		case 6:
			cambioFondo(6, "data/rosado.jpg");
			break;
		case 7:
			cambioFondo(7, "data/turquesa.jpg");
			break;
		case 8:
			cambioFondo(8, "data/verde.jpg");
			break;
		case 9:
			cambioFondo(9, "data/degradado1.jpg");
			break;	
		case 10:
			cambioFondo(10, "data/degradado2.jpg");
			break;		
		case 11:
			cambioFondo(11, "data/degradado3.jpg");
			break;		
		case 12:
			cambioFondo(12, "data/degradado4.jpg");
			break;	
		case 13:
			cambioFondo(13, "data/degradado5.jpg");
			break;		
		case 14:
			cambioFondo(14, "data/degradado6.jpg");
			break;		
		case 15:
			cambioFondo(15, "data/degradado7.jpg");
			break;	
			
		}
		// Recorded even when no case matched, so a later choice from 1 to 15 differs from it and
		// loads.
		oldFondo = Integer.valueOf(pref.getString("fondo", "1"));
		
		MAX_PARTICLES_FONDO = Integer.valueOf(pref.getString("maxbolasfondo", "50"));
		// Resizing first means particles added here also get the preferred speed.
		particulasFondo.actualizarArray(MAX_PARTICLES_FONDO);
		particulasFondo.setMaxVelocidad(Integer.valueOf(pref.getString("velbolasfondo", "1")));
		
		MAX_PARTICLES_TOUCH = Integer.valueOf(pref.getString("touchparticles", "50"));
		touch = pref.getBoolean("touch", true);
	}

	@Override
	public void onPrefChange() {
		if(pref!=null) {
			actualizarPreferencia();
		}		
	}
	
}
