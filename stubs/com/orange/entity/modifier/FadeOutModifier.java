/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): alpha from 1 to 0 over the duration.
 */
package com.orange.entity.modifier;

import com.orange.entity.Entity;

public class FadeOutModifier extends EntityModifier {

	public FadeOutModifier(float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
		pEntity.setAlpha(1 - pPercentage);
	}

	@Override
	public FadeOutModifier deepCopy() {
		return new FadeOutModifier(duration);
	}
}
