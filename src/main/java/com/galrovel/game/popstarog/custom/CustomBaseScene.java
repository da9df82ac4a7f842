package com.galrovel.game.popstarog.custom;

import com.orange.entity.scene.Scene;

/**
 * 游戏中所有场景的基类
 */
public class CustomBaseScene extends Scene {
}
