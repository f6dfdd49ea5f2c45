/*
 * One touch particle: it starts at the drag point with the drag step as its velocity, then each
 * exist() call moves it and reports whether it is still inside the bounds.
 */
package com.zalraria.galaxysparklefull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageParticle2 {
	private Vector2 localizacion, velocidad, aceleracion;
	private Image imagen;
	
	public Image getImagen() {
		return imagen;
	}
	
	public ImageParticle2(Texture texture, float x, float y, float px, float py) {
		imagen = new Image(texture);
		imagen.setOrigin(32, 32);
		
		aceleracion = new Vector2(0, 0.025f);
		localizacion = new Vector2(x, y);
		velocidad = new Vector2(x - px, y - py);
		imagen.setPosition(localizacion.x, localizacion.y);
		imagen.setScale(MathUtils.random(0.5f, 2f));
	}
	
	public boolean exist() {
		boolean exist = true;
		// A drag from (100,200) to (110,195) gives velocity (10,-5); one call makes it (10,-4.975)
		// and the position (120,195.025).
		velocidad.add(aceleracion);
		localizacion.add(velocidad);
		if (localizacion.x>Gdx.graphics.getWidth()*2 || localizacion.x<-128 ||
				localizacion.y>Gdx.graphics.getHeight()+32 || localizacion.y<-128) {
			exist=false;
			imagen.setPosition(-512, -512);
		}
		else {
			imagen.setPosition(localizacion.x, localizacion.y);
		}
		return exist;
	}
}
