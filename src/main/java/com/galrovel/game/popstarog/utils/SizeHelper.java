/*
 * Converts sizes from the 640x960 design layout to screen pixels, using the screen size stored in
 * GameConstants, which must be set before these methods are called.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.util.size.Size;
import com.galrovel.game.popstarog.others.GameConstants;

/**
 * 尺寸换算：设计稿按640x960绘制，换算成当前屏幕的像素
 */
public class SizeHelper {

	private static final float OG_WIDTH = 640f;
	private static final float OG_HEIGHT = 960f;

	/**
	 * 设计稿横向单位（宽度、左边距）换算为像素
	 */
	public static int xOGUnitToPixel(int ogUnit) {
		// On a 720-pixel-wide screen, 100 units gives round(100 * 720 / 640) = round(112.5) = 113.
		return Math.round(ogUnit * GameConstants.screen_width / OG_WIDTH);
	}

	/**
	 * 设计稿纵向单位（高度、上边距）换算为像素
	 */
	public static int yOGUnitToPixel(int ogUnit) {
		return Math.round(ogUnit * GameConstants.screen_height / OG_HEIGHT);
	}

	/**
	 * 引擎画面按640x960拉伸铺满屏幕，横纵拉伸比例不同时图片会变形。
	 * 宽度保持设计尺寸，高度按两者比例修正，使图片在屏幕上保持原始宽高比
	 */
	public static Size ogSizeScale(int width, int height) {
		float xScale = GameConstants.screen_width / OG_WIDTH;
		float yScale = GameConstants.screen_height / OG_HEIGHT;
		// On a 720x1280 screen, xScale is 1.125 and yScale is about 1.333, so a 100x100 image
		// becomes 100x84.375 and shows square once the engine stretches it.
		return new Size(width, height * xScale / yScale);
	}
}
