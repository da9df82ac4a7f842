package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.SinaAccountTest.*;
import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.primitiveui.RankView;
import com.galrovel.game.popstarog.primitiveui.SignDialogBuilder;
import com.galrovel.game.popstarog.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInData;

/** 新浪社交：签到、邮箱、好友排行、分享与反馈、公告与更新。 */
@RunWith(RobolectricTestRunner.class)
public class SinaSocialTest {

	static final long DAY = 24 * 3600 * 1000L;

	@After
	public void tearDown() {
		StandInData.reload();
	}

	static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	static <T extends View> T view(View root, Class<T> type) {
		return views(root, type, new ArrayList<T>()).get(0);
	}

	static View decor(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	static Adapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** 再次打开签到框并领取。 */
	static void signAgain(PopStar activity, long lastSign, int signNum) {
		SPUtils.setSinaSignTime(ctx(), lastSign);
		SPUtils.setSinaSignNum(ctx(), signNum);
		SignDialogBuilder.buildSignDialog(activity, mainScene(activity));
		idle(0.2);
		click(latestDialog(), "领取奖励");
	}

	@Test
	public void dailySignInRewardsOncePerDayWrapsAndRestarts() {
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		assertEquals("领取成功...", latestToast());
		assertEquals(21, SPUtils.getLuckStarNum(ctx()));
		long now = System.currentTimeMillis();
		signAgain(activity, now - DAY, 1);
		assertEquals("您今天已经领取过了哦，明天再来试试吧^_^", latestToast());
		assertEquals(21, SPUtils.getLuckStarNum(ctx()));
		server().edit().putLong("sign_time." + UID, now - DAY).commit();
		signAgain(activity, now - DAY, 6);
		assertEquals(28, SPUtils.getLuckStarNum(ctx()));
		assertEquals(0, SPUtils.getSinaSignNum(ctx()));
		server().edit().putLong("sign_time." + UID, now - 2 * DAY).commit();
		signAgain(activity, now - 2 * DAY, 3);
		assertEquals(29, SPUtils.getLuckStarNum(ctx()));
		assertEquals(1, SPUtils.getSinaSignNum(ctx()));
	}

	@Test
	public void mailBoxReceivesUpToSevenGiftsADay() {
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		MenuLayer menu = (MenuLayer) layer(activity, MenuLayer.class);
		assertEquals(1f, findSprite(menu, "mail_num_indicator").getAlpha(), 0);
		SPUtils.addSinaGiftTodayReceiveNum(ctx(), 4);
		tapButton(activity, menu, "btn_mail");
		Dialog mail = latestDialog();
		ListView list = view(decor(mail), ListView.class);
		assertEquals(3, rows(list).getCount());
		list.performItemClick(null, 1, 1);
		idle(0.3);
		assertEquals("邮件接收成功！", latestToast());
		assertEquals(22, SPUtils.getLuckStarNum(ctx()));
		click(mail, "全部收取");
		idle(0.3);
		assertEquals("收取成功...", latestToast());
		assertEquals(25, SPUtils.getLuckStarNum(ctx()));
		assertEquals(0f, findSprite(menu, "mail_num_indicator").getAlpha(), 0);
		mail.dismiss();
		tapButton(activity, menu, "btn_mail");
		assertEquals(View.VISIBLE, findByText(decor(latestDialog()), "哎呦、当前没有新邮件耶！").getVisibility());
	}

	static com.orange.entity.sprite.Sprite findSprite(com.orange.entity.Entity root, String image) {
		for (int i = 0; i < root.getChildCount(); i++) {
			Object child = root.getChildByIndex(i);
			if (child instanceof com.orange.entity.sprite.Sprite
					&& image.equals(((com.orange.entity.sprite.Sprite) child).getTextureRegion().getName())) {
				return (com.orange.entity.sprite.Sprite) child;
			}
		}
		throw new AssertionError(image);
	}

	/** 手指在列表上从 from 拖到 to（下拉为刷新，上推到底为加载更多）。 */
	static void drag(ListView list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float[] ys = {from, from, (from + to) / 2, to, to};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP};
		for (int i = 0; i < 5; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0));
		}
		idle(1);
	}

	static boolean toastShown(String text) {
		for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
			if (findByText(toast.getView(), text) != null) {
				return true;
			}
		}
		return false;
	}

	@Test
	@SuppressWarnings("rawtypes")
	public void friendRankingSortedWithMedalsCountdownPagingAndRefresh() {
		server().edit().putInt("score." + UID, 10000).commit();
		PopStar activity = loginFromLoginScene();
		click(latestDialog(), "领取奖励");
		RankView rank = view(activity.getRootLayout(), RankView.class);
		ListView list = view(rank, ListView.class);
		Adapter rows = rows(list);
		assertEquals(10, rows.getCount());
		assertEquals("星星猎人", ((Map) rows.getItem(0)).get("nickName"));
		assertEquals(UID, ((Map) rows.getItem(2)).get("uid"));
		assertEquals(View.VISIBLE, ((ViewGroup) rows.getView(2, null, list)).getChildAt(1).getVisibility());
		assertEquals("4", ((TextView) ((ViewGroup) rows.getView(3, null, list)).getChildAt(2)).getText());
		assertNull(findByText(rank, "-"));
		drag(list, 250, -600);
		assertEquals(12, rows.getCount());
		list.setSelection(0);
		idle(0.3);
		drag(list, 5, 900);
		assertEquals(10, rows.getCount());
	}

	@Test
	public void guestSeesEmptyRankingAndLoginHint() {
		PopStar activity = launchAsGuest();
		ListView list = view(view(activity.getRootLayout(), RankView.class), ListView.class);
		assertEquals(0, rows(list).getCount());
		drag(list, 5, 900);
		assertTrue(toastShown("查看排行榜？用微博账号登录吧！"));
	}
}
