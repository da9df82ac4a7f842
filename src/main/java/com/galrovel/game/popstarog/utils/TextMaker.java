/*
 * Creates engine text from a loaded font and places its x by the chosen alignment, with y always
 * as the top edge.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.entity.text.Text;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.res.FontRes;
import com.orange.util.HorizontalAlign;

/**
 * 文本生成
 */
public class TextMaker {

	/**
	 * 用已加载的字体生成文本。x为对齐点：左对齐时是左边，居中时是中心，右对齐时是右边；y为上边
	 */
	public static Text make(String text, String fontKey, float x, float y, HorizontalAlign align,
			VertexBufferObjectManager vertexBufferObjectManager) {
		// The text is built at x 0 first because its width, which right and centre placement need,
		// is known only once the entity exists.
		Text textEntity = new Text(0, y, FontRes.getFont(fontKey), text, vertexBufferObjectManager);
		if (align == HorizontalAlign.RIGHT) {
			textEntity.setRightPositionX(x);
		} else if (align == HorizontalAlign.CENTER) {
			// For a text 100 pixels wide centred at 320, the left edge is set to 270.
			textEntity.setLeftPositionX(x - textEntity.getWidth() / 2);
		} else {
			textEntity.setLeftPositionX(x);
		}
		return textEntity;
	}
}
