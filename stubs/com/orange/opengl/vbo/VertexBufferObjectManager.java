/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the vertex buffer manager. Nothing is rendered here, so it holds nothing; null is tolerated wherever it is passed.
 */
package com.orange.opengl.vbo;

public class VertexBufferObjectManager {
}
