/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the bundle handed to a scene when it is created and with a result.
 */
package com.orange.content;

public class SceneBundle {
}
