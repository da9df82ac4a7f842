/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a width and a height.
 */
package com.orange.util.size;

public class Size {

	private final float width;
	private final float height;

	public Size(float pWidth, float pHeight) {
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
