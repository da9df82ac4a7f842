/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the policy that stretches the camera over the whole render view (touches are mapped the same way).
 */
package com.orange.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
