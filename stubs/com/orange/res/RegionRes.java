/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the texture store. An image name is loaded from assets gfx/<name>.png (only the PNG header is read, for the size) and unloaded again; regions are handed out by name, and a name not loaded fails loudly.
 */
package com.orange.res;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.content.res.AssetManager;

import com.orange.opengl.texture.region.TextureRegion;

public class RegionRes {

	private static final Map<String, TextureRegion> REGIONS = new HashMap<String, TextureRegion>();
	private static AssetManager assetManager;

	/** Set by GameActivity when it is created. */
	public static void setAssetManager(AssetManager pAssetManager) {
		assetManager = pAssetManager;
	}

	public static void loadRegions(String... pImageNames) {
		for (String name : pImageNames) {
			String path = "gfx/" + name + ".png";
			try (InputStream in = assetManager.open(path)) {
				DataInputStream data = new DataInputStream(in);
				// PNG: 8-byte signature, then the IHDR chunk (length, type, width, height)
				data.skipBytes(16);
				int width = data.readInt();
				int height = data.readInt();
				REGIONS.put(name, new TextureRegion(name, width, height));
			} catch (IOException e) {
				throw new IllegalStateException("cannot load texture " + path, e);
			}
		}
	}

	public static void unloadRegions(String... pImageNames) {
		for (String name : pImageNames) {
			REGIONS.remove(name);
		}
	}

	public static boolean isLoaded(String pImageName) {
		return REGIONS.containsKey(pImageName);
	}

	public static TextureRegion getTextureRegion(String pImageName) {
		TextureRegion region = REGIONS.get(pImageName);
		if (region == null) {
			throw new IllegalStateException("texture not loaded: " + pImageName);
		}
		return region;
	}

	public static TextureRegion getRegion(String pImageName) {
		return getTextureRegion(pImageName);
	}
}
