/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the sound store. Nothing is played: loads, the volume and plays are taken and written to a record ("load <key> <path>", "volume <v>", "play <key> <volume>") that tests read (and may clear). Playing a key never loaded fails loudly.
 */
package com.orange.res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundRes {

	private static final Map<String, String> SOUNDS = new HashMap<String, String>();
	private static final List<String> RECORD = new ArrayList<String>();
	private static float volume = 1;

	public static void loadSound(String pKey, String pAssetPath) {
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
