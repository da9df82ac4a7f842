/*
 * Holds one mutable boolean so that anonymous inner classes, which can only capture final locals,
 * can read and change shared state.
 */
package com.galrovel.game.popstarog.utils;

/**
 * 可修改的boolean，供匿名内部类共享状态
 */
public class BooleanContainer {

	private boolean value;

	public BooleanContainer(boolean value) {
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
