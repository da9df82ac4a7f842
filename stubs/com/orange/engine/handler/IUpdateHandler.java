/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a handler called on every engine tick with the seconds elapsed.
 */
package com.orange.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
