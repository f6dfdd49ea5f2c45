/*
 * Holds the live touch particles and the Group of their images. addParticulas creates one particle
 * per qualifying drag event, and run(), called once per frame, advances them all and discards
 * those out of bounds.
 */
package com.zalraria.galaxysparklefull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Iterator;

public class PSTouch {
	private Texture texture;
	ArrayList<ImageParticle2> particles;
	private Group group;
	
	public PSTouch(Texture texture) {
		this.texture = texture;
		group = new Group();
		particles = new ArrayList<ImageParticle2>();
	}
	
	public void addParticulas(float x, float y, float px, float py) {
		particles.add(new ImageParticle2(texture, x, y, px, py));
		// Every live image is added to the group again, not just the new one, so with 50 live
		// particles one call makes 51 addActor calls.
		for (int i=particles.size()-1; i>=0; i--) {
			ImageParticle2 p = particles.get(i);
			group.addActor(p.getImagen());
		}
	}
	
	public void run() {
		Iterator<ImageParticle2> it = particles.iterator();
		while (it.hasNext()) {
			ImageParticle2 p =  it.next();
			// A particle that has left the bounds is dropped from the list, and its image from the
			// group.
			if (!p.exist()) {
				p.getImagen().remove();
				it.remove();
			}
		}
	}
	
	public Group getGroup() {
		return group;
	}
	
	public int numeroParticulas() {
		return particles.size();
	}
}
