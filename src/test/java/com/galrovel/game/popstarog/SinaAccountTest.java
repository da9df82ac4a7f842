package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.SinaLoginScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.mgp.android.account.AccountManager;
import com.orange.entity.Entity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInData;

/** 新浪账号：登录与存档、设置里登入登出、授权失效、上报服务、TestActivity。 */
@RunWith(RobolectricTestRunner.class)
public class SinaAccountTest {

	/**
	 * User id that the tests expect login to store as the Sina UID; it also builds the server keys
	 * "archive.<uid>.1024" and "score.<uid>".
	 */
	static final String UID = "1900000001";

	/** 服务器上已有的存档：第 3 关，最高分 5000，77 颗幸运星，未签到。 */
	static final String SERVER_ARCHIVE = "{\"currentScore\":0,\"stage\":3,\"highScore\":5000,"
			+ "\"stageStartScore\":0,\"stars\":\"\",\"hammerUsedNum\":1,\"switchUsedNum\":2,\"starNum\":77,"
			+ "\"isCentPointBuyed\":false,\"signTime\":0,\"signNum\":0,\"heroTime\":0}";

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** 替身新浪服务器的状态。 */
	static SharedPreferences server() {
		return ctx().getSharedPreferences("sina_mgp_server", Context.MODE_PRIVATE);
	}

	/** 服务器上键 1024 下的存档。 */
	static String archive() {
		// Returns the empty string when nothing was uploaded, so a contains check fails instead of
		// throwing.
		return server().getString("archive." + UID + ".1024", "");
	}

	/** 在 SinaLoginScene 上点“新浪微博登录”。 */
	static PopStar loginFromLoginScene() {
		// launch runs until the login scene, and the tap sends the login request; idle(1) gives
		// the background request a second before callers inspect the scene.
		PopStar activity = launch();
		tapButton(activity, activity.getCurrentScene(), "btn_sina_login");
		idle(1);
		return activity;
	}

	/** 主界面某一层（菜单或游戏层）。 */
	static Entity layer(PopStar activity, Class<?> type) {
		// Only the direct children of the current main scene are searched, and the first instance
		// of type wins; mainScene's cast throws ClassCastException if another scene is current.
		MainScene scene = mainScene(activity);
		for (int i = 0; i < scene.getChildCount(); i++) {
			if (type.isInstance(scene.getChildByIndex(i))) {
				return scene.getChildByIndex(i);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** 点设置按钮（设置对话框一秒内只开一次）。 */
	static void openSettings(PopStar activity, Class<?> layer) throws InterruptedException {
		// The guard counts real time, which looper idling does not supply, so a real one-second
		// sleep precedes every tap.
		Thread.sleep(1000);
		tapButton(activity, layer(activity, layer), "btn_setting");
	}

	@After
	public void tearDown() {
		StandInData.reload();
	}

	@Test
	public void loginWithoutServerArchiveUploadsLocalOne() {
		// 33 differs from the 20 a fresh guest shows, so the archive check proves that the local
		// archive was uploaded.
		SPUtils.saveLuckStarNum(ctx(), 33);
		PopStar activity = loginFromLoginScene();
		assertTrue(activity.getCurrentScene() instanceof MainScene);
		assertEquals(UID, SPUtils.getSinaUID(ctx()));
		assertEquals("本机玩家", SPUtils.getSinaNickName(ctx()));
		assertTrue(archive().contains("\"starNum\":33"));
	}

	@Test
	public void loginLoadsServerArchive() {
		// With an archive already on the server, login is expected to load it, so 77 stars and
		// high score 5000 turn up locally.
		server().edit().putString("archive." + UID + ".1024", SERVER_ARCHIVE).commit();
		PopStar activity = loginFromLoginScene();
		assertTrue(activity.getCurrentScene() instanceof MainScene);
		assertEquals(77, SPUtils.getLuckStarNum(ctx()));
		assertEquals(5000, SPUtils.getHighScore(ctx()));
		assertTrue(AccountManager.getInstance().isLoginAndNoExpires(ctx()));
	}

	@Test
	public void failedLoginShowsToastAndStays() {
		StandInData.get().remove("account");
		PopStar activity = loginFromLoginScene();
		assertEquals("新浪微博登录失败，请稍后再试", latestToast());
		assertTrue(activity.getCurrentScene() instanceof SinaLoginScene);
		assertFalse(AccountManager.getInstance().isLogin(ctx()));
	}

	@Test
	public void settingsLogInAndOutButNotDuringGame() throws Exception {
		PopStar activity = launchAsGuest();
		openSettings(activity, MenuLayer.class);
		// The guest logs in from the settings dialog instead of the login scene.
		click(latestDialog(), "登录账户");
		idle(1);
		assertTrue(AccountManager.getInstance().isLoginAndNoExpires(ctx()));

		// yellow_btn starts a game; idle(2.5) lets the game layer come up, so settings is opened
		// from GameLayer.
		tapButton(activity, layer(activity, MenuLayer.class), "yellow_btn");
		idle(2.5);
		openSettings(activity, GameLayer.class);
		click(latestDialog(), "退出登录");
		// Logging out during a game is refused, so the dialog is dismissed and showMenu goes back
		// to the menu before the retry.
		assertEquals("游戏进行中不能执行该操作，请返回主菜单再进行操作.", latestToast());
		latestDialog().dismiss();
		mainScene(activity).showMenu();
		idle(2);

		// 50 is set just before logout to mark the archive uploaded on logout; afterwards the
		// count is back to 20, the UID is empty and the server token is gone.
		SPUtils.saveLuckStarNum(ctx(), 50);
		openSettings(activity, MenuLayer.class);
		click(latestDialog(), "退出登录");
		click(latestDialog(), "是");
		idle(1);
		assertTrue(archive().contains("\"starNum\":50"));
		assertFalse(server().contains("token"));
		assertFalse(AccountManager.getInstance().isLogin(ctx()));
		assertEquals("", SPUtils.getSinaUID(ctx()));
		assertEquals(20, SPUtils.getLuckStarNum(ctx()));
		assertTrue(activity.getCurrentScene() instanceof SinaLoginScene);
	}

	@Test
	public void expiredTokenAsksToLogInAgainAndRetries() throws Exception {
		// 数据标着令牌过期时新登录：新令牌有效，存档照常读取
		StandInData.get().put("token_expired", true);
		server().edit().putString("archive." + UID + ".1024", SERVER_ARCHIVE).commit();
		loginFromLoginScene();
		assertEquals(5000, SPUtils.getHighScore(ctx()));
		// The sign dialog that opens after login is kept so its button can be pressed once the
		// token has expired.
		Dialog signDialog = latestDialog();
		// 令牌到期
		ctx().getSharedPreferences("sina_mgp_account", Context.MODE_PRIVATE).edit().putLong("expires_at", 0).commit();
		// With expires_at at 0 the first claim fails and a re-login prompt appears; confirming it
		// logs in again and repeats the claim, which succeeds and takes stars from 77 to 78.
		click(signDialog, "领取奖励");
		assertEquals("领取失败", latestToast());
		Dialog prompt = latestDialog();
		assertNotNull(findByText(prompt.getWindow().getDecorView(), "授权信息无效了，请重新登录吧！"));
		click(prompt, "确定");
		idle(1);
		assertFalse(prompt.isShowing());
		assertEquals("领取成功...", latestToast());
		assertEquals(78, SPUtils.getLuckStarNum(ctx()));
	}

	/** 运行两个上报服务（Robolectric 只记下 startService，不创建服务）。 */
	static void runReportServices() {
		Robolectric.buildService(SinaScoreReporterService.class).create();
		Robolectric.buildService(SinaArchiveReportService.class).create();
		idle(0.5);
	}

	static String nextStartedService() {
		// Takes the oldest recorded startService intent; with none left, getComponent is called on
		// null and throws NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
	}

	@Test
	public void networkBroadcastReportsLargerScoreAndArchiveOnlyWhenLoggedIn() {
		runReportServices();
		// Before login the services must leave the server empty.
		assertTrue(server().getAll().isEmpty());
		// 未登录时存档上报服务也自行结束，下次启动才会再上报
		assertTrue(shadowOf(Robolectric.buildService(SinaArchiveReportService.class).create().get()).isStoppedBySelf());

		loginFromLoginScene();
		server().edit().remove("archive." + UID + ".1024").commit(); // 登录时上传的
		// 500 is expected inside the uploaded archive; 800 is expected on the server under
		// score.<uid> and reset to 0 locally.
		SPUtils.saveCurrentScore(ctx(), 500);
		SPUtils.saveSinaOverData(ctx(), 800);
		// Drops the intents recorded during login, so the two read next are the ones the broadcast
		// started, score service first.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		ctx().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle(0.1);
		assertEquals(SinaScoreReporterService.class.getName(), nextStartedService());
		assertEquals(SinaArchiveReportService.class.getName(), nextStartedService());
		runReportServices();
		assertEquals(800, server().getInt("score." + UID, 0));
		assertEquals(0, SPUtils.getSinaOverScore(ctx()));
		assertTrue(archive().contains("\"currentScore\":500"));
	}

	@Test
	public void testActivityUpdatesAndLoadsArchive2048() {
		TestActivity activity = Robolectric.setupActivity(TestActivity.class);
		// Logs in directly through the handler, passing null and an empty callback, without going
		// through any scene.
		SinaLoginHandler.doSinaLogin(activity, null, () -> { });
		idle(0.5);
		findByText(activity.getWindow().getDecorView(), "Update").performClick();
		idle(0.5);
		findByText(activity.getWindow().getDecorView(), "Load").performClick();
		idle(0.5);
		// Reads the second entry logged under tag "test", so at least two must exist after Update
		// and Load.
		assertTrue(ShadowLog.getLogsForTag("test").get(1).msg.contains("\"value\":\"11111\""));
	}
}
