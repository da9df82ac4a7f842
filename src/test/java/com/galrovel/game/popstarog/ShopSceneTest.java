/*
 * Runs the shop under Robolectric: it opens from the lucky star display and from the settings
 * dialog, and buys goods by tapping rows. The SIM state and the login state decide which payment
 * path is tried: carrier billing with a ready SIM, Weibo pay when logged in without a SIM, and no
 * payment method otherwise. The billing classes keep a static paid flag that tests set by
 * reflection, and it is reset after each test.
 */
package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.ShopScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.orange.entity.Entity;
import com.orange.entity.text.Text;
import com.sina.mgp.sdk.api.PayApiV2;

import java.lang.reflect.Field;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopSceneTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void backToUnpaid() throws Exception {
		// The flags are static and would otherwise carry over into the next test.
		setPaid(Purchase.class, false);
		setPaid(PayApiV2.class, false);
	}

	/** 计费替身只有测试能设为已支付。 */
	private static void setPaid(Class<?> billing, boolean paid) throws Exception {
		Field field = billing.getDeclaredField("paid");
		field.setAccessible(true);
		// A null receiver works because the field is static.
		field.setBoolean(null, paid);
	}

	private void setSim(boolean ready) {
		// A ready SIM selects carrier billing; an absent SIM leaves only Weibo pay, which requires
		// a login.
		shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
	}

	private static ShopScene openShop(PopStar a) {
		tapButton(a, mainScene(a), "star_display");
		return (ShopScene) a.getCurrentScene();
	}

	/** 第 i 个商品：0 一分钱计费点（10颗），1 20颗…… */
	private static void buy(PopStar a, int i) {
		// Rows are 130 pixels apart starting at y 280, so item 1 is tapped at y 410.
		tap(a, 320, 280 + i * 130);
		idle(0.5);
	}

	@Test
	public void opensFromTheLuckyStarDisplayAndTheSettingsAndGoesBack() {
		PopStar a = launchAsGuest();
		MainScene main = mainScene(a);
		ShopScene shop = openShop(a);
		assertTrue(hasText(shop, "我的幸运星:20") && hasText(shop, "10个幸运星  ￥0.01") && hasText(shop, "150个幸运星  ￥10.00"));
		tapButton(a, shop, "btn_shop_back");
		assertSame(main, a.getCurrentScene());
		assertFalse(main.isGameOn());

		tapButton(a, main, "btn_setting");
		click(latestDialog(), "商城");
		idle(0.6);
		assertTrue(a.getCurrentScene() instanceof ShopScene);
		a.onBackPressed();
		assertSame(main, a.getCurrentScene());
	}

	@Test
	public void unpaidCarrierBillingAndNoPaymentMethodShowTheFailureAndAddNothing() {
		setSim(true);
		PopStar a = launchAsGuest();
		ShopScene shop = openShop(a);
		// With a ready SIM but unpaid billing, the purchase fails and no lucky stars are added.
		buy(a, 1);
		assertTrue(latestToast().startsWith("购买失败"));
		setSim(false);
		buy(a, 1);
		assertEquals("没有可用支付方式", latestToast());
		assertEquals(20, SPUtils.getLuckStarNum(ctx));
		assertTrue(hasText(shop, "我的幸运星:20"));
	}

	@Test
	public void unpaidSinaPayWhenLoggedInWithoutASim() {
		setSim(false);
		SPUtils.setSinaSignTime(ctx, System.currentTimeMillis()); // 今天已签到，不弹签到框
		PopStar a = launch();
		tapButton(a, a.getCurrentScene(), "btn_sina_login");
		idle(1);
		openShop(a);
		buy(a, 2);
		assertEquals("购买失败，未支付", latestToast());
		assertEquals(20, SPUtils.getLuckStarNum(ctx));
	}

	@Test
	public void paidGoodsAddStarsAndTheCentPointIsSoldOnlyOnce() throws Exception {
		setPaid(Purchase.class, true);
		setSim(true);
		PopStar a = launchAsGuest();
		ShopScene shop = openShop(a);
		// Item 1 adds 20 stars, taking the count from 20 to 40; item 0 then adds 10, making 50,
		// and is marked as bought.
		buy(a, 1);
		assertEquals(40, SPUtils.getLuckStarNum(ctx));
		buy(a, 0);
		assertEquals(50, SPUtils.getLuckStarNum(ctx));
		assertTrue(SPUtils.isCentAlreadyBuy(ctx));
		assertTrue(hasText(shop, "我的幸运星:50") && !hasText(shop, "10个幸运星  ￥0.01"));
		buy(a, 0); // 已隐藏，点了也不再购买
		assertEquals(50, SPUtils.getLuckStarNum(ctx));

		tapButton(a, shop, "btn_shop_back");
		// Reopening the shop still hides the one-cent item, because the purchase is stored in
		// SPUtils.
		assertFalse(hasText(openShop(a), "10个幸运星  ￥0.01"));
	}
}
