/*
 * Stand-in for the com.orange game engine (not in the tree, not rebuilt): a button sprite. Its scene hands it the touches over it (see Scene.dispatchTouchEvent): a touch going down presses it, and going up over it clicks it while it is visible, enabled and not ignoring touch. It shows its normal, pressed or disabled region.
 */
package com.orange.entity.sprite;

import com.orange.input.touch.TouchEvent;
import com.orange.opengl.texture.region.TextureRegion;
import com.orange.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {

	private final TextureRegion pressedRegion;
	private final TextureRegion disabledRegion;
	private boolean enabled = true;
	private boolean ignoreTouch;
	private boolean pressed;
	private OnClickListener onClickListener;

	public ButtonSprite(float pX, float pY, TextureRegion pNormalRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pNormalRegion, pNormalRegion, pNormalRegion, pVertexBufferObjectManager);
	}

	public ButtonSprite(float pX, float pY, TextureRegion pNormalRegion, TextureRegion pPressedRegion,
			TextureRegion pDisabledRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalRegion, pVertexBufferObjectManager);
		this.pressedRegion = pPressedRegion;
		this.disabledRegion = pDisabledRegion;
	}

	public void setOnClickListener(OnClickListener pOnClickListener) {
		this.onClickListener = pOnClickListener;
	}

	public void setEnabled(boolean pEnabled) {
		this.enabled = pEnabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setIgnoreTouch(boolean pIgnoreTouch) {
		this.ignoreTouch = pIgnoreTouch;
	}

	public boolean isIgnoreTouch() {
		return ignoreTouch;
	}

	@Override
	public TextureRegion getTextureRegion() {
		if (!enabled) {
			return disabledRegion;
		}
		return pressed ? pressedRegion : super.getTextureRegion();
	}

	/**
	 * Engine-internal: a touch the scene hands over, in coordinates local to the button; pClickable
	 * says whether the point is on the button while it can be clicked.
	 */
	public void onTouch(TouchEvent pTouchEvent, float pLocalX, float pLocalY, boolean pClickable) {
		if (pTouchEvent.isActionDown()) {
			pressed = true;
		} else if (pTouchEvent.isActionUp()) {
			pressed = false;
			if (pClickable && onClickListener != null) {
				onClickListener.onClick(this, pLocalX, pLocalY);
			}
		}
	}

	public interface OnClickListener {

		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
