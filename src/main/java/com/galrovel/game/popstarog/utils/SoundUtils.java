/*
 * Loads the game's sound effects under fixed keys through SoundRes and plays them by key. The
 * three firework sounds are stored as "firework1" to "firework3", and playFireWork rebuilds the
 * same key by appending a number, so the loop count and the accepted sound types must stay the
 * same. preLoad has to run before any of the play methods.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.res.SoundRes;

/**
 * 音效
 */
public class SoundUtils {

	private static final String SOUND_START = "start";
	private static final String SOUND_BUTTON_CLICK = "button_click";
	private static final String SOUND_FIREWORK = "firework";
	private static final int FIREWORK_SOUND_NUM = 3;

	/**
	 * 预加载所有音效
	 */
	public static void preLoad() {
		SoundRes.loadSound(SOUND_START, "sounds/start.ogg");
		SoundRes.loadSound(SOUND_BUTTON_CLICK, "sounds/button_click.ogg");
		for (int i = 1; i <= FIREWORK_SOUND_NUM; i++) {
			// With FIREWORK_SOUND_NUM at 3, this loads the keys firework1, firework2 and firework3
			// from the matching ogg files.
			SoundRes.loadSound(SOUND_FIREWORK + i, "sounds/firework" + i + ".ogg");
		}
	}

	/**
	 * 设置音量，1为打开音效，0为关闭
	 */
	public static void setVolumn(int volume) {
		SoundRes.setVolume(volume);
	}

	public static void playStart() {
		SoundRes.playSound(SOUND_START);
	}

	public static void playButtonClick() {
		SoundRes.playSound(SOUND_BUTTON_CLICK);
	}

	/**
	 * 播放烟花音效，soundType为1~3
	 */
	public static void playFireWork(int soundType) {
		// A soundType outside 1 to 3 names a key that preLoad never loaded.
		SoundRes.playSound(SOUND_FIREWORK + soundType);
	}
}
