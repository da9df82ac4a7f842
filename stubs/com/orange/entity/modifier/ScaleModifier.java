/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): scale from one value to another over the duration.
 */
package com.orange.entity.modifier;

import com.orange.entity.Entity;

public class ScaleModifier extends EntityModifier {

	private final float fromScale;
	private final float toScale;

	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration);
		this.fromScale = pFromScale;
		this.toScale = pToScale;
	}

	@Override
	protected void onSetValue(Entity pEntity, float pPercentage) {
		pEntity.setScale(fromScale + (toScale - fromScale) * pPercentage);
	}

	@Override
	public ScaleModifier deepCopy() {
		return new ScaleModifier(duration, fromScale, toScale);
	}
}
