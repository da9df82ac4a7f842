/*
 * Declares afterLogin, the one method an implementer supplies to run after a Sina login.
 */
package com.galrovel.game.popstarog.utils;

public interface SinaLoginCallback {
	public abstract void afterLogin();
}
