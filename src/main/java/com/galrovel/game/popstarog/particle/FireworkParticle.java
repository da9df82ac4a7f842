/*
 * Animates a ring of spark sprites as a closed-form function of elapsed time. The constructor
 * fixes each spark's velocity, and every addDelta call recomputes all positions and alpha from the
 * accumulated age instead of stepping them. Spark positions are relative to this entity, so the
 * caller's setPosition places the centre of the burst.
 */
package com.galrovel.game.popstarog.particle;

import com.orange.entity.Entity;
import com.orange.entity.sprite.Sprite;

/**
 * 烟花粒子：一组火花从所在点向四周炸开，边飞边下落并逐渐消失，约2秒后消亡。
 * 由场景每帧调用addDelta推进，消亡后由场景移除
 */
public class FireworkParticle extends Entity {

	// 烟花持续时间（秒）
	private static final float LIFE_TIME = 2.0f;
	// 火花下落的加速度（设计单位/秒²）
	private static final float GRAVITY = 150f;

	private final Sprite[] sparks;
	private final float[] speedXs;
	private final float[] speedYs;
	// 已经过的时间（秒）
	private float age = 0;

	/**
	 * 火花均匀分布在一圈方向上，相邻火花一快一慢，形成内外两层
	 */
	public FireworkParticle(Sprite[] sparks, float speed) {
		this.sparks = sparks;
		this.speedXs = new float[sparks.length];
		this.speedYs = new float[sparks.length];
		for (int i = 0; i < sparks.length; i++) {
			double angle = 2 * Math.PI * i / sparks.length;
			float sparkSpeed = (i % 2 == 0) ? speed : speed * 0.6f;
			speedXs[i] = (float) (Math.cos(angle) * sparkSpeed);
			speedYs[i] = (float) (Math.sin(angle) * sparkSpeed);
			attachChild(sparks[i]);
		}
		addDelta(0);
	}

	/**
	 * 推进delta秒：火花按速度飞出并受重力下落，透明度随时间降到0
	 */
	public void addDelta(float delta) {
		age += delta;
		// Clamping to LIFE_TIME freezes the sparks in their final, fully transparent pose if
		// updates go on after expiry; for example, at t=2 gravity adds 150*4/2 = 300 units of
		// drop.
		float t = Math.min(age, LIFE_TIME);
		for (int i = 0; i < sparks.length; i++) {
			sparks[i].setCentrePosition(speedXs[i] * t, speedYs[i] * t + GRAVITY * t * t / 2);
			sparks[i].setAlpha(1 - t / LIFE_TIME);
		}
	}

	/**
	 * 是否已消亡
	 */
	public boolean isExpire() {
		return age >= LIFE_TIME;
	}
}
