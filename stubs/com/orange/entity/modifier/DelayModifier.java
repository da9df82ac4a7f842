/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a modifier that only lets its duration pass.
 */
package com.orange.entity.modifier;

public class DelayModifier extends EntityModifier {

	public DelayModifier(float pDuration) {
		super(pDuration);
	}

	public DelayModifier(float pDuration, IEntityModifierListener pModifierListener) {
		super(pDuration);
		addModifierListener(pModifierListener);
	}

	@Override
	public DelayModifier deepCopy() {
		return new DelayModifier(duration);
	}
}
