/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the screen orientation option.
 */
package com.orange.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
