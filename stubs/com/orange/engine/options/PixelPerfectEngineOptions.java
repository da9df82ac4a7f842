/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the pixel-perfect options an activity offers; kept, not used (nothing is rendered).
 */
package com.orange.engine.options;

import android.app.Activity;

public class PixelPerfectEngineOptions {

	public PixelPerfectEngineOptions(Activity pActivity, Class<?> pCameraClass) {
	}
}
