/*
 * Holds one mutable int so that anonymous inner classes, which can only capture final locals, can
 * read and change a shared counter.
 */
package com.galrovel.game.popstarog.utils;

/**
 * 可修改的int，供匿名内部类共享状态
 */
public class IntegerContainer {

	private int value;

	public IntegerContainer(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
