/*
 * One background particle drifting right and up at a random speed; past the right or top bound it
 * reappears just beyond the opposite edge with a new random speed. setSize must run before
 * update(), because the right bound uses multiplicador.
 */
package com.zalraria.galaxysparklefull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageParticleFondo {
	private Vector2 localizacion, velocidad;
	private Image imagen;
	private float maxVelocidad;
	private float tamaño=2f;
	private float width, height;
	/**
	 * 0 until setSize() runs; after that it is 2 in portrait and 1 in landscape, scaling the right
	 * wrap bound from the screen width.
	 */
	private float multiplicador;
	
	public Image getImagen() {
		return imagen;
	}
	
	public ImageParticleFondo(Texture texture, float maxVelocidad) {
		this.maxVelocidad = maxVelocidad;
		width = Gdx.graphics.getWidth();
	    height = Gdx.graphics.getHeight();
		
		imagen = new Image(texture);
		imagen.setOrigin(16, 16);
		
		localizacion = new Vector2(MathUtils.random(width), MathUtils
				.random(100, 700));
		// Both components lie between 0.2 and maxVelocidad, so motion is always right and up.
		velocidad = new Vector2(MathUtils.random(0.2f, maxVelocidad),
				MathUtils.random(0.2f, maxVelocidad));
		imagen.setPosition(localizacion.x, localizacion.y);
		imagen.setScale(MathUtils.random(0.5f, tamaño));
	}
	
	public void update() {
		localizacion.add(velocidad);
		if (localizacion.x > width*multiplicador) {
			// Restarting one image width left of zero brings it in from off-screen.
			localizacion.x = -imagen.getWidth();
			velocidad.x = MathUtils.random(0.2f, maxVelocidad);
		}
		if (localizacion.y > height) {
			localizacion.y = -imagen.getHeight();
			velocidad.y = MathUtils.random(0.2f, maxVelocidad);
		}
		imagen.setPosition(localizacion.x, localizacion.y);
	}
	
	public void setZero() {
		imagen.setPosition(-512, -512);
		imagen.remove();
	}
	
	/**
	 * Read only when the particle wraps, so a change shows as each particle next wraps.
	 */
	public void setMaxVelocidad(float max) {
		maxVelocidad = max;
	}
	
	public void setTamaño(float tamaño) {
		this.tamaño = tamaño;
	}
	
	public void setSize() {
		width = Gdx.graphics.getWidth();
	    height = Gdx.graphics.getHeight();
	    
	    if (width<height) {
	    	multiplicador = 2f;
	    }
	    else {multiplicador = 1f;}
	}
}
