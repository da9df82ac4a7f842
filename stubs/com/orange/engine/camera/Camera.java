/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the camera: the design space (640x960 here) that touches are mapped into.
 */
package com.orange.engine.camera;

public class Camera {

	private final float width;
	private final float height;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		this.width = pWidth;
		this.height = pHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
