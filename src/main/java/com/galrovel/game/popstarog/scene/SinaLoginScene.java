/*
 * Builds the login choice screen in a 640x960 layout: a background, a pulsing logo, a tips image,
 * a gift icon and two buttons. Both buttons lead to MainScene through the same exit sequence:
 * start MainScene, finish and dispose this scene, then unload the login textures through
 * ResourceManager. The account button hands control to SinaLoginHandler and waits for its
 * afterLogin callback. The guest button first asks for confirmation in an Android Dialog. Both
 * paths run on the activity's UI thread and use the activity field set in onSceneCreate.
 */
package com.galrovel.game.popstarog.scene;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.entity.modifier.LoopEntityModifier;
import com.orange.entity.modifier.ScaleModifier;
import com.orange.entity.modifier.SequenceEntityModifier;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.orange.util.size.Size;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.primitiveui.ExitConfirmDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.SinaConfirmDialogBuilder;
import com.galrovel.game.popstarog.utils.ButtonMaker;
import com.galrovel.game.popstarog.utils.ResourceManager;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.popstar.sina.R;

/**
 * 登录选择界面
 */

public class SinaLoginScene extends CustomBaseScene {

    private static final String TAG = "SinaLoginScene";

    /**
     * Set in onSceneCreate and read by doSinaLogin's handler call, doGuestLogin and
     * showExitConfirmDialog, so none of them may run before the scene is created.
     */
    private Activity activity;

    @Override
    public void onSceneCreate(SceneBundle bundle) {
        super.onSceneCreate(bundle);
        LogUtils.v(TAG, "onSceneCreate...");
        // All coordinates below are in this 640x960 space, where (320, 480) is the centre.
        setSize(640.0f, 960.0f);
        activity = getActivity();
        Sprite bgSprite = SpriteMaker.makeSpriteWithSingleImageFile("bg", getVertexBufferObjectManager());
        attachChild(bgSprite);
        Sprite logoSign = SpriteMaker.makeSpriteWithSingleImageFile("offical_sign", getVertexBufferObjectManager());
        logoSign.setCentrePosition(320.0f, 480.0f);
        attachChild(logoSign);
        // Each half lasts 1.5 s, scaling 1.0 to 1.1 and then 1.1 back to 1.0, which gives a 3 s
        // pulse that LoopEntityModifier repeats with no end.
        ScaleModifier scaleModifier = new ScaleModifier(1.5f, 1.0f, 1.1f);
        ScaleModifier scalemodifierReverse = new ScaleModifier(1.5f, 1.1f, 1.0f);
        SequenceEntityModifier scaleSequence = new SequenceEntityModifier(scaleModifier, scalemodifierReverse);
        LoopEntityModifier loop = new LoopEntityModifier(scaleSequence);
        logoSign.registerEntityModifier(loop);
        Sprite tipsSprite = SpriteMaker.makeSpriteWithSingleImageFile("tips", getVertexBufferObjectManager());
        tipsSprite.setCentrePosition(320.0f, 180.0f);
        attachChild(tipsSprite);

        //新浪登陆按钮
        ButtonSprite loginBtn = ButtonMaker.makeFromSingleImgFile(320.0f, 750.0f, "btn_sina_login",
                getVertexBufferObjectManager());
        loginBtn.setOnClickListener(new ButtonSprite.OnClickListener() {
            @Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                doSinaLogin();
            }
        });
        attachChild(loginBtn);

        //gift
        Sprite giftSprite = SpriteMaker.makeSpriteWithSingleImageFile("icon_gift", getVertexBufferObjectManager());
        // The icon is sized from SizeHelper rather than from the image file, and unlike the other
        // sprites it is placed with setPosition, not setCentrePosition.
        Size size = SizeHelper.ogSizeScale(79, 75);
        giftSprite.setSize(size.getWidth(), size.getHeight());
        giftSprite.setPosition(459.0f, 697.0f);
        attachChild(giftSprite);

        //游客登录按钮
        ButtonSprite gusetLoginBtn = ButtonMaker.makeFromSingleImgFile(320.0f, 850.0f, "guest_login",
                getVertexBufferObjectManager());
        gusetLoginBtn.setOnClickListener(new ButtonSprite.OnClickListener() {
            @Override
            public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                doGuestLogin();
            }
        });
        attachChild(gusetLoginBtn);
    }

    /**
     * 新浪登录逻辑
     */
    private void doSinaLogin() {
        // Posted to the activity's UI thread so that SinaLoginHandler is called there, with null
        // as its second argument. Nothing changes scene until afterLogin fires, so the player
        // stays on this screen until then.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SinaLoginHandler.doSinaLoginAndLoadArchive(activity, null, new SinaLoginCallback() {
                    @Override
                    public void afterLogin() {
                        // This is the same exit order as the guest path: the next scene starts
                        // before this one is finished and disposed, and texture unloading comes
                        // last.
                        startScene(MainScene.class);
                        finish();
                        dispose();
                        ResourceManager.unloadSinaLoginTextures();
                    }
                });
            }
        });
    }

    /**
     * 游客登录逻辑
     */
    private void doGuestLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An Android Dialog must be created on a thread with a Looper, which is why this
                // code runs inside runOnUiThread.
                final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
                // Confirm dismisses the dialog and leaves for MainScene. Cancel only dismisses it,
                // so the player stays here and can still pick the account login.
                SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity, dialog, "确定",
                        "取消", "游客身份进入游戏，一旦更换设备将无法保存游戏进度和充值数据", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismissed before the scene switch so the dialog does not stay
                                // over the next scene.
                                dialog.dismiss();
                                startScene(MainScene.class);
                                finish();
                                dispose();
                                ResourceManager.unloadSinaLoginTextures();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    @Override
    public void onBackKeyDown() {
        // Back does not leave the scene directly; it opens the exit confirmation built by
        // ExitConfirmDialogBuilder, which is given this scene.
        showExitConfirmDialog();
    }

    private void showExitConfirmDialog() {
        LogUtils.v(TAG, "showExitConfirmDialog...");
        ExitConfirmDialogBuilder.buildExitConfirmDialog(activity, this);
    }

    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();
        LogUtils.v(TAG, "onSceneDestroy...");
    }
}
