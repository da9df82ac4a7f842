/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a modifier run again and again: a given number of times, or forever (LOOP_CONTINUOUS, the one-argument constructor).
 */
package com.orange.entity.modifier;

import com.orange.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {

	public static final int LOOP_CONTINUOUS = -1;

	private final IEntityModifier modifier;
	private final int loopCount;
	private int loopsDone;

	public LoopEntityModifier(IEntityModifier pModifier) {
		this(pModifier, LOOP_CONTINUOUS);
	}

	public LoopEntityModifier(IEntityModifier pModifier, int pLoopCount) {
		super(0);
		this.modifier = pModifier;
		this.loopCount = pLoopCount;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (isFinished()) {
			return 0;
		}
		onStarted(pItem);
		float left = pSecondsElapsed;
		while (true) {
			float used = modifier.onUpdate(left, pItem);
			left -= used;
			if (!modifier.isFinished()) {
				break;
			}
			loopsDone++;
			if (loopCount != LOOP_CONTINUOUS && loopsDone >= loopCount) {
				onFinished(pItem);
				break;
			}
			modifier.reset();
			// a round that took no time would loop without end within one tick
			if (left <= 0 || used == 0) {
				break;
			}
		}
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		loopsDone = 0;
		modifier.reset();
	}

	@Override
	public LoopEntityModifier deepCopy() {
		return new LoopEntityModifier(modifier.deepCopy(), loopCount);
	}
}
