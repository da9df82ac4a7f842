/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): the entity. Nothing is drawn: it keeps what the code sets (position of its top-left corner in its parent, size, scale about its centre, alpha, colour, visibility, children in drawing order) so that it can be read back, and on every engine tick it runs its update handlers, its modifiers and then its children's.
 */
package com.orange.entity;

import java.util.ArrayList;
import java.util.List;

import com.orange.engine.handler.IUpdateHandler;
import com.orange.entity.modifier.IEntityModifier;

public class Entity implements IEntity {

	private float x;
	private float y;
	private float width;
	private float height;
	private float scaleX = 1;
	private float scaleY = 1;
	private float alpha = 1;
	private float red = 1;
	private float green = 1;
	private float blue = 1;
	private boolean visible = true;
	private Entity parent;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<IEntityModifier> entityModifiers = new ArrayList<IEntityModifier>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		this.x = pX;
		this.y = pY;
		this.width = pWidth;
		this.height = pHeight;
	}

	public void setPosition(float pX, float pY) {
		this.x = pX;
		this.y = pY;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setSize(float pWidth, float pHeight) {
		this.width = pWidth;
		this.height = pHeight;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setCentrePosition(float pCentreX, float pCentreY) {
		setPosition(pCentreX - getWidth() / 2, pCentreY - getHeight() / 2);
	}

	public void setCentrePositionY(float pCentreY) {
		this.y = pCentreY - getHeight() / 2;
	}

	public void setLeftPositionX(float pLeftX) {
		this.x = pLeftX;
	}

	public void setRightPositionX(float pRightX) {
		this.x = pRightX - getWidth();
	}

	public void setScale(float pScale) {
		this.scaleX = pScale;
		this.scaleY = pScale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setAlpha(float pAlpha) {
		this.alpha = pAlpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		this.red = pRed;
		this.green = pGreen;
		this.blue = pBlue;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	public void setVisible(boolean pVisible) {
		this.visible = pVisible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void attachChild(IEntity pEntity) {
		attachChild(pEntity, children.size());
	}

	/** Attaches at the given place in the drawing order (0 is drawn first, under the others). */
	public void attachChild(IEntity pEntity, int pIndex) {
		Entity child = (Entity) pEntity;
		if (child.parent != null) {
			throw new IllegalStateException("entity already has a parent");
		}
		child.parent = this;
		children.add(Math.max(0, Math.min(pIndex, children.size())), child);
	}

	public boolean detachChild(IEntity pEntity) {
		Entity child = (Entity) pEntity;
		if (child.parent != this) {
			return false;
		}
		child.parent = null;
		return children.remove(child);
	}

	public boolean detachSelf() {
		return parent != null && parent.detachChild(this);
	}

	public Entity getParent() {
		return parent;
	}

	public int getChildCount() {
		return children.size();
	}

	public Entity getChildByIndex(int pIndex) {
		return children.get(pIndex);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		entityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		entityModifiers.clear();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		updateHandlers.add(pUpdateHandler);
	}

	public void dispose() {
		entityModifiers.clear();
		updateHandlers.clear();
	}

	/**
	 * One engine tick. Handlers and modifiers registered or cleared during the tick are honoured: a
	 * cleared one runs no more, a new one runs from the next tick. A finished modifier is dropped.
	 */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			if (updateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(entityModifiers)) {
			if (entityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					entityModifiers.remove(modifier);
				}
			}
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			if (child.parent == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}
}
