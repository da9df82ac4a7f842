/*
 * Creates a button sprite from one already loaded texture region and places it by its centre.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.entity.sprite.ButtonSprite;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.res.RegionRes;

/**
 * 按钮生成
 */
public class ButtonMaker {

	/**
	 * 用已加载的单张图片生成按钮（按下、不可用时也显示这张图），(x, y)为按钮中心点
	 */
	public static ButtonSprite makeFromSingleImgFile(float x, float y, String imageName,
			VertexBufferObjectManager vertexBufferObjectManager) {
		// The button is built at the origin and moved afterwards, because centring needs the
		// region's size, which is known only once the sprite exists.
		ButtonSprite button = new ButtonSprite(0, 0, RegionRes.getTextureRegion(imageName),
				vertexBufferObjectManager);
		button.setCentrePosition(x, y);
		return button;
	}
}
