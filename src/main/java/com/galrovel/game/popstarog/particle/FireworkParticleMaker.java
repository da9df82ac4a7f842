/*
 * Builds a firework of the given type: it creates one sprite per spark from the firework_<type>
 * image, passes them with that type's speed to FireworkParticle, and positions the result.
 */
package com.galrovel.game.popstarog.particle;

import com.orange.entity.sprite.Sprite;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.galrovel.game.popstarog.utils.SpriteMaker;

/**
 * 烟花生成
 */
public class FireworkParticleMaker {

	// 五种烟花（type 0~4）：火花图片firework_<type>的颜色、火花数和炸开速度（设计单位/秒）各不相同
	private static final int[] SPARK_NUMS = { 16, 20, 24, 28, 32 };
	private static final float[] SPEEDS = { 150f, 170f, 190f, 210f, 230f };

	/**
	 * 在(x, y)生成type类型的烟花
	 */
	public static FireworkParticle make(VertexBufferObjectManager vertexBufferObjectManager, int x, int y,
			int type) {
		// type must be 0 to 4, because any other value throws ArrayIndexOutOfBoundsException when
		// the tables are indexed.
		Sprite[] sparks = new Sprite[SPARK_NUMS[type]];
		for (int i = 0; i < sparks.length; i++) {
			sparks[i] = SpriteMaker.makeSpriteWithSingleImageFile("firework_" + type, vertexBufferObjectManager);
		}
		FireworkParticle fireworkParticle = new FireworkParticle(sparks, SPEEDS[type]);
		fireworkParticle.setPosition(x, y);
		return fireworkParticle;
	}
}
