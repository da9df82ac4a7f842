/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a sprite: an entity showing a texture region, at the region's size until set otherwise.
 */
package com.orange.entity.sprite;

import com.orange.entity.Entity;
import com.orange.opengl.texture.region.TextureRegion;
import com.orange.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

	private final TextureRegion textureRegion;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		this.textureRegion = pTextureRegion;
	}

	/** The region shown. */
	public TextureRegion getTextureRegion() {
		return textureRegion;
	}
}
