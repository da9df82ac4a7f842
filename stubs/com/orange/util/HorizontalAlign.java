/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): horizontal text alignment.
 */
package com.orange.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
