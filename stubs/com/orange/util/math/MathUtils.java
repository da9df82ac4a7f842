/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the engine's math helpers.
 */
package com.orange.util.math;

import java.util.Random;

public class MathUtils {

	private static final Random RANDOM = new Random();

	/** A random int from pMin to pMax, both included. */
	public static int random(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
