/*
 * Shows a static about page with a back button. Both that button and the hardware back key run
 * goBackToMenu, which plays a click, reports GO_MAIN_MENU as the scene result, and then finishes
 * and disposes the scene.
 */
package com.galrovel.game.popstarog.scene;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.utils.ButtonMaker;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.SpriteMaker;

/**
 * 关于界面，资源由打开它的设置对话框加载
 */
public class AboutScene extends CustomBaseScene {

	private static final String TAG = "AboutScene";

	@Override
	public void onSceneCreate(SceneBundle bundle) {
		super.onSceneCreate(bundle);
		LogUtils.v(TAG, "onSceneCreate...");
		// Uses the same 640x960 design size as the other scenes shown, which gives the coordinate
		// space for the button position below.
		setSize(640.0f, 960.0f);
		Sprite aboutPage = SpriteMaker.makeSpriteWithSingleImageFile("about_page", getVertexBufferObjectManager());
		attachChild(aboutPage);

		// 返回按钮，在左上角
		ButtonSprite backBtn = ButtonMaker.makeFromSingleImgFile(70.0f, 70.0f, "btn_back",
				getVertexBufferObjectManager());
		backBtn.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				goBackToMenu();
			}
		});
		attachChild(backBtn);
	}

	@Override
	public void onBackKeyDown() {
		// The hardware back key takes the same exit as the on-screen button, click sound included.
		goBackToMenu();
	}

	/**
	 * 返回主菜单：结果码GO_MAIN_MENU让主场景回到菜单
	 */
	private void goBackToMenu() {
		LogUtils.v(TAG, "返回主菜单...");
		SoundUtils.playButtonClick();
		setResult(MainScene.GO_MAIN_MENU);
		finish();
		dispose();
	}

	@Override
	public void onSceneDestroy() {
		super.onSceneDestroy();
		LogUtils.v(TAG, "onSceneDestroy...");
	}
}
