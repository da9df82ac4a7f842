/*
 * Draws the game logo centred on a full-size white backdrop. After SHOW_TIME seconds it picks the
 * next scene from the stored Weibo login state. A DelayModifier registered on the scene drives the
 * wait; when it finishes, goNextScene starts MainScene or SinaLoginScene, then finishes and
 * disposes this scene.
 */
package com.galrovel.game.popstarog.scene;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.entity.IEntity;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.modifier.IEntityModifier;
import com.orange.entity.sprite.Sprite;
import com.orange.util.modifier.IModifier;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.utils.ResourceManager;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.game.popstarog.utils.Utils;

/**
 * 游戏片头：在新浪logo之后显示游戏logo，然后进入登录选择界面或主界面
 */
public class SplashScene extends CustomBaseScene {

	private static final String TAG = "SplashScene";

	// 游戏logo显示的时长（秒）
	private static final float SHOW_TIME = 2.0f;

	@Override
	public void onSceneCreate(SceneBundle bundle) {
		super.onSceneCreate(bundle);
		LogUtils.v(TAG, "onSceneCreate...");
		setSize(640.0f, 960.0f);
		Sprite white = SpriteMaker.makeSpriteWithSingleImageFile("white", getVertexBufferObjectManager());
		// The white image is stretched to the full 640x960 design size, so it covers the screen
		// whatever its own size.
		white.setSize(640.0f, 960.0f);
		attachChild(white);
		Sprite logo = SpriteMaker.makeSpriteWithSingleImageFile("game_logo", getVertexBufferObjectManager());
		logo.setCentrePosition(320.0f, 480.0f);
		attachChild(logo);

		// 显示一会儿后跳转
		registerEntityModifier(new DelayModifier(SHOW_TIME, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Runs once, when the delay ends; the started callback needs no action.
				goNextScene();
			}
		}));
	}

	/**
	 * 新浪已登录且授权未过期则进入主界面，否则进入登录选择界面
	 */
	private void goNextScene() {
		if (Utils.isLoginAndNoExpires(getActivity())) {
			LogUtils.v(TAG, "新浪已登录且未过期，进入主界面...");
			startScene(MainScene.class);
		} else {
			LogUtils.v(TAG, "新浪未登录或授权已过期，进入登录选择界面...");
			// 登录界面的资源在进入它之前加载，离开登录界面时由其卸载
			ResourceManager.loadSinaLoginTextures();
			startScene(SinaLoginScene.class);
		}
		// Both branches end here: the splash is finished and disposed right after the next scene
		// is started.
		finish();
		dispose();
	}

	@Override
	public void onSceneDestroy() {
		super.onSceneDestroy();
		LogUtils.v(TAG, "onSceneDestroy...");
	}
}
