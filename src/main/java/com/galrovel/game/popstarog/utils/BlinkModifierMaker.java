/*
 * Builds a looping fade animation that blinks an entity a set number of times within a given total
 * time and then stops.
 */
package com.galrovel.game.popstarog.utils;

import com.orange.entity.modifier.FadeInModifier;
import com.orange.entity.modifier.FadeOutModifier;
import com.orange.entity.modifier.LoopEntityModifier;
import com.orange.entity.modifier.SequenceEntityModifier;

/**
 * 闪烁动画生成
 */
public class BlinkModifierMaker {

	/**
	 * 在duration秒内闪烁blinkNum次（每次先渐隐再渐显），闪完后动画结束
	 */
	public static LoopEntityModifier make(float duration, int blinkNum) {
		// Each blink is one fade-out plus one fade-in, so each fade gets an equal share: 2 seconds
		// with 4 blinks gives 0.25 seconds per fade.
		float halfBlink = duration / blinkNum / 2;
		return new LoopEntityModifier(new SequenceEntityModifier(new FadeOutModifier(halfBlink),
				new FadeInModifier(halfBlink)), blinkNum);
	}
}
