/*
 * Lists the lucky-star packs as buttons with price labels and shows the player's stored balance.
 * Clicking a pack hands its code, count and price to PopStar.pay. On a success callback the stars
 * are added to the stored balance, the one-cent pack is marked bought and hidden, and the balance
 * label is refreshed. Once SPUtils reports the one-cent pack bought, it is left out when the scene
 * is created. The back button and the back key both close the scene with GO_MAIN_MENU.
 */
package com.galrovel.game.popstarog.scene;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.orange.entity.text.Text;
import com.orange.res.FontRes;
import com.galrovel.game.popstarog.PopStar;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.pay.PayCallback;
import com.galrovel.game.popstarog.utils.ButtonMaker;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.game.popstarog.utils.ToastUtils;

/**
 * 商城界面：用计费点购买幸运星
 */
public class ShopScene extends CustomBaseScene {

	private static final String TAG = "ShopScene";

	/**
	 * 一分钱超值计费点，只能购买一次
	 */
	private static final String CENT_GOODS_CODE = "30000851468507";

	/**
	 * 商品：计费点、幸运星个数、价格（分）
	 */
	private static final String[] GOODS_CODES = { CENT_GOODS_CODE,
			"30000851468501", "30000851468502", "30000851468503",
			"30000851468504" };
	/**
	 * These arrays run parallel to GOODS_CODES, so index i of each describes one pack. Prices are
	 * in fen; for example, 200 is shown as ￥2.00.
	 */
	private static final int[] GOODS_NUMS = { 10, 20, 50, 80, 150 };
	private static final int[] GOODS_PRICES = { 1, 200, 400, 600, 1000 };

	private Activity activity;
	private Text luckyStarLabel;
	private ButtonSprite[] goodsBtns = new ButtonSprite[GOODS_CODES.length];
	private Text[] goodsTexts = new Text[GOODS_CODES.length];

	@Override
	public void onSceneCreate(SceneBundle bundle) {
		super.onSceneCreate(bundle);
		LogUtils.v(TAG, "onSceneCreate...");
		setSize(640.0f, 960.0f);
		// The activity is kept for SPUtils, toasts and the pay call. The cast in buyGoods needs
		// this scene to run under PopStar.
		activity = getActivity();

		Sprite bg = SpriteMaker.makeSpriteWithSingleImageFile("bg", getVertexBufferObjectManager());
		attachChild(bg);

		// 返回按钮
		ButtonSprite backBtn = ButtonMaker.makeFromSingleImgFile(70.0f, 60.0f, "btn_shop_back",
				getVertexBufferObjectManager());
		backBtn.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				goBack();
			}
		});
		attachChild(backBtn);

		Text titleText = makeText("50white", "商城");
		titleText.setCentrePosition(320.0f, 60.0f);

		// 玩家当前的幸运星
		luckyStarLabel = makeText("30white", "");
		refreshLuckyStar();

		// 商品，一分钱计费点购买过后不再显示
		for (int i = 0; i < GOODS_CODES.length; i++) {
			// The one-cent pack is index 0. Skipping it leaves the other packs at their fixed
			// rows, so the top row at y=280 stays empty.
			if (GOODS_CODES[i].equals(CENT_GOODS_CODE) && SPUtils.isCentAlreadyBuy(activity)) {
				continue;
			}
			final int index = i;
			// Rows step 130 units down from y=280; for example, index 4 sits at 800.
			goodsBtns[i] = ButtonMaker.makeFromSingleImgFile(320.0f, 280.0f + i * 130.0f, "shop_goods",
					getVertexBufferObjectManager());
			goodsBtns[i].setOnClickListener(new ButtonSprite.OnClickListener() {
				@Override
				public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					buyGoods(index);
				}
			});
			attachChild(goodsBtns[i]);
			// Integer division and %02d split the fen price: 1 becomes 0.01 and 1000 becomes
			// 10.00.
			goodsTexts[i] = makeText("30white", GOODS_NUMS[i] + "个幸运星  ￥" + GOODS_PRICES[i] / 100 + "."
					+ String.format("%02d", GOODS_PRICES[i] % 100));
			goodsTexts[i].setCentrePosition(320.0f, 280.0f + i * 130.0f);
		}
	}

	private Text makeText(String fontKey, String text) {
		Text textEntity = new Text(0, 0, FontRes.getFont(fontKey), text, getVertexBufferObjectManager());
		textEntity.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(textEntity);
		return textEntity;
	}

	private void refreshLuckyStar() {
		luckyStarLabel.setText("我的幸运星:" + SPUtils.getLuckStarNum(activity));
		// Recentring after setText keeps the label centred as its width changes with the number.
		luckyStarLabel.setCentrePosition(320.0f, 150.0f);
	}

	/**
	 * 购买商品，成功后加上对应的幸运星
	 */
	private void buyGoods(final int index) {
		SoundUtils.playButtonClick();
		LogUtils.v(TAG, "购买商品：" + GOODS_CODES[index] + "，幸运星" + GOODS_NUMS[index] + "个，价格" + GOODS_PRICES[index]);
		((PopStar) activity).pay(GOODS_CODES[index], GOODS_NUMS[index], GOODS_PRICES[index], new PayCallback() {
			@Override
			public void callback(int state, String result) {
				LogUtils.v(TAG, "支付结果：" + state + "，" + result);
				if (state == 1) {
					// The balance is read again when the callback runs and the pack's count is
					// added to it, so the stored value is incremented, not overwritten.
					SPUtils.saveLuckStarNum(activity, SPUtils.getLuckStarNum(activity) + GOODS_NUMS[index]);
					if (GOODS_CODES[index].equals(CENT_GOODS_CODE)) {
						// 新浪支付时PopStar不会标记，这里统一标记为已购买
						SPUtils.setCentPointAlreadyBuy(activity);
						// Hidden at once, so this visit matches later ones, where onSceneCreate
						// skips the bought pack.
						goodsBtns[index].setVisible(false);
						goodsTexts[index].setVisible(false);
					}
					refreshLuckyStar();
					ToastUtils.showShortToast(activity, "购买成功，获得" + GOODS_NUMS[index] + "个幸运星");
				} else {
					// Any state other than 1 shows the payment's own message and leaves the
					// balance unchanged.
					ToastUtils.showShortToast(activity, result);
				}
			}
		});
	}

	/**
	 * 返回下层场景，游戏中打开时回到主菜单
	 */
	private void goBack() {
		LogUtils.v(TAG, "返回");
		// GO_MAIN_MENU is returned whichever scene opened the shop.
		setResult(MainScene.GO_MAIN_MENU);
		finish();
		dispose();
	}

	@Override
	public void onBackKeyDown() {
		goBack();
	}
}
