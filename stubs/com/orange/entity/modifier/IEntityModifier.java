/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a modifier of an entity.
 */
package com.orange.entity.modifier;

import com.orange.entity.IEntity;
import com.orange.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {

	@Override
	IEntityModifier deepCopy();

	interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
