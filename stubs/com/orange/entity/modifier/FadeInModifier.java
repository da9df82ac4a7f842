/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): alpha from 0 to 1 over the duration.
 */
package com.orange.entity.modifier;

import com.orange.entity.Entity;

public class FadeInModifier extends EntityModifier {

	public FadeInModifier(float pDuration) {
		super(pDuration);
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
		pEntity.setAlpha(pPercentage);
	}

	@Override
	public FadeInModifier deepCopy() {
		return new FadeInModifier(duration);
	}
}
