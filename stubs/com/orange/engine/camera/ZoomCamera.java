/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a zoomable camera; only named as a class by the pixel-perfect options.
 */
package com.orange.engine.camera;

public class ZoomCamera extends Camera {

	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
