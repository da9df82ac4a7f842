/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a layer: an entity of a given size that belongs to a scene and reaches its activity through it.
 */
package com.orange.entity.layer;

import com.orange.entity.Entity;
import com.orange.entity.scene.Scene;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.ui.activity.GameActivity;

public class Layer extends Entity {

	private final Scene scene;

	public Layer(float pWidth, float pHeight, Scene pScene) {
		super(0, 0, pWidth, pHeight);
		this.scene = pScene;
	}

	public GameActivity getActivity() {
		return scene.getActivity();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return scene.getVertexBufferObjectManager();
	}
}
