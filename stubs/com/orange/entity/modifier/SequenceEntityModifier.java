/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): modifiers run one after the other; time left over by one goes on to the next.
 */
package com.orange.entity.modifier;

import com.orange.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {

	private final IEntityModifier[] modifiers;
	private int current;

	public SequenceEntityModifier(IEntityModifier... pModifiers) {
		super(0);
		this.modifiers = pModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (isFinished()) {
			return 0;
		}
		onStarted(pItem);
		float left = pSecondsElapsed;
		while (current < modifiers.length) {
			left -= modifiers[current].onUpdate(left, pItem);
			if (!modifiers[current].isFinished()) {
				break;
			}
			current++;
		}
		if (current == modifiers.length) {
			onFinished(pItem);
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		current = 0;
		for (IEntityModifier modifier : modifiers) {
			modifier.reset();
		}
	}

	@Override
	public SequenceEntityModifier deepCopy() {
		IEntityModifier[] copies = new IEntityModifier[modifiers.length];
		for (int i = 0; i < modifiers.length; i++) {
			copies[i] = modifiers[i].deepCopy();
		}
		return new SequenceEntityModifier(copies);
	}
}
