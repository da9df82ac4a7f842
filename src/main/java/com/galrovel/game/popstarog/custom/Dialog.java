/*
 * Engine entity used as an in-game dialog and closed through detachSelf.
 */
package com.galrovel.game.popstarog.custom;

import com.orange.entity.Entity;

/**
 * 引擎内的对话框，附加在场景上显示
 */
public class Dialog extends Entity {

	/**
	 * 关闭对话框：从场景上移除
	 */
	public void dismiss() {
		detachSelf();
	}
}
