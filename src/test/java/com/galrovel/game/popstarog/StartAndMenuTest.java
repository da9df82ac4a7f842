/*
 * Checks the startup order and timing and the guest path into the menu. It also covers the exit
 * prompt on back, the settings dialog's sound toggle and About scene, and SizeHelper's design-unit
 * conversion. Tests run the real PopStar activity under Robolectric and advance time with
 * TestSupport.idle. The recursive all helper walks the whole scene graph to find engine entities.
 * Sound is checked through SoundRes.getRecord, a list of play and volume events that tests clear
 * just before the actions they assert.
 */
package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.click;
import static com.galrovel.game.popstarog.TestSupport.findButton;
import static com.galrovel.game.popstarog.TestSupport.findByText;
import static com.galrovel.game.popstarog.TestSupport.idle;
import static com.galrovel.game.popstarog.TestSupport.latestDialog;
import static com.galrovel.game.popstarog.TestSupport.tapButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.particle.FireworkParticle;
import com.galrovel.game.popstarog.scene.AboutScene;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.SinaLoginScene;
import com.galrovel.game.popstarog.scene.SinaSplashScene;
import com.galrovel.game.popstarog.scene.SplashScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.orange.entity.Entity;
import com.orange.entity.scene.Scene;
import com.orange.entity.sprite.Sprite;
import com.orange.entity.text.Text;
import com.orange.res.RegionRes;
import com.orange.res.SoundRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartAndMenuTest {

	@Test
	public void launchShowsSinaLogoForThreeSecondsThenGameLogoThenLogin() {
		StandInServer.start();
		PopStar activity = Robolectric.buildActivity(PopStar.class).create().start().resume().visible().get();
		idle(2.8);
		assertTrue(activity.getCurrentScene() instanceof SinaSplashScene);
		idle(0.5);
		assertTrue(activity.getCurrentScene() instanceof SplashScene);
		idle(2.2);
		assertTrue(activity.getCurrentScene() instanceof SinaLoginScene);
		List<String> order = new ArrayList<String>();
		// Keeps only lifecycle messages, so the assertion checks their order: engine options,
		// resources, load complete, then each scene's creation.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("onCreate") || item.msg.startsWith("onLoad") || item.msg.startsWith("onSceneCreate")) {
				order.add(item.tag + " " + item.msg);
			}
		}
		assertEquals(Arrays.asList("PopStar onCreatePixelPerfectEngineOptions...", "PopStar onLoadResources...",
				"PopStar onLoadComplete...", "SinaSplashScene onSceneCreate...", "SplashScene onSceneCreate...",
				"SinaLoginScene onSceneCreate..."), order);
	}

	@Test
	public void guestConfirmEntersMenuWithLightsAndFireworksAndCancelStays() {
		// Clears earlier recorded sounds so the start-sound check concerns this launch only.
		SoundRes.getRecord().clear();
		PopStar activity = TestSupport.launch();
		Scene login = activity.getCurrentScene();
		tapButton(activity, login, "guest_login");
		// Cancelling the guest prompt must keep the same login scene.
		click(latestDialog(), "取消");
		assertFalse(latestDialog().isShowing());
		assertSame(login, activity.getCurrentScene());

		tapButton(activity, login, "guest_login");
		click(latestDialog(), "确定");
		MainScene main = TestSupport.mainScene(activity);
		// After the main scene appears, the guest_login region is expected to be unloaded.
		assertFalse(RegionRes.isLoaded("guest_login"));
		MenuLayer menu = all(main, MenuLayer.class).get(0);
		List<String> texts = new ArrayList<String>();
		for (Text text : all(menu, Text.class)) {
			texts.add(text.getText());
		}
		// Texts in depth-first order: the label, a high score of 0 and 20 luck stars.
		assertEquals(Arrays.asList("历史最高:", "0", "20"), texts);
		// 没有存档：“继续游戏”置灰
		for (String name : new String[] { "yellow_btn", "btn_disable", "btn_mail", "btn_cdkey", "btn_announcement",
				"btn_setting", "star_display" }) {
			assertNotNull(name, findButton(menu, name));
		}
		Sprite blueLight = sprite(menu, "light_blue");
		// Alpha is taken now to compare after one second, as the blue light fades in.
		float alpha = blueLight.getAlpha();
		assertTrue(SoundRes.getRecord().contains("play start 1.0"));

		idle(1); // 第一朵烟花在1秒后出现，蓝灯1.6秒内渐显
		assertTrue(blueLight.getAlpha() > alpha);
		assertFalse(all(main, FireworkParticle.class).isEmpty());
		assertTrue(SoundRes.getRecord().toString().contains("play firework"));
		idle(8); // 8朵烟花都在6秒内出现，各自2秒后消亡并被移除
		assertTrue(all(main, FireworkParticle.class).isEmpty());
	}

	@Test
	public void backOnLoginAndOnMenuAsksBeforeExitAndCancelStays() {
		PopStar activity = TestSupport.launch();
		backThenCancel(activity);
		tapButton(activity, activity.getCurrentScene(), "guest_login");
		click(latestDialog(), "确定");
		backThenCancel(activity);
	}

	@Test
	public void settingsTogglesSoundAndAboutReturnsToMenu() throws InterruptedException {
		PopStar activity = TestSupport.launchAsGuest();
		MainScene main = TestSupport.mainScene(activity);
		Dialog dialog = openSettings(activity, all(main, MenuLayer.class).get(0));
		View decor = dialog.getWindow().getDecorView();
		// Cleared after the dialog opens so only the toggles are recorded: muting sets volume 0,
		// unmuting sets volume 1 and plays the click.
		SoundRes.getRecord().clear();
		((View) findByText(decor, "开").getParent()).performClick(); // 点音效这一行
		assertFalse(SPUtils.isAudioOpen(activity));
		((View) findByText(decor, "关").getParent()).performClick();
		assertTrue(SPUtils.isAudioOpen(activity));
		assertNotNull(findByText(decor, "开"));
		assertEquals(Arrays.asList("volume 0.0", "volume 1.0", "play button_click 1.0"), SoundRes.getRecord());
		View title = findByText(decor, "系统设置");
		ViewGroup content = (ViewGroup) title.getParent();
		content.getChildAt(content.indexOfChild(title) + 1).performClick(); // 标题栏左端的返回按钮
		assertFalse(dialog.isShowing());
		assertFalse(main.isPaused());

		// About replaces the scene and pauses main; btn_back returns the same main scene,
		// unpaused.
		click(openSettings(activity, all(main, MenuLayer.class).get(0)), "关于");
		idle(0.5);
		Scene about = activity.getCurrentScene();
		assertTrue(about instanceof AboutScene);
		assertTrue(main.isPaused());
		tapButton(activity, about, "btn_back");
		assertSame(main, activity.getCurrentScene());
		assertFalse(main.isPaused());
	}

	@Test
	public void backFromAboutOpenedInGameReturnsToMenu() throws InterruptedException {
		PopStar activity = TestSupport.launchAsGuest();
		MainScene main = TestSupport.mainScene(activity);
		tapButton(activity, all(main, MenuLayer.class).get(0), "yellow_btn");
		// idle(2) lets the game start so settings opens from GameLayer.
		idle(2);
		assertTrue(main.isGameOn());
		Dialog dialog = openSettings(activity, all(main, GameLayer.class).get(0));
		assertTrue(main.isPaused());
		click(dialog, "关于");
		idle(0.5);
		assertTrue(activity.getCurrentScene() instanceof AboutScene);
		activity.onBackPressed(); // 结果码GO_MAIN_MENU让主场景回到菜单
		assertSame(main, activity.getCurrentScene());
		assertFalse(main.isGameOn());
	}

	@Test
	public void designUnitsFollowScreenAndKeepAspect() {
		// Screen size is static shared state, so the originals are restored in finally even when
		// an assertion fails.
		int width = GameConstants.screen_width, height = GameConstants.screen_height;
		GameConstants.screen_width = 480;
		GameConstants.screen_height = 960;
		try {
			assertEquals(8, SizeHelper.xOGUnitToPixel(10)); // 7.5四舍五入
			// 10 times 480/640 gives 7.5, rounded to 8; 10 times 960/960 gives 10. A 100 by 100
			// size scaled to height 75 shows both sides take the width factor 0.75.
			assertEquals(10, SizeHelper.yOGUnitToPixel(10));
			assertEquals(75f, SizeHelper.ogSizeScale(100, 100).getHeight(), 0.001f);
		} finally {
			GameConstants.screen_width = width;
			GameConstants.screen_height = height;
		}
	}

	private static void backThenCancel(PopStar activity) {
		// Back must open the exit prompt; cancelling leaves the same scene and does not finish the
		// activity.
		Scene scene = activity.getCurrentScene();
		activity.onBackPressed();
		idle(0.1);
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(findByText(dialog.getWindow().getDecorView(), "你是否想退出游戏？"));
		click(dialog, "取消");
		assertFalse(dialog.isShowing());
		assertSame(scene, activity.getCurrentScene());
		assertFalse(activity.isFinishing());
	}

	/** 设置对话框一秒（真实时间）内只开一次 */
	private static Dialog openSettings(PopStar activity, Entity layer) throws InterruptedException {
		Thread.sleep(1000);
		tapButton(activity, layer, "btn_setting");
		// Fails here if the guard swallowed the tap, rather than in a later step.
		assertTrue(latestDialog().isShowing());
		return latestDialog();
	}

	private static Sprite sprite(Entity root, String imageName) {
		// Searches the whole subtree; throws AssertionError naming the image when none matches.
		for (Sprite sprite : all(root, Sprite.class)) {
			if (sprite.getTextureRegion().getName().equals(imageName)) {
				return sprite;
			}
		}
		throw new AssertionError(imageName);
	}

	/**
	 * Depth-first, each match before its descendants, nested ones included; the menu text
	 * assertion relies on this order.
	 */
	private static <T> List<T> all(Entity root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (int i = 0; i < root.getChildCount(); i++) {
			Entity child = root.getChildByIndex(i);
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			found.addAll(all(child, type));
		}
		return found;
	}
}
