/*
 * Owns the background particles and a Group holding their images, which the stage draws. run()
 * steps each particle each frame. actualizarArray grows or shrinks the set to a new count and
 * keeps the list and group matched, with max tracking the count.
 */
package com.zalraria.galaxysparklefull;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.Iterator;

public class PSFondo {
	private Texture texture;
	ArrayList<ImageParticleFondo> particles;
	private Group group;

	private int max;
	
	public PSFondo(Texture texture, Texture texture2, int max) {
		this.max=max;
		this.texture = texture;
		group = new Group();
		particles = new ArrayList<ImageParticleFondo>();
		for (int i = 0; i < this.max; i++) {
			// Initial particles pick either texture at random; those added later by
			// actualizarArray use only the first.
			if(MathUtils.randomBoolean()) {
				// Top speed starts at 2 until setMaxVelocidad changes it.
				particles.add(new ImageParticleFondo(texture, 2));
			}
			else {
				particles.add(new ImageParticleFondo(texture2, 2));
			}
			ImageParticleFondo p = particles.get(i);
			group.addActor(p.getImagen());
		}
	}
	
	public void run() {
		Iterator<ImageParticleFondo> it = particles.iterator();
		while (it.hasNext()) {
			ImageParticleFondo p = it.next();
			p.update();
		}
	}
	
	public void actualizarArray(int maximo) {	
		if (max<maximo) {
			for (int i=max; i<maximo; i++) {
				particles.add(new ImageParticleFondo(texture, 2));
				// particles.size() equals max when the loop starts, so index i is the particle
				// just added.
				ImageParticleFondo p = particles.get(i);
				group.addActor(p.getImagen());
				// Its wrap width, which resize() gave the others.
				p.setSize();
			}
			max=maximo;
		}
		else if (max>maximo) {
			// Works down from the end to index maximo, and setZero also takes each image out of
			// the group: shrinking from 50 to 30 removes indices 49 to 30.
			for (int i=particles.size()-1; i>=maximo; i--) {
				ImageParticleFondo p = particles.get(i);
				p.setZero();
				particles.remove(i);
			}
			max=maximo;
		}
	}
	
	public void setMaxVelocidad(float max) {
		Iterator<ImageParticleFondo> it = particles.iterator();
		while (it.hasNext()) {
			ImageParticleFondo p = it.next();
			p.setMaxVelocidad(max);
		}
	}
	
	public Group getGroup() {
		return group;
	}
	
	public void setSize() {
		Iterator<ImageParticleFondo> it = particles.iterator();
		while (it.hasNext()) {
			ImageParticleFondo p = it.next();
			p.setSize();
		}
	}
	
	public int numeroParticulas() {
		return particles.size();
	}
}
