/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the common part of the entity modifiers: listeners fired on start and on finish, and a duration over which onSetValue gets the share of time passed (0 to 1). Sequence and loop modifiers override onUpdate.
 */
package com.orange.entity.modifier;

import java.util.ArrayList;
import java.util.List;

import com.orange.entity.Entity;
import com.orange.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {

	protected final float duration;
	private float secondsElapsed;
	private boolean started;
	private boolean finished;
	private final List<IModifierListener<IEntity>> listeners = new ArrayList<IModifierListener<IEntity>>();

	protected EntityModifier(float pDuration) {
		this.duration = pDuration;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (finished) {
			return 0;
		}
		onStarted(pItem);
		float used = Math.min(pSecondsElapsed, duration - secondsElapsed);
		secondsElapsed = (used == duration - secondsElapsed) ? duration : secondsElapsed + used;
		onSetValue((Entity) pItem, duration == 0 ? 1 : secondsElapsed / duration);
		if (secondsElapsed >= duration) {
			onFinished(pItem);
		}
		return used;
	}

	/** Sets the item's value for the share of the duration that has passed. */
	protected void onSetValue(Entity pEntity, float pPercentage) {
	}

	protected final void onStarted(IEntity pItem) {
		if (!started) {
			started = true;
			for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(listeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
	}

	protected final void onFinished(IEntity pItem) {
		finished = true;
		for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(listeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void reset() {
		secondsElapsed = 0;
		started = false;
		finished = false;
	}

	@Override
	public void addModifierListener(IModifierListener<IEntity> pModifierListener) {
		listeners.add(pModifierListener);
	}
}
