/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a font: typeface, size in pixels and colour.
 */
package com.orange.opengl.font;

import android.graphics.Typeface;

public class Font {

	private final Typeface typeface;
	private final float size;
	private final int color;

	public Font(Typeface pTypeface, float pSize, int pColor) {
		this.typeface = pTypeface;
		this.size = pSize;
		this.color = pColor;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public float getSize() {
		return size;
	}

	public int getColor() {
		return color;
	}
}
