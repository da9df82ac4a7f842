/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the engine options: the camera that touches map into, and the touch, audio and render switches (taken, nothing to switch here).
 */
package com.orange.engine.options;

import com.orange.engine.camera.Camera;
import com.orange.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {

	private final Camera camera;
	private final TouchOptions touchOptions = new TouchOptions();
	private final AudioOptions audioOptions = new AudioOptions();
	private final RenderOptions renderOptions = new RenderOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation,
			FillResolutionPolicy pResolutionPolicy, Camera pCamera) {
		this.camera = pCamera;
	}

	public Camera getCamera() {
		return camera;
	}

	public TouchOptions getTouchOptions() {
		return touchOptions;
	}

	public AudioOptions getAudioOptions() {
		return audioOptions;
	}

	public RenderOptions getRenderOptions() {
		return renderOptions;
	}

	public static class TouchOptions {

		public void setNeedsMultiTouch(boolean pNeedsMultiTouch) {
		}
	}

	public static class AudioOptions {

		public void setNeedsSound(boolean pNeedsSound) {
		}

		public void setNeedsMusic(boolean pNeedsMusic) {
		}
	}

	public static class RenderOptions {

		public void setDithering(boolean pDithering) {
		}
	}
}
