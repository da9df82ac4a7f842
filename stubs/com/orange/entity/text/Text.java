/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a text: it keeps its text and font; its size follows the text (half the font size per Latin character, the full size per other character, one line high). Nothing is drawn.
 */
package com.orange.entity.text;

import com.orange.entity.Entity;
import com.orange.opengl.font.Font;
import com.orange.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {

	private final Font font;
	private String text;

	public Text(float pX, float pY, Font pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.font = pFont;
		setText(pText);
	}

	public void setText(CharSequence pText) {
		this.text = pText.toString();
		float width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += text.charAt(i) < 0x80 ? font.getSize() / 2 : font.getSize();
		}
		setSize(width, font.getSize());
	}

	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	/** Blending only matters to a renderer. */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}
}
