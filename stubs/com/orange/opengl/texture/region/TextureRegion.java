/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a texture region: the image it comes from (assets gfx/<name>.png) and its size in pixels.
 */
package com.orange.opengl.texture.region;

public class TextureRegion {

	private final String name;
	private final float width;
	private final float height;

	public TextureRegion(String pName, float pWidth, float pHeight) {
		this.name = pName;
		this.width = pWidth;
		this.height = pHeight;
	}

	public String getName() {
		return name;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
