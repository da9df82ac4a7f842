/*
 * Runs the game layer under Robolectric by saving a board, score and stage through SPUtils,
 * launching the activity and tapping screen points. Boards are 100-character strings with row 0 at
 * the top and one cell every 64 pixels, starting at y 320; shown reads the same format back from
 * the star sprites on screen, so a board on screen and a saved board can be compared directly. The
 * score assertions match 5 points times the square of the group size: 2 stars give 20, 3 give 45
 * and 10 give 500. Tests cover popping groups, falling stars, closing empty columns, clearing a
 * stage, game over, saving and restoring, a corrupt save, the hammer and shuffle items, and
 * sharing a result with friends.
 */
package com.galrovel.game.popstarog;

import static com.galrovel.game.popstarog.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.particle.FireworkParticle;
import com.galrovel.game.popstarog.scene.ShopScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.orange.entity.Entity;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.orange.entity.text.Text;
import com.sina.mgp.sdk.SinaServer;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {

	/**
	 * All save data goes through this application context, which Robolectric resets between tests.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** 棋盘存档：每行10位，0空，1~5颜色；rows 从最上一行开始，不足10行时上方补空行。 */
	private static String board(String... rows) {
		// With 2 rows given, 8 empty rows are added first, so the given rows become rows 8 and 9
		// at the bottom.
		StringBuilder b = new StringBuilder();
		for (int i = rows.length; i < 10; i++) {
			b.append("0000000000");
		}
		for (String row : rows) {
			b.append(row);
		}
		return b.toString();
	}

	/** 两色交错、没有可消除组的一行。 */
	private static String mixed(int row) {
		// Rows alternate in phase, so no cell shares a colour with any horizontal or vertical
		// neighbour.
		return row % 2 == 0 ? "1212121212" : "2121212121";
	}

	/** 存一局游戏后以游客进入，点“继续游戏”。 */
	private PopStar continueGame(String stars, long score, long stage, long startScore) {
		// The score, stage and stage start score are saved together, because continuing reads all
		// of them; the 1.5-second idle lets the screen transition finish before any taps.
		SPUtils.saveStars(ctx, stars);
		SPUtils.saveCurrentScore(ctx, score);
		SPUtils.saveStage(ctx, stage);
		SPUtils.saveStageStartScore(ctx, startScore, (int) stage);
		PopStar a = launchAsGuest();
		tapButton(a, menu(a), "btn_enable");
		idle(1.5);
		return a;
	}

	/**
	 * Returns the first direct child of the given type, or null when there is none.
	 */
	private static <T> T child(Entity root, Class<T> type) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (type.isInstance(root.getChildByIndex(i))) {
				return type.cast(root.getChildByIndex(i));
			}
		}
		return null;
	}

	private static GameLayer game(PopStar a) {
		return child(mainScene(a), GameLayer.class);
	}

	private static MenuLayer menu(PopStar a) {
		return child(mainScene(a), MenuLayer.class);
	}

	/** 画面上的棋盘，格式同存档。 */
	private static String shown(GameLayer layer) {
		// Starts from an all-empty board and fills in only star sprites, so a cell without a star
		// stays 0.
		char[] cells = board().toCharArray();
		for (int i = 0; i < layer.getChildCount(); i++) {
			Entity e = layer.getChildByIndex(i);
			// Buttons are sprites too, so they are excluded to keep the item buttons from being
			// read as stars.
			String name = e instanceof Sprite && !(e instanceof ButtonSprite) ? ((Sprite) e).getTextureRegion().getName() : "";
			int color = java.util.Arrays.asList("star_red", "star_green", "star_blue", "star_yellow", "star_purple").indexOf(name);
			if (color >= 0) {
				// A sprite at (128, 384) lands in row 1, column 2, which is index 12; the
				// texture's place in the list gives the colours '1' to '5'.
				cells[(int) (e.getY() - 320) / 64 * 10 + (int) e.getX() / 64] = (char) ('1' + color);
			}
		}
		return new String(cells);
	}

	private static void tapStar(PopStar a, int row, int col) {
		// Taps the centre of a cell: row 9, column 5 is the point (352, 928).
		tap(a, col * 64 + 32, 320 + row * 64 + 32);
	}

	@Test
	public void newGameFromMenuAfterConfirmingTheSavedGameIsDropped() {
		// A saved score makes the menu ask for confirmation before a new game drops that save.
		SPUtils.saveCurrentScore(ctx, 500);
		PopStar a = launchAsGuest();
		tapButton(a, menu(a), "yellow_btn");
		click(latestDialog(), "确定");
		idle(2.5);
		GameLayer layer = game(a);
		assertTrue(layer.isVisible());
		assertEquals(0f, findButton(menu(a), "yellow_btn").getAlpha(), 0.01);
		assertTrue(hasText(layer, "关卡:1") && hasText(layer, "目标:1000") && hasText(layer, "0"));
		// A new game fills every cell and is saved at once, as the next assertion checks.
		assertFalse(shown(layer).contains("0"));
		assertEquals(shown(layer), SPUtils.getStars(ctx));
		assertEquals(0, SPUtils.getCurrentScore(ctx));
	}

	@Test
	public void twoTapsPopAGroupStarsFallAndEmptyColumnsClose() {
		// 第0列全是3（10颗）；底部 (8,5)(9,5)(9,6) 是一组4；其余交错
		String[] rows = new String[10];
		for (int r = 0; r < 10; r++) {
			rows[r] = "3" + mixed(r).substring(1);
		}
		rows[8] = rows[8].substring(0, 5) + "4" + rows[8].substring(6);
		rows[9] = rows[9].substring(0, 5) + "44" + rows[9].substring(7);
		PopStar a = continueGame(board(rows), 100, 1, 0);
		GameLayer layer = game(a);

		// A star with no same-coloured neighbour is never selected, so the score stays at 100.
		tapStar(a, 0, 2); // 单独一颗：不选中，再点也不消除
		tapStar(a, 0, 2);
		assertTrue(hasText(layer, "100"));

		// The first tap selects the group and shows the points it would give; the second tap pops
		// it, giving 100 + 45 = 145.
		tapStar(a, 9, 5);
		assertTrue(hasText(layer, "3连消 45分"));
		tapStar(a, 8, 5);
		assertTrue(hasText(layer, "145") && hasText(menu(a), "145"));
		String b = shown(layer);
		// 第5列落下2格，第6列落下1格
		assertEquals("0021", "" + b.charAt(5) + b.charAt(15) + b.charAt(25) + b.charAt(95));
		assertEquals("011", "" + b.charAt(6) + b.charAt(16) + b.charAt(96));

		// Popping the ten 3s empties column 0, which scores 500 and makes the other columns move
		// left.
		tapStar(a, 0, 0);
		tapStar(a, 0, 0);
		assertTrue(hasText(layer, "645"));
		String closed = shown(layer);
		for (int r = 0; r < 10; r++) {
			// After the shift, each row is the old row's columns 1 to 9 with an empty cell on the
			// right.
			assertEquals(b.substring(r * 10 + 1, r * 10 + 10) + "0", closed.substring(r * 10, r * 10 + 10));
		}
		assertEquals(closed, SPUtils.getStars(ctx));
		assertEquals(645, SPUtils.getCurrentScore(ctx));
	}

	@Test
	public void clearingAStageAddsTheBonusAndStartsTheNextWithFireworks() {
		// 消掉两颗1后剩3颗：奖励 2000-20*3*3=1820；10+20+1820 >= 1000
		PopStar a = continueGame(board("1123400000"), 10, 1, 0);
		// Both taps hit the pair of 1s at the bottom left, which selects them and then pops them.
		tapStar(a, 9, 0);
		tapStar(a, 9, 0);
		GameLayer layer = game(a);
		assertTrue(hasText(layer, "剩余3颗星星 奖励1820分"));
		idle(2);
		// Stage 2 starts from the total 1850, which is also saved as that stage's start score.
		assertTrue(hasText(layer, "关卡:2") && hasText(layer, "目标:3000") && hasText(layer, "1850"));
		assertFalse(shown(layer).contains("0"));
		assertEquals(2, SPUtils.getStage(ctx));
		assertEquals(1850, SPUtils.getStageStartScore(ctx, 2));
		assertNotNull(child(mainScene(a), FireworkParticle.class));
	}

	@Test
	public void missingTheTargetEndsTheGameAndReturnBringsTheMenuBack() {
		// 消掉第9列的两颗后剩18颗：没有奖励，120 < 3000
		PopStar a = continueGame(board("3232323231", "2323232321"), 100, 2, 100);
		// The two 1s at the bottom of column 9 form the only group; popping it gives 100 + 20 =
		// 120.
		tapStar(a, 9, 9);
		tapStar(a, 9, 9);
		idle(2);
		assertTrue(game(a).isInResultState());
		assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "120"));
		assertEquals(120, SPUtils.getLastGameOverScore(ctx));
		assertEquals(120, SPUtils.getSinaOverScore(ctx));

		click(latestDialog(), "返回");
		idle(1);
		assertFalse(game(a).isVisible() || mainScene(a).isGameOn() || game(a).isInResultState());
		// Game over clears the current score, so continuing is no longer offered.
		assertNotNull(findButton(menu(a), "btn_disable")); // 继续游戏不可用
		assertEquals(0, SPUtils.getCurrentScore(ctx));
		assertEquals(120, SPUtils.getHighScore(ctx));
	}

	@Test
	public void backSavesTheGameAndContinueRestoresItAlsoAfterARestart() {
		// Column 0 holds two 3s in rows 8 and 9, so the taps score 20 and the total becomes 320.
		PopStar a = continueGame(board(mixed(0), "3" + mixed(1).substring(1), "3" + mixed(0).substring(1)), 300, 2, 200);
		tapStar(a, 9, 0);
		tapStar(a, 9, 0);
		String saved = shown(game(a));
		// Going back during a game saves the board as it is on screen.
		a.onBackPressed();
		idle(1);
		assertFalse(game(a).isVisible() || mainScene(a).isGameOn());
		assertEquals(saved, SPUtils.getStars(ctx));

		tapButton(a, menu(a), "btn_enable");
		idle(1.5);
		assertEquals(saved, shown(game(a)));
		a.onBackPressed();
		idle(1);

		// A second launch reads the same preferences, so continuing restores the saved game.
		PopStar b = launchAsGuest();
		tapButton(b, menu(b), "btn_enable");
		idle(1.5);
		assertEquals(saved, shown(game(b)));
		assertTrue(hasText(game(b), "关卡:2") && hasText(game(b), "320"));
	}

	@Test
	public void aBrokenSavedBoardRestartsTheStageFromItsStartScore() {
		// "broken" cannot be read as a board, so a full new board is dealt and the score goes back
		// to the stage start of 5000.
		PopStar a = continueGame("broken", 5600, 3, 5000);
		assertFalse(shown(game(a)).contains("0"));
		assertTrue(hasText(game(a), "关卡:3") && hasText(game(a), "5000"));
		assertEquals(5000, SPUtils.getCurrentScore(ctx));
	}

	@Test
	public void hammerAndSwitchCostLuckyStarsAndTooFewOfferTheShop() {
		PopStar a = continueGame(board("3" + mixed(0).substring(1), "3" + mixed(1).substring(1), mixed(0), mixed(1)), 100, 1, 0);
		GameLayer layer = game(a);
		// The usage counters are read first because they are compared as increments.
		int hammers = SPUtils.getUsedHammerNum(ctx), switches = SPUtils.getSwitchUsedNum(ctx);
		tapButton(a, layer, "btn_hammer");
		assertTrue(layer.isInHammerState() && hasText(layer, "请点击要敲碎的星星"));
		a.onBackPressed(); // 锤子状态下返回只退出锤子状态
		assertTrue(layer.isVisible() && !layer.isInHammerState());

		String before = shown(layer);
		tapButton(a, layer, "btn_hammer");
		// The hammer removes only the star at row 8, column 4: the two stars above it drop one row
		// and the star below stays.
		tapStar(a, 8, 4);
		String after = shown(layer);
		assertEquals("0" + before.charAt(64) + before.charAt(74) + before.charAt(94), "" + after.charAt(64) + after.charAt(74) + after.charAt(84) + after.charAt(94));
		// The lucky stars fall from 20 to 15, so the hammer costs 5.
		assertEquals(15, SPUtils.getLuckStarNum(ctx));
		assertEquals(hammers + 1, SPUtils.getUsedHammerNum(ctx));

		tapButton(a, layer, "btn_switch");
		String switched = shown(layer);
		// The shuffle keeps every filled cell filled and keeps the same set of colours, which the
		// sorted comparison checks.
		assertEquals(after.replaceAll("[1-5]", "x"), switched.replaceAll("[1-5]", "x"));
		assertEquals(sorted(after), sorted(switched));
		assertEquals(10, SPUtils.getLuckStarNum(ctx));
		assertEquals(switches + 1, SPUtils.getSwitchUsedNum(ctx));

		// Four lucky stars are below the shuffle's cost of 5, so the board stays as it is and a
		// dialog offers the shop.
		SPUtils.saveLuckStarNum(ctx, 4);
		tapButton(a, layer, "btn_switch");
		assertEquals(switched, shown(layer));
		click(latestDialog(), "前往商城");
		idle(0.5);
		assertTrue(a.getCurrentScene() instanceof ShopScene);
		a.onBackPressed(); // 商城返回 GO_MAIN_MENU：游戏中打开时回到主菜单，游戏已保存
		idle(1);
		assertFalse(layer.isVisible() || mainScene(a).isGameOn());
		assertEquals(switched, SPUtils.getStars(ctx));
	}

	/**
	 * Sorting the characters lets two boards be compared as sets of colours, ignoring their
	 * positions.
	 */
	private static String sorted(String s) {
		char[] c = s.toCharArray();
		java.util.Arrays.sort(c);
		return new String(c);
	}

	@Test
	public void passingFriendsOffersTheShowOffToThemAfterTheResult() throws Exception {
		SPUtils.saveStars(ctx, board("3232323231", "2323232321"));
		SPUtils.saveCurrentScore(ctx, 4900);
		SPUtils.setSinaSignTime(ctx, System.currentTimeMillis()); // 今天已签到，不弹签到框
		SPUtils.saveStage(ctx, 3);
		// A plain launch shows the login screen, and its Weibo button logs in so that friends'
		// scores are available.
		PopStar a = launch();
		tapButton(a, a.getCurrentScene(), "btn_sina_login");
		idle(1);
		tapButton(a, menu(a), "btn_enable");
		idle(1.5);
		// Popping the pair in column 9 gives 4900 + 20 = 4920.
		tapStar(a, 9, 9);
		tapStar(a, 9, 9);
		idle(2);
		click(latestDialog(), "返回");
		click(latestDialog(), "发布");
		idle(0.5);
		// 4920 超过了 4300 与 1200 的好友，没超过 9200 的
		String to = new JSONArray(SinaServer.server().getString("show_offs", "[]")).getJSONObject(0).getJSONArray("to").toString();
		assertTrue(to.contains("1900000013") && to.contains("1900000014") && !to.contains("1900000012"));
	}
}
