/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the font store: fonts loaded under a key and handed out by it. A key never loaded fails loudly.
 */
package com.orange.res;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Typeface;

import com.orange.opengl.font.Font;

public class FontRes {

	private static final Map<String, Font> FONTS = new HashMap<String, Font>();

	/** The texture size and antialiasing only matter to a renderer; the font keeps the rest. */
	public static void loadFont(int pTextureWidth, int pTextureHeight, Typeface pTypeface, float pSize,
			boolean pAntiAlias, int pColor, String pKey) {
		FONTS.put(pKey, new Font(pTypeface, pSize, pColor));
	}

	public static Font getFont(String pKey) {
		Font font = FONTS.get(pKey);
		if (font == null) {
			throw new IllegalStateException("font not loaded: " + pKey);
		}
		return font;
	}
}
