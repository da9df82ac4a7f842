/*
 * Returns a random int from min to max by taking the absolute value of nextInt() modulo (max + 1)
 * and redrawing while it is below min.
 */
package com.galrovel.game.popstarog.utils;

import java.util.Random;

public class MathUtils {
	
	public static int getValue(Random r, int min, int max) {
		int val = Math.abs(r.nextInt() % (max + 1));

		while (val < min) {
			val = Math.abs(r.nextInt() % (max + 1));
		}

		return val;
	}
	
}
