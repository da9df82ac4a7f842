/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a scene, the root entity of one screen, kept on its GameActivity's scene stack (startScene, finish, setResult; see GameActivity). A paused scene (onScenePause, until onSceneResume) neither ticks nor takes touches. Touches reach the topmost button under the point, else the scene touch listener.
 */
package com.orange.entity.scene;

import java.util.ArrayList;
import java.util.List;

import com.orange.content.SceneBundle;
import com.orange.entity.Entity;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.input.touch.TouchEvent;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.ui.activity.GameActivity;

public class Scene extends Entity {

	private GameActivity activity;
	private boolean paused;
	private Integer resultCode;
	private IOnSceneTouchListener onSceneTouchListener;
	private ButtonSprite pressedButton;

	/** Engine-internal: called by GameActivity.startScene once the scene is on the stack. */
	public void create(GameActivity pActivity) {
		this.activity = pActivity;
		onSceneCreate(new SceneBundle());
	}

	public void onSceneCreate(SceneBundle pBundle) {
	}

	public void onSceneResume() {
		paused = false;
	}

	public void onScenePause() {
		paused = true;
	}

	public void onSceneDestroy() {
	}

	/** The result the scene above set before it finished (request code 0: startScene). */
	public void onSceneResult(int pRequestCode, int pResultCode, SceneBundle pBundle) {
	}

	public void onBackKeyDown() {
		finish();
	}

	public boolean isPaused() {
		return paused;
	}

	public GameActivity getActivity() {
		return activity;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return activity.getEngine().getVertexBufferObjectManager();
	}

	public void startScene(Class<? extends Scene> pSceneClass) {
		activity.startScene(pSceneClass);
	}

	/** The result code the scene below gets in onSceneResult when this one finishes. */
	public void setResult(int pResultCode) {
		this.resultCode = pResultCode;
	}

	public void finish() {
		activity.finishScene(this, resultCode);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		this.onSceneTouchListener = pOnSceneTouchListener;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!paused) {
			super.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Engine-internal: a touch in camera coordinates. Going down it presses the topmost (last drawn)
	 * clickable button under the point; that button then gets the rest of the gesture and is
	 * clicked if the touch goes up over it. Touches no button takes go to the touch listener.
	 */
	public boolean dispatchTouchEvent(TouchEvent pTouchEvent) {
		if (paused) {
			return false;
		}
		if (pTouchEvent.isActionDown()) {
			pressedButton = null;
			for (Entity entity : allEntities(this, new ArrayList<Entity>())) {
				if (entity instanceof ButtonSprite && isClickableAt((ButtonSprite) entity, pTouchEvent)) {
					pressedButton = (ButtonSprite) entity;
				}
			}
		}
		ButtonSprite button = pressedButton;
		if (button == null) {
			return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pTouchEvent);
		}
		if (pTouchEvent.isActionUp()) {
			pressedButton = null;
		}
		button.onTouch(pTouchEvent, pTouchEvent.getX() - sceneX(button), pTouchEvent.getY() - sceneY(button),
				isClickableAt(button, pTouchEvent));
		return true;
	}

	private static List<Entity> allEntities(Entity pEntity, List<Entity> pList) {
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			pList.add(pEntity.getChildByIndex(i));
			allEntities(pEntity.getChildByIndex(i), pList);
		}
		return pList;
	}

	/** Shown in this scene (it and every parent visible), enabled, not ignoring touch, under the point. */
	private boolean isClickableAt(ButtonSprite pButton, TouchEvent pTouchEvent) {
		if (!pButton.isEnabled() || pButton.isIgnoreTouch()) {
			return false;
		}
		Entity entity = pButton;
		while (entity != this) {
			if (entity == null || !entity.isVisible()) {
				return false;
			}
			entity = entity.getParent();
		}
		// scaled about its centre
		float halfWidth = pButton.getWidth() * pButton.getScaleX() / 2;
		float halfHeight = pButton.getHeight() * pButton.getScaleY() / 2;
		float centreX = sceneX(pButton) + pButton.getWidth() / 2;
		float centreY = sceneY(pButton) + pButton.getHeight() / 2;
		return Math.abs(pTouchEvent.getX() - centreX) <= halfWidth
				&& Math.abs(pTouchEvent.getY() - centreY) <= halfHeight;
	}

	private float sceneX(Entity pEntity) {
		float x = 0;
		for (Entity entity = pEntity; entity != null && entity != this; entity = entity.getParent()) {
			x += entity.getX();
		}
		return x;
	}

	private float sceneY(Entity pEntity) {
		float y = 0;
		for (Entity entity = pEntity; entity != null && entity != this; entity = entity.getParent()) {
			y += entity.getY();
		}
		return y;
	}
}
