/*
 * Creates a sprite at the origin from one texture region that has already been loaded under the
 * given name; callers position it afterwards.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.entity.sprite.Sprite;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.res.RegionRes;

/**
 * 精灵生成
 */
public class SpriteMaker {

	/**
	 * 用已加载的单张图片生成精灵，位置(0,0)，尺寸为图片尺寸
	 */
	public static Sprite makeSpriteWithSingleImageFile(String imageName,
			VertexBufferObjectManager vertexBufferObjectManager) {
		return new Sprite(0, 0, RegionRes.getTextureRegion(imageName), vertexBufferObjectManager);
	}
}
