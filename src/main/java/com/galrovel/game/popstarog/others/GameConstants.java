/*
 * Holds game-wide mutable statics: screen size in pixels, the loaded typeface, and two arrays of
 * share texts. Until something writes them, the size fields read 0 and the typeface is null.
 */
package com.galrovel.game.popstarog.others;

import android.graphics.Typeface;

/**
 * 游戏常量
 */
public class GameConstants {

	// 屏幕尺寸（像素），界面布局完成后由PopStar写入
	public static int screen_width;
	public static int screen_height;

	// 游戏字体（assets/fonts/font.ttf），加载字体时设置
	public static Typeface typeFace;

	// 炫耀到新浪微博的随机文案
	public static String[] SINA_XY_MSG = {
			"我在消灭星星里拿到了新的高分，快来挑战我吧！",
			"一口气消灭了满屏的星星，这手速还有谁？",
			"消灭星星又破纪录了，来比一比谁的分数更高！" };

	// 分享游戏截图到新浪微博的随机文案
	public static String[] SINA_SHARE_MSG = {
			"刚刚在消灭星星里打出了这样的成绩，晒一晒！",
			"这一局的星星消得好过瘾，看看我的战绩！",
			"消灭星星停不下来，这是我的最新战绩，你能超过吗？" };
}
