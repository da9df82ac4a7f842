/*
 * Runs the game's web jobs (cd-key redemption, hero invitation, the announcement page and
 * MainActivity's test button) through the real UI under Robolectric. StandInData shapes the
 * server's answers, and StandInServer keeps a log of the requests it receives. Helpers tap
 * MenuLayer buttons or Android views, click dialog buttons and wait for a new toast. The tests
 * then check the toast text, the lucky-star count saved through SPUtils and what the menu shows.
 */
package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.elralix.android.e7appsdk.MainActivity;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.popstar.sina.R;
import com.orange.entity.Entity;
import com.orange.entity.text.Text;

import java.net.ServerSocket;
import java.util.*;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInData;
import standin.StandInServer;

/** 兑换码、英雄帖、公告、MainActivity 的测试请求：经由 WebTaskHandler 与替身服务器。 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

	@Before
	@After
	public void resetServerData() {
		StandInData.reload();
	}

	/**
	 * Depth-first walk of the entity tree; true as soon as any Text entity shows exactly this
	 * text, used to check the menu's star counter.
	 */
	static boolean showsText(Entity root, String text) {
		if (root instanceof Text && text.equals(((Text) root).getText())) {
			return true;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			if (showsText(root.getChildByIndex(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** 在兑换码对话框里输入 key 并点“领取”，等服务器答复。 */
	static void redeem(PopStar activity, String key) throws InterruptedException {
		Thread.sleep(1000); // 兑换码对话框一秒内只开一次
		// The cd-key button belongs to the MenuLayer found in the activity's scene.
		tapButton(activity, SinaAccountTest.layer(activity, MenuLayer.class), "btn_cdkey");
		View content = latestDialog().getWindow().getDecorView();
		// The dialog's first EditText takes the key; an empty key exercises the client-side check.
		views(content, EditText.class, new ArrayList<EditText>()).get(0).setText(key);
		List<Button> buttons = views(content, Button.class, new ArrayList<Button>()); // 关闭、领取
		// The count is taken before the click, so the wait ends on this answer's toast and not on
		// an earlier one.
		int toasts = ShadowToast.shownToastCount();
		buttons.get(1).performClick();
		await(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void cdKeyGivesItsStarsOnceAndReportsEmptyAndFailedExchanges() throws Exception {
		PopStar activity = launchAsGuest();
		Entity menu = SinaAccountTest.layer(activity, MenuLayer.class);
		long stars = SPUtils.getLuckStarNum(activity);

		redeem(activity, "POPSTAR2014");
		assertEquals("兑换成功，兑换数量：50", ShadowToast.getTextOfLatestToast());
		assertEquals(stars + 50, SPUtils.getLuckStarNum(activity));
		// The menu's counter must show the new total, so the redemption also refreshes the
		// engine's Text.
		assertTrue(showsText(menu, String.valueOf(stars + 50)));

		// Redeeming the same key a second time is answered as an invalid key.
		redeem(activity, "POPSTAR2014");
		assertEquals("兑换失败，无效的兑换码", ShadowToast.getTextOfLatestToast());
		redeem(activity, "");
		assertEquals("输入的兑换码为空，请重新输入之后再点击领取", ShadowToast.getTextOfLatestToast());

		// 兑换码只经 https 发出：https 代理端口指向一个已关闭的端口时服务器不可达
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The port was just closed, so https connections routed through this proxy are refused,
		// and the network-failure toast is expected.
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			redeem(activity, "LUCKY100");
		} finally {
			// Runs in finally, so the server is restarted even if redeem throws.
			StandInServer.start();
		}
		assertEquals("与服务器交互失败，兑换失败，请检查网络后重试...", ShadowToast.getTextOfLatestToast());
		// A failed exchange leaves the total reached by the first redemption.
		assertEquals(stars + 50, SPUtils.getLuckStarNum(activity));
	}

	static Button heroButton(PopStar activity) {
		for (Button b : views(activity.getRootLayout(), Button.class, new ArrayList<Button>())) {
			// Finds the hero button by the drawable its background was created from, in either its
			// normal or its pressed state.
			int res = shadowOf(b.getBackground()).getCreatedFromResId();
			if (res == R.drawable.hero_btn || res == R.drawable.hero_btn_press) {
				return b;
			}
		}
		throw new AssertionError("no hero button");
	}

	/** 点英雄帖按钮，在对话框里点“马上召集”，返回之后的 Toast。 */
	static String invite(PopStar activity) throws InterruptedException {
		heroButton(activity).performClick();
		// idle(0.2) lets the dialog open before latestDialog() reads it.
		idle(0.2);
		int toasts = ShadowToast.shownToastCount();
		click(latestDialog(), "马上召集");
		await(() -> ShadowToast.shownToastCount() > toasts);
		return latestToast();
	}

	@Test
	public void heroInviteAddsThreeStarsThenCoolsDownForAWeek() throws Exception {
		PopStar activity = SinaAccountTest.loginFromLoginScene();
		long stars = SPUtils.getLuckStarNum(activity);

		assertEquals("发送成功，幸运星+3", invite(activity));
		assertEquals(stars + 3, SPUtils.getLuckStarNum(activity));
		// The invite time is saved per uid and must lie within 3000 ms of now.
		assertEquals(System.currentTimeMillis(), SPUtils.getLastHeroTime(activity, SinaAccountTest.UID), 3000);

		heroButton(activity).performClick();
		idle(0.2);
		// A second tap during the cooldown shows the remaining time, which starts with 6 days 23
		// hours right after an invite.
		assertTrue(latestToast().startsWith("英雄帖冷却中，距离下次使用时间：6天23小时"));
	}

	@Test
	public void heroInviteShowsWhatTheServerAnswers() throws Exception {
		PopStar activity = SinaAccountTest.loginFromLoginScene();
		invite(activity);
		// 本机记录清掉，服务器仍在冷却：全部失败
		SPUtils.setLastHeroTime(activity, SinaAccountTest.UID, 0);
		assertEquals("还在冷却中，现在还不能使用...", invite(activity));

		// Without "sent" and with an empty friends list, the server's answer is shown as the
		// no-friends failure.
		StandInData.get().getJSONObject("invite").remove("sent");
		StandInData.get().put("friends", new JSONArray());
		assertEquals("英雄帖发送失败，您好像没有好友哦", invite(activity));
		// After a failure the button keeps its pressed drawable.
		assertEquals(R.drawable.hero_btn_press, shadowOf(heroButton(activity).getBackground()).getCreatedFromResId());
	}

	@Test
	public void announcementDialogLoadsThePageAndQuitCloses() {
		PopStar activity = launchAsGuest();
		tapButton(activity, SinaAccountTest.layer(activity, MenuLayer.class), "btn_announcement");
		Dialog dialog = latestDialog();
		WebView webView = (WebView) dialog.findViewById(R.id.announcement_webView);
		// The WebView must have loaded the announcement page from the server's activity path.
		assertEquals("http://game.example/activity/indexsina.html", shadowOf(webView).getLastLoadedUrl());
		dialog.findViewById(R.id.announcement_quitBtn).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mainActivityTestButtonSendsTwoRequests() throws Exception {
		StandInServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int before = StandInServer.requests().size();
		// The test button in MainActivity's layout shares the announcement_quitBtn id.
		activity.findViewById(R.id.announcement_quitBtn).performClick();
		// The two requests finish in the background; each logs "OK1", and the server must record
		// two GETs answered 200.
		await(() -> ShadowLog.getLogsForTag("MainActivity").size() == 2);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
			assertEquals("OK1", item.msg);
		}
		assertEquals(List.of("GET www.163.com/ 200", "GET www.163.com/ 200"),
				StandInServer.requests().subList(before, before + 2));
	}
}
