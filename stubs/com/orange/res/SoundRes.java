/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the sound store. A sound is loaded from its asset (opened to check that it is there; a missing one fails loudly), and nothing is played: loads, the volume and plays are taken and written to a record ("load <key> <path>", "volume <v>", "play <key> <volume>") that tests read (and may clear). Playing a key never loaded fails loudly.
 */
package com.orange.res;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.res.AssetManager;

public class SoundRes {

	private static final Map<String, String> SOUNDS = new HashMap<String, String>();
	private static final List<String> RECORD = new ArrayList<String>();
	private static float volume = 1;
	private static AssetManager assetManager;

	/** Set by GameActivity when it is created. */
	public static void setAssetManager(AssetManager pAssetManager) {
		assetManager = pAssetManager;
	}

	public static void loadSound(String pKey, String pAssetPath) {
		try {
			assetManager.open(pAssetPath).close();
		} catch (IOException e) {
			throw new IllegalStateException("cannot load sound " + pAssetPath, e);
		}
		SOUNDS.put(pKey, pAssetPath);
		RECORD.add("load " + pKey + " " + pAssetPath);
	}

	/** The volume (0 to 1) of every sound played from now on. */
	public static void setVolume(float pVolume) {
		volume = pVolume;
		RECORD.add("volume " + pVolume);
	}

	public static void playSound(String pKey) {
		if (!SOUNDS.containsKey(pKey)) {
			throw new IllegalStateException("sound not loaded: " + pKey);
		}
		RECORD.add("play " + pKey + " " + volume);
	}

	public static List<String> getRecord() {
		return RECORD;
	}
}
