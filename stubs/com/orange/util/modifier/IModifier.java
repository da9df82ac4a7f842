/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a modifier that changes an item over time; the engine advances it on every tick.
 */
package com.orange.util.modifier;

public interface IModifier<T> {

	/** Advances by up to pSecondsElapsed and returns the seconds used (less once it finishes). */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Back to its start, so that it runs again (listeners fire again). */
	void reset();

	void addModifierListener(IModifierListener<T> pModifierListener);

	/** A copy with the same timing and values; the listeners are not copied. */
	IModifier<T> deepCopy();

	interface IModifierListener<T> {

		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
