package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.SinaAccountTest.*;
import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.SPValueHandler;
import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.primitiveui.NewRecordDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.RankView;
import com.galrovel.game.popstarog.primitiveui.SignDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.SinaShareDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.StrutDialogBuilder;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.orange.entity.Entity;
import com.orange.entity.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInData;

/** 新浪社交：签到、邮箱、好友排行、分享与反馈、公告与更新。 */
@RunWith(RobolectricTestRunner.class)
public class SinaSocialTest {

	/**
	 * One day in milliseconds; sign-in and gift counts are driven by moving stored timestamps back
	 * by whole days.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	@After
	public void tearDown() {
		StandInData.reload();
	}

	static <T extends View> T view(View root, Class<T> type) {
		// Returns the first match in depth-first order, parent before children; throws
		// IndexOutOfBoundsException when there is none.
		return views(root, type, new ArrayList<T>()).get(0);
	}

	static View decor(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	static List<Button> buttons(Dialog dialog) {
		return views(decor(dialog), Button.class, new ArrayList<Button>());
	}

	/** 替身服务器记下的第 i 条（statuses、follows、show_offs、invites、suggestions）。 */
	static JSONObject posted(String list, int i) throws Exception {
		// A missing list reads as an empty array, so asking for an index in it throws
		// JSONException.
		return new JSONArray(server().getString(list, "[]")).getJSONObject(i);
	}

	static Adapter rows(ListView list) {
		// Assumes the ListView wrapped its adapter for header or footer views; the inner adapter
		// counts only data rows, so the load-more footer is left out of getCount.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** 再次打开签到框并领取。 */
	static void signAgain(PopStar activity, long lastSign, int signNum) {
		// Setting local time and count before rebuilding the dialog picks which step of the sign
		// cycle the claim counts as.
		SPUtils.setSinaSignTime(ctx(), lastSign);
		SPUtils.setSinaSignNum(ctx(), signNum);
		SignDialogBuilder.buildSignDialog(activity, mainScene(activity));
		idle(0.2);
		click(latestDialog(), "领取奖励");
	}

	@Test
	public void dailySignInRewardsOncePerDayWrapsAndRestarts() {
		PopStar activity = loginFromLoginScene();
		// The first claim after login adds one star, 20 to 21.
		click(latestDialog(), "领取奖励");
		assertEquals("领取成功...", latestToast());
		assertEquals(21, SPUtils.getLuckStarNum(ctx()));
		long now = System.currentTimeMillis();
		// Only the local time moves back here; the server's sign_time is left alone, the claim is
		// refused and the count stays at 21.
		signAgain(activity, now - DAY, 1);
		assertEquals("您今天已经领取过了哦，明天再来试试吧^_^", latestToast());
		assertEquals(21, SPUtils.getLuckStarNum(ctx()));
		// With server and local time both at yesterday and count 6, the claim adds 7 stars (21 to
		// 28) and the count wraps to 0.
		server().edit().putLong("sign_time." + UID, now - DAY).commit();
		signAgain(activity, now - DAY, 6);
		assertEquals(28, SPUtils.getLuckStarNum(ctx()));
		assertEquals(0, SPUtils.getSinaSignNum(ctx()));
		// Two days back breaks the streak: one star is added (28 to 29) and the count restarts at
		// 1.
		server().edit().putLong("sign_time." + UID, now - 2 * DAY).commit();
		signAgain(activity, now - 2 * DAY, 3);
		assertEquals(29, SPUtils.getLuckStarNum(ctx()));
		assertEquals(1, SPUtils.getSinaSignNum(ctx()));

		// 返回键关掉签到框：场景恢复
		SignDialogBuilder.buildSignDialog(activity, mainScene(activity));
		idle(0.2);
		latestDialog().onBackPressed();
		idle(0.1);
		assertFalse(mainScene(activity).isPaused());
	}

	@Test
	public void mailBoxReceivesUpToSevenGiftsADay() throws Exception {
		// 昨天收了 6 个：新的一天从 0 开始，当天再查也还是 0
		SPValueHandler.putIntParams(ctx(), "sina_gift_receive_num" + UID, 6);
		SPValueHandler.putLongParam(ctx(), "sina_gift_receive_day" + UID, System.currentTimeMillis() - DAY);
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		// Claiming closes the login sign dialog; a count of 0 confirms the reset for the new day,
		// and the indicator's alpha of 1 shows it visible.
		assertEquals(0, SPUtils.getSinaGiftTodayReceiveNum(ctx()));
		MenuLayer menu = (MenuLayer) layer(activity, MenuLayer.class);
		assertEquals(1f, findSprite(menu, "mail_num_indicator").getAlpha(), 0);
		// With 4 taken today, 7 minus 4 leaves 3, matching the three rows the mailbox is expected
		// to list.
		SPUtils.addSinaGiftTodayReceiveNum(ctx(), 4);
		tapButton(activity, menu, "btn_mail");
		Dialog mail = latestDialog();
		ListView list = view(decor(mail), ListView.class);
		assertEquals(3, rows(list).getCount());
		// Receiving one row adds one star, 21 to 22.
		list.performItemClick(null, 1, 1);
		idle(0.3);
		assertEquals("邮件接收成功！", latestToast());
		assertEquals(22, SPUtils.getLuckStarNum(ctx()));
		// Receiving the rest takes stars from 22 to 25 and the daily count to the limit of 7,
		// after which the indicator is hidden and the mailbox shows its empty text.
		click(mail, "全部收取");
		idle(0.3);
		assertEquals("收取成功...", latestToast());
		assertEquals(25, SPUtils.getLuckStarNum(ctx()));
		assertEquals(7, SPUtils.getSinaGiftTodayReceiveNum(ctx())); // 按邮件计，不按幸运星计
		assertEquals(0f, findSprite(menu, "mail_num_indicator").getAlpha(), 0);
		mail.cancel();
		Thread.sleep(1000); // 邮箱一秒内只开一次
		tapButton(activity, menu, "btn_mail");
		assertEquals(View.VISIBLE, findByText(decor(latestDialog()), "哎呦、当前没有新邮件耶！").getVisibility());
	}

	static Sprite findSprite(Entity root, String image) {
		// Looks only at direct children, comparing texture region names; throws AssertionError
		// naming the image when absent.
		for (int i = 0; i < root.getChildCount(); i++) {
			Object child = root.getChildByIndex(i);
			if (child instanceof Sprite && image.equals(((Sprite) child).getTextureRegion().getName())) {
				return (Sprite) child;
			}
		}
		throw new AssertionError(image);
	}

	/** 手指在列表上从 from 拖到 to（下拉为刷新，上推到底为加载更多）。 */
	static void drag(ListView list, float from, float to) {
		// Five events 50 ms apart: DOWN and a MOVE at from, a MOVE at the midpoint, then MOVE and
		// UP at to. For 5 to 900 the y values are 5, 5, 452.5, 900, 900.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 50, i < 2 ? from : i == 2 ? (from + to) / 2 : to, 0));
		}
		// Events go straight to onTouchEvent, bypassing dispatch; the second of idling lets the
		// refresh or load finish.
		idle(1);
	}

	static boolean toastShown(String text) {
		// Checks every toast shown so far, not only the latest, since another toast may follow the
		// one sought.
		for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (findByText(toast.getView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	@SuppressWarnings("rawtypes")
	public void friendRankingSortedWithMedalsCountdownPagingAndRefresh() {
		// A server score of 10000 for this user makes the own row land at index 2 of the friend
		// list.
		server().edit().putInt("score." + UID, 10000).commit();
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		RankView rank = view(activity.getRootLayout(), RankView.class);
		ListView list = view(rank, ListView.class);
		Adapter rows = rows(list);
		assertEquals(10, rows.getCount());
		assertEquals("星星猎人", ((Map) rows.getItem(0)).get("nickName"));
		// The wrapping adapter's last position is the load-more footer.
		assertEquals(16, view(list.getAdapter().getView(list.getCount() - 1, null, list), ProgressBar.class).getMaxWidth()); // 加载更多：小号转圈
		// Row index 2 is the user's own; child 1 is expected visible there, and child 2 of the
		// next row shows rank 4, index 3 plus one.
		assertEquals(UID, ((Map) rows.getItem(2)).get("uid"));
		assertEquals(View.VISIBLE, ((ViewGroup) rows.getView(2, null, list)).getChildAt(1).getVisibility());
		assertEquals("4", ((TextView) ((ViewGroup) rows.getView(3, null, list)).getChildAt(2)).getText());
		assertNull(findByText(rank, "-"));
		// Pushing up past the bottom loads more, 10 to 12 rows; two pull-downs refresh back to 10.
		drag(list, 250, -600);
		assertEquals(12, rows.getCount());
		drag(list, 5, 900);
		drag(list, 5, 900);
		assertEquals(10, rows.getCount());
	}

	@Test
	public void guestSeesEmptyRankingAndLoginHint() {
		PopStar activity = launchAsGuest();
		ListView list = view(view(activity.getRootLayout(), RankView.class), ListView.class);
		// A guest gets no rows, and pulling down only shows a login hint toast.
		assertEquals(0, rows(list).getCount());
		drag(list, 5, 900);
		assertTrue(toastShown("查看排行榜？用微博账号登录吧！"));
	}

	@Test
	public void shareResultToWeiboWithAndWithoutScreenshot() throws Exception {
		// Mounting external storage is what lets the screenshot be saved so the post can carry a
		// png.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		GameLayer game = (GameLayer) layer(activity, GameLayer.class);
		// Builds the result dialog directly with score 3000 instead of playing a round.
		NewRecordDialogBuilder.buildNewRecordDialog(activity, mainScene(activity), game, 3000, 2, true);
		idle(0.2);
		Dialog result = latestDialog();
		click(result, "分享到微博");
		await(() -> latestDialog() != result && !buttons(latestDialog()).isEmpty()); // 截图在后台线程上，之后才是分享框
		Dialog share = latestDialog();
		// The second button is pressed twice: the first press is expected to succeed and the
		// repeat to fail.
		buttons(share).get(0).performClick();
		buttons(share).get(1).performClick();
		idle(0.3);
		assertEquals("关注成功...", latestToast());
		buttons(share).get(1).performClick();
		idle(0.3);
		assertTrue(latestToast().startsWith("关注失败"));
		click(share, "发布");
		assertEquals("新浪微博分享成功", latestToast());
		// The first recorded status must name two friends and carry a png path.
		assertTrue(posted("statuses", 0).getString("text").contains(" @星星猎人 @消消乐达人"));
		assertTrue(posted("statuses", 0).getString("pic").endsWith(".png"));

		// 截图文件不在：分享框照常打开
		SinaShareDialogBuilder.buildSinaShareDialog(activity, mainScene(activity), game, "missing.png");
		idle(0.2);
		assertNotNull(findByText(decor(latestDialog()), "发布"));

		// A null path gives a post without pic, checked on the second recorded status.
		SinaShareDialogBuilder.buildSinaShareDialog(activity, mainScene(activity), game, null);
		idle(0.2);
		click(latestDialog(), "发布");
		assertEquals("新浪微博分享成功", latestToast());
		assertFalse(posted("statuses", 1).has("pic"));
	}

	@Test
	public void boastShowOffInviteAndFeedbackReachSina() throws Exception {
		server().edit().putInt("score." + UID, 10000).commit();
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		RankView rank = view(activity.getRootLayout(), RankView.class);
		ListView list = view(rank, ListView.class);
		((ViewGroup) rows(list).getView(2, null, list)).getChildAt(6).performClick();
		idle(0.2);
		click(latestDialog(), "发布");
		assertEquals("新浪微博分享成功", latestToast());

		// Called with one target uid; the recorded show_off's to array must hold that id first.
		StrutDialogBuilder.buildStrut(activity, new String[] {"1900000011"}, mainScene(activity));
		idle(0.2);
		click(latestDialog(), "发布");
		assertEquals("操作成功...", latestToast());
		assertEquals("1900000011", posted("show_offs", 0).getJSONArray("to").get(0));

		// Position count minus 2 is the row just before the load-more footer; its button sends the
		// invite.
		view(list.getAdapter().getView(list.getCount() - 2, null, list), Button.class).performClick();
		idle(0.2);
		assertEquals("我在玩 #Popstar消灭星星!#,你也来试试吧", posted("invites", 0).getString("text"));

		openSettings(activity, MenuLayer.class);
		click(latestDialog(), "意见反馈");
		Dialog feedback = latestDialog();
		// Empty feedback is refused with a toast, and a suggestion is recorded only after text is
		// entered.
		click(feedback, "提交");
		assertEquals("请输入反馈内容之后再点击提交...", latestToast());
		view(decor(feedback), EditText.class).setText("第十关太难了");
		click(feedback, "提交");
		assertEquals("提交成功，谢谢您的反馈", latestToast());
		assertEquals("第十关太难了", posted("suggestions", 0).getString("text"));
	}

	@Test
	public void updateOfferedAtStartAndNoticeShownOnMainScene() throws Exception {
		String url = "http://game.example/update/popstar_v2.apk";
		StandInData.get().put("update", new JSONObject().put("updateType", 0).put("updateContent", "新版本：更多关卡")
				.put("downloadurl", url));
		StandInData.get().put("notice", new JSONObject().put("id", "n1").put("title", "公告").put("content", "周末双倍幸运星"));
		launchAsGuest();
		// The notice is expected as an AlertDialog whose message is its content.
		assertEquals("周末双倍幸运星", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Clears services started during launch, so the next one read is the download the update
		// dialog starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		// Every shown dialog is scanned because the notice, not the update offer, is the latest
		// dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (findByText(decor(dialog), "新版本：更多关卡") != null) {
				click(dialog, "进行更新");
			}
		}
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		assertEquals(url, started.getStringExtra("url"));
	}
}
