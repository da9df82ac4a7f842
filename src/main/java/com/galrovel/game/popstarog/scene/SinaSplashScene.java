/*
 * Shows a splash for three seconds and then hands over to SplashScene. A full-screen white sprite
 * sits behind a logo whose size comes from SizeHelper.ogSizeScale(640, 476), and both are centred
 * at (320, 480) in a 640x960 layout. A DelayModifier on the scene itself does the timing. When it
 * finishes, the scene starts SplashScene and then finishes and disposes itself.
 */
package com.galrovel.game.popstarog.scene;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.entity.IEntity;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.modifier.IEntityModifier;
import com.orange.entity.sprite.Sprite;
import com.orange.util.modifier.IModifier;
import com.orange.util.size.Size;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.SpriteMaker;

/**
 * 新浪版片头
 */

public class SinaSplashScene extends CustomBaseScene{

    private static final String TAG="SinaSplashScene";

    @Override
    public void onSceneCreate(SceneBundle bundle) {
        super.onSceneCreate(bundle);
        LogUtils.v(TAG,"onSceneCreate...");
        setSize(640.0f, 960.0f);
        Sprite white=SpriteMaker.makeSpriteWithSingleImageFile("white",getVertexBufferObjectManager());
        // Stretched to the whole 640x960 area so white fills the space behind the logo, whatever
        // the image's own size.
        white.setSize(640.0f, 960.0f);
        white.setCentrePosition(320.0f, 480.0f);
        attachChild(white);
        Sprite sprite= SpriteMaker.makeSpriteWithSingleImageFile("sina_logo",getVertexBufferObjectManager());
        Size spriteSize= SizeHelper.ogSizeScale(640,476);
        LogUtils.v(TAG,"新浪logo尺寸："+spriteSize.getWidth()+","+spriteSize.getHeight());
        sprite.setSize(spriteSize.getWidth(), spriteSize.getHeight());
        sprite.setCentrePosition(320.0f, 480.0f);
        attachChild(sprite);

        //3秒后跳转到SplashScene界面
        DelayModifier delayModifier = new DelayModifier(3.0f, new IEntityModifier.IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // SplashScene is started before finish and dispose, so a next scene is already in
                // place when this one goes.
                startScene(SplashScene.class);
                finish();
                dispose();
            }
        });
        // The 3.0 s delay is registered on the scene, so it only counts time while the scene is
        // being updated.
        registerEntityModifier(delayModifier);
    }

    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();
        LogUtils.v(TAG,"onSceneDestroy...");
    }
}
