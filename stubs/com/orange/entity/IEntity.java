/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): anything that can be attached to a scene. Every engine entity is a com.orange.entity.Entity.
 */
package com.orange.entity;

public interface IEntity {
}
