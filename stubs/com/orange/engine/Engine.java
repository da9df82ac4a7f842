/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the engine, built from its options. It holds the options (the camera) and the vertex buffer manager; the ticks and the scene stack are run by GameActivity.
 */
package com.orange.engine;

import com.orange.engine.options.EngineOptions;
import com.orange.opengl.vbo.VertexBufferObjectManager;

public class Engine {

	private final EngineOptions engineOptions;
	private final VertexBufferObjectManager vertexBufferObjectManager = new VertexBufferObjectManager();

	public Engine(EngineOptions pEngineOptions) {
		this.engineOptions = pEngineOptions;
	}

	public EngineOptions getEngineOptions() {
		return engineOptions;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}
}
