/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): gets the touches on a scene that no button takes.
 */
package com.orange.entity.scene;

import com.orange.input.touch.TouchEvent;

public interface IOnSceneTouchListener {

	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
