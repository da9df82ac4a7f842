/*
 * Runs the whole tile game inside one engine layer. The 10x10 board lives in two parallel arrays,
 * colors for the rules and stars for the sprites, and every change updates both. Scene touches
 * reach onBoardTouched, which selects a same-colour connected group on a first tap and pops it on
 * a second tap inside it, or removes one star in hammer mode. After a pop, hammer or shuffle, the
 * board drops and closes its gaps and is saved through SPUtils. checkStageEnd then waits briefly
 * before starting the next stage or ending the game.
 */
package com.galrovel.game.popstarog.layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.entity.IEntity;
import com.orange.entity.layer.Layer;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.modifier.IEntityModifier;
import com.orange.entity.scene.IOnSceneTouchListener;
import com.orange.entity.scene.Scene;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.orange.entity.text.Text;
import com.orange.input.touch.TouchEvent;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.res.FontRes;
import com.orange.util.modifier.IModifier;
import com.sina.mgp.sdk.api.RankAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.primitiveui.NewRecordDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.SettingDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.SinaConfirmDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.StrutDialogBuilder;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.ShopScene;
import com.galrovel.game.popstarog.utils.ButtonMaker;
import com.galrovel.game.popstarog.utils.MathUtils;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

/**
 * 游戏的层：10x10的星星棋盘，上方显示关卡、目标分数、当前分数、幸运星以及道具
 * 
 */
public class GameLayer extends Layer {
	private static final String TAG = "GameLayer";

	private static final int ROWS = 10;
	private static final int COLS = 10;
	/**
	 * 64-pixel cells make 10 columns exactly the 640-pixel layer width, and 10 rows put BOARD_TOP
	 * at 960 - 640 = 320.
	 */
	private static final int STAR_SIZE = 64;
	// 棋盘位于场景下部，底边与场景底边对齐
	private static final int BOARD_TOP = 960 - ROWS * STAR_SIZE;
	/**
	 * Colours are indexes 0 to 4 into STAR_IMAGES, so -1 cannot clash with a real colour.
	 */
	private static final int EMPTY = -1;
	// 五种颜色的星星
	private static final String[] STAR_IMAGES = { "star_red", "star_green",
			"star_blue", "star_yellow", "star_purple" };

	/**
	 * 道具价格（幸运星个数）
	 */
	private static final int HAMMER_PRICE = 5;
	private static final int SWITCH_PRICE = 5;

	// 一关结束后展示奖励的时间
	private static final float STAGE_END_DELAY = 1.5f;

	private MainScene mainScene;
	private Activity activity;
	private VertexBufferObjectManager vertexBufferObjectManager;
	/**
	 * One generator serves both new boards and shuffles.
	 */
	private Random random = new Random();

	/**
	 * 棋盘：每格的颜色（EMPTY为空）及对应的星星精灵，第0行在最上方
	 */
	private int[][] colors = new int[ROWS][COLS];
	/**
	 * stars[r][c] is null exactly where colors[r][c] is EMPTY; every method that places, moves or
	 * removes a star updates both arrays.
	 */
	private Sprite[][] stars = new Sprite[ROWS][COLS];

	/**
	 * 当前选中的星星组（格子序号 row * COLS + col）
	 */
	private List<Integer> selectedGroup = new ArrayList<Integer>();

	private int stage = 1;
	private int score = 0;
	/**
	 * The score at the start of the current stage, including the previous stage's bonus; used to
	 * roll the score back when a saved board cannot be read.
	 */
	private int stageStartScore = 0;

	/**
	 * Set while the result screen is up: board taps are ignored and onPause skips saving.
	 */
	private boolean isInResultState = false;
	/**
	 * While true, a board tap goes to useHammer instead of selecting a group.
	 */
	private boolean isInHammerState = false;
	/**
	 * True during the stage-end delay; taps, hammer and shuffle are ignored until the delay
	 * finishes or showMainMenu cancels it.
	 */
	private boolean isStageEnding = false;

	/**
	 * 本局超过的好友UID，结果界面关闭后用于炫耀
	 */
	private String[] passedFriends;

	/**
	 * 关卡、目标、分数、提示、幸运星显示
	 */
	private Text stageText;
	private Text targetText;
	private Text scoreText;
	private Text tipsText;
	private Text luckyStarLabel;

	/**
	 * 锤子按钮，锤子状态下放大显示
	 */
	private ButtonSprite hammerBtn;

	public GameLayer(MainScene mainScene) {
		super(640, 960, mainScene);
		this.mainScene = mainScene;
		this.setSize(640, 960);
		this.vertexBufferObjectManager = getVertexBufferObjectManager();
		this.activity = getActivity();

		// New int arrays start at 0, which is a real colour, so the board must be cleared to EMPTY
		// before anything reads it.
		clearBoard();
		addLabels();
		addBtns();
		// 开始时显示的是菜单，棋盘层隐藏
		setVisible(false);

		// 棋盘上的点击
		mainScene.setOnSceneTouchListener(new IOnSceneTouchListener() {

			@Override
			public boolean onSceneTouchEvent(Scene pScene,
					TouchEvent pSceneTouchEvent) {
				// Only the down action is handled, and returning true consumes every scene touch,
				// including moves and ups.
				if (pSceneTouchEvent.isActionDown()) {
					onBoardTouched(pSceneTouchEvent.getX(),
							pSceneTouchEvent.getY());
				}
				return true;
			}
		});
	}

	private void addLabels() {
		this.stageText = makeText("30white", "关卡:1");
		this.stageText.setPosition(15, 30);
		this.targetText = makeText("30white", "目标:1000");
		this.targetText.setPosition(15, 75);

		// 幸运星
		Sprite luckyStarSprite = SpriteMaker.makeSpriteWithSingleImageFile(
				"star_display", this.vertexBufferObjectManager);
		luckyStarSprite.setRightPositionX(622);
		luckyStarSprite.setCentrePositionY(54);
		this.attachChild(luckyStarSprite);
		this.luckyStarLabel = makeText("25white", "0");
		this.luckyStarLabel.setCentrePositionY(54);
		this.luckyStarLabel.setColor(0.67058825f, 0.14509805f, 0);
		// Must come after luckyStarLabel is created, because it writes to that label.
		refreshLuckyStar();

		this.scoreText = makeText("currentScoreFont", "0");
		this.tipsText = makeText("25white", "");
		// Runs only after all three label Texts exist, since refreshLabels writes to each of them.
		refreshLabels();
	}

	private Text makeText(String fontKey, String text) {
		Text textEntity = new Text(0, 0, FontRes.getFont(fontKey), text,
				this.vertexBufferObjectManager);
		// Standard alpha blending, so the font's transparent pixels show what is behind them.
		textEntity.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.attachChild(textEntity);
		return textEntity;
	}

	private void addBtns() {
		// 锤子：敲碎一颗星星
		this.hammerBtn = ButtonMaker.makeFromSingleImgFile(420, 270,
				"btn_hammer", this.vertexBufferObjectManager);
		this.hammerBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onHammerClicked();
			}
		});
		this.attachChild(this.hammerBtn);

		// 洗牌：重新打乱剩余星星的颜色
		ButtonSprite switchBtn = ButtonMaker.makeFromSingleImgFile(560, 270,
				"btn_switch", this.vertexBufferObjectManager);
		switchBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				onSwitchClicked();
			}
		});
		this.attachChild(switchBtn);

		// 游戏中的设置（暂停）
		ButtonSprite settingBtn = ButtonMaker.makeFromSingleImgFile(60, 270,
				"btn_setting", this.vertexBufferObjectManager);
		settingBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				LogUtils.v(TAG, "游戏中打开设置...");
				SettingDialogBuilder.buildSettingDialog(activity, mainScene,
						true);
			}
		});
		this.attachChild(settingBtn);
	}

	/**
	 * 刷新关卡、目标、分数的显示
	 */
	private void refreshLabels() {
		this.stageText.setText("关卡:" + this.stage);
		this.targetText.setText("目标:" + getStageTarget(this.stage));
		this.scoreText.setText(String.valueOf(this.score));
		// Re-centred after every update because the width changes with the digit count, for
		// example from 95 to 105.
		this.scoreText.setCentrePosition(320, 160);
	}

	private void showTips(String tips) {
		this.tipsText.setText(tips);
		this.tipsText.setCentrePosition(320, 215);
	}

	private void refreshLuckyStar() {
		this.luckyStarLabel.setText(String.valueOf(SPUtils
				.getLuckStarNum(activity)));
		// Right-aligned at x 560, so a longer count grows to the left.
		this.luckyStarLabel.setRightPositionX(560);
	}

	// ///////////////////////////////////////////////////////////////
	// 规则
	// ///////////////////////////////////////////////////////////////

	/**
	 * 第stage关的目标分数：1000、3000、5000……
	 */
	private static int getStageTarget(int stage) {
		// Each stage needs 2000 more than the one before; stage 4 needs 7000.
		return 2000 * stage - 1000;
	}

	/**
	 * 一次消除n颗星星的得分
	 */
	private static int getPopScore(int n) {
		// Grows with the square of the group size: 2 stars give 20 and 10 stars give 500.
		return 5 * n * n;
	}

	/**
	 * 一关结束时剩余leftNum颗星星的奖励，剩余10颗及以上没有奖励
	 */
	private static int getLeftStarsBonus(int leftNum) {
		// 0 stars left gives 2000, 3 left gives 2000 - 180 = 1820, and 9 left gives 380.
		return leftNum < 10 ? 2000 - 20 * leftNum * leftNum : 0;
	}

	/**
	 * 与(row, col)处星星同色、上下左右相连的所有星星
	 */
	private List<Integer> findGroup(int row, int col) {
		List<Integer> group = new ArrayList<Integer>();
		int color = this.colors[row][col];
		// A tapped empty cell yields an empty group, which selectGroup treats as clearing the
		// selection.
		if (color == EMPTY) {
			return group;
		}
		group.add(row * COLS + col);
		// Breadth-first fill that uses the list as its own queue: the loop index walks the entries
		// while neighbours are appended. Cells are encoded as row * COLS + col, so (2, 3) is 23.
		for (int i = 0; i < group.size(); i++) {
			int r = group.get(i) / COLS;
			int c = group.get(i) % COLS;
			addIfSameColor(group, color, r - 1, c);
			addIfSameColor(group, color, r + 1, c);
			addIfSameColor(group, color, r, c - 1);
			addIfSameColor(group, color, r, c + 1);
		}
		return group;
	}

	private void addIfSameColor(List<Integer> group, int color, int row,
			int col) {
		// Bounds are checked before indexing, and the contains test keeps each cell from entering
		// the group twice.
		if (row >= 0 && row < ROWS && col >= 0 && col < COLS
				&& this.colors[row][col] == color
				&& !group.contains(row * COLS + col)) {
			group.add(row * COLS + col);
		}
	}

	/**
	 * 是否还有两颗及以上相连的同色星星
	 */
	private boolean hasGroupLeft() {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				int color = this.colors[row][col];
				// Checking only the lower and right neighbours is enough, since every adjacent
				// pair is seen from its upper or left cell.
				if (color != EMPTY
						&& ((row + 1 < ROWS && this.colors[row + 1][col] == color) || (col + 1 < COLS && this.colors[row][col + 1] == color))) {
					return true;
				}
			}
		}
		return false;
	}

	private int countStars() {
		int num = 0;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.colors[row][col] != EMPTY) {
					num++;
				}
			}
		}
		return num;
	}

	/**
	 * Every cell passed in must hold a star; its sprite is detached and both arrays are cleared.
	 */
	private void removeStars(List<Integer> cells) {
		for (int cell : cells) {
			int row = cell / COLS;
			int col = cell % COLS;
			this.colors[row][col] = EMPTY;
			this.stars[row][col].detachSelf();
			this.stars[row][col] = null;
		}
	}

	/**
	 * 上方的星星落入空位，空出的列向左靠拢
	 */
	private void dropAndCloseColumns() {
		// Each column is scanned bottom-up, and its stars are packed from row 9 upward into column
		// toCol. toCol advances only after a column that held a star, so with column 2 empty,
		// column 3 packs into column 2 and everything to its right shifts one column left.
		int toCol = 0;
		for (int col = 0; col < COLS; col++) {
			int toRow = ROWS - 1;
			for (int row = ROWS - 1; row >= 0; row--) {
				if (this.colors[row][col] != EMPTY) {
					moveStar(row, col, toRow, toCol);
					toRow--;
				}
			}
			// 这一列有星星才占用一列
			if (toRow < ROWS - 1) {
				toCol++;
			}
		}
	}

	private void moveStar(int fromRow, int fromCol, int toRow, int toCol) {
		// Needed for stars already in place: without the early return, the clearing of the source
		// below would erase a star moved onto its own cell.
		if (fromRow == toRow && fromCol == toCol) {
			return;
		}
		this.colors[toRow][toCol] = this.colors[fromRow][fromCol];
		this.stars[toRow][toCol] = this.stars[fromRow][fromCol];
		this.colors[fromRow][fromCol] = EMPTY;
		this.stars[fromRow][fromCol] = null;
		// Cell (row 9, col 3) lands at x 192, y 320 + 576 = 896.
		this.stars[toRow][toCol].setPosition(toCol * STAR_SIZE, BOARD_TOP
				+ toRow * STAR_SIZE);
	}

	/**
	 * 棋盘存档：逐行自上而下，每格一位，0为空，1~5为颜色
	 */
	private String boardToString() {
		StringBuilder builder = new StringBuilder();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				// Adding 1 maps EMPTY to '0' and colours 0 to 4 to '1' through '5', which keeps
				// each cell one digit and the string 100 characters long.
				builder.append(this.colors[row][col] + 1);
			}
		}
		return builder.toString();
	}

	/**
	 * 从存档解析棋盘，存档缺失或损坏时返回null
	 */
	private static int[][] parseBoard(String starsString) {
		if (starsString == null || starsString.length() != ROWS * COLS) {
			return null;
		}
		int[][] board = new int[ROWS][COLS];
		for (int i = 0; i < ROWS * COLS; i++) {
			int value = starsString.charAt(i) - '0';
			// Any character outside '0' to '5', such as '6' or a letter, rejects the whole save.
			if (value < 0 || value > STAR_IMAGES.length) {
				return null;
			}
			// Subtracting 1 restores EMPTY for '0' and the colour indexes for the rest.
			board[i / COLS][i % COLS] = value - 1;
		}
		return board;
	}

	private int[][] makeNewBoard() {
		int[][] board = new int[ROWS][COLS];
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				board[row][col] = MathUtils.getValue(this.random, 0,
						STAR_IMAGES.length - 1);
			}
		}
		return board;
	}

	/**
	 * 按颜色摆上星星精灵
	 */
	private void setBoard(int[][] board) {
		// Detaches the old sprites and resets both arrays first, so cells that are EMPTY in the
		// new board stay empty.
		clearBoard();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (board[row][col] != EMPTY) {
					Sprite star = SpriteMaker.makeSpriteWithSingleImageFile(
							STAR_IMAGES[board[row][col]],
							this.vertexBufferObjectManager);
					star.setPosition(col * STAR_SIZE, BOARD_TOP + row
							* STAR_SIZE);
					this.attachChild(star);
					this.stars[row][col] = star;
					this.colors[row][col] = board[row][col];
				}
			}
		}
	}

	private void clearBoard() {
		// The selection's cell indexes would point at detached sprites, so it is dropped without
		// restoring alpha.
		this.selectedGroup.clear();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.stars[row][col] != null) {
					this.stars[row][col].detachSelf();
					this.stars[row][col] = null;
				}
				this.colors[row][col] = EMPTY;
			}
		}
	}

	// ///////////////////////////////////////////////////////////////
	// 点击
	// ///////////////////////////////////////////////////////////////

	private void onBoardTouched(float x, float y) {
		// 菜单显示中、结果界面、关卡结束动画中不响应
		if (!isVisible() || this.isInResultState || this.isStageEnding
				|| y < BOARD_TOP) {
			return;
		}
		// Taps above y 320 hit the labels and buttons, not the board. For example, y 500 and x 130
		// give row (500 - 320) / 64 = 2 and column 2.
		int row = (int) ((y - BOARD_TOP) / STAR_SIZE);
		int col = (int) (x / STAR_SIZE);
		if (row >= ROWS || col < 0 || col >= COLS) {
			return;
		}
		if (this.isInHammerState) {
			if (this.colors[row][col] != EMPTY) {
				useHammer(row, col);
			}
		} else if (this.selectedGroup.contains(row * COLS + col)) {
			// A second tap anywhere inside the highlighted group pops it; a tap elsewhere selects
			// that cell's group instead.
			popSelectedGroup();
		} else {
			selectGroup(findGroup(row, col));
		}
	}

	/**
	 * 选中一组星星并显示其分值，单独一颗不选中
	 */
	private void selectGroup(List<Integer> group) {
		clearSelection();
		// A lone star cannot be popped, so a group of one leaves nothing selected.
		if (group.size() < 2) {
			return;
		}
		this.selectedGroup = group;
		for (int cell : group) {
			this.stars[cell / COLS][cell % COLS].setAlpha(0.5f);
		}
		// A 4-star group shows 4连消 80分.
		showTips(group.size() + "连消 " + getPopScore(group.size()) + "分");
	}

	private void clearSelection() {
		for (int cell : this.selectedGroup) {
			this.stars[cell / COLS][cell % COLS].setAlpha(1f);
		}
		this.selectedGroup = new ArrayList<Integer>();
		showTips("");
	}

	/**
	 * 消除选中的星星组
	 */
	private void popSelectedGroup() {
		int n = this.selectedGroup.size();
		LogUtils.v(TAG, "消除" + n + "颗星星");
		// Removal comes before dropAndCloseColumns, which relies on the EMPTY cells, and the
		// selection is reset before any star moves, so no stale cell indexes remain.
		removeStars(this.selectedGroup);
		this.selectedGroup = new ArrayList<Integer>();
		dropAndCloseColumns();
		addScore(getPopScore(n));
		showTips("");
		// Saved before checkStageEnd, so a pause during the stage-end delay stores the final board
		// without the bonus.
		saveGameData();
		checkStageEnd();
	}

	private void addScore(int addScore) {
		this.score += addScore;
		refreshLabels();
		mainScene.notifyCurrentScore(this.score);
	}

	// ///////////////////////////////////////////////////////////////
	// 关卡
	// ///////////////////////////////////////////////////////////////

	/**
	 * 没有可消除的星星时本关结束：展示奖励，之后进入下一关或游戏结束
	 */
	private void checkStageEnd() {
		// The stage ends only when no two adjacent stars share a colour, even if stars remain.
		if (hasGroupLeft()) {
			return;
		}
		final int leftNum = countStars();
		final int bonus = getLeftStarsBonus(leftNum);
		LogUtils.v(TAG, "本关结束，剩余" + leftNum + "颗星星，奖励" + bonus + "分");
		this.isStageEnding = true;
		// Leaves hammer mode first; its blank tip is then replaced by the bonus tip.
		setHammerState(false);
		showTips("剩余" + leftNum + "颗星星 奖励" + bonus + "分");
		// The listener runs after 1.5 seconds; showMainMenu clears entity modifiers, which cancels
		// this pending result.
		registerEntityModifier(new DelayModifier(STAGE_END_DELAY,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						isStageEnding = false;
						// The bonus counts toward the target: stage 1 with 900 points and 5 stars
						// left gets 1500 and ends at 2400, passing the target of 1000.
						addScore(bonus);
						if (score >= getStageTarget(stage)) {
							startStage(stage + 1);
							mainScene.showFireworks(0, 8);
						} else {
							gameOver(false);
						}
					}
				}));
	}

	/**
	 * 以当前分数为开始分数，开始新的一关
	 */
	private void startStage(int newStage) {
		LogUtils.v(TAG, "开始第" + newStage + "关，目标" + getStageTarget(newStage));
		this.stage = newStage;
		// Records the score, including any bonus just added, as the new stage's start score.
		this.stageStartScore = this.score;
		setBoard(makeNewBoard());
		refreshLabels();
		showTips("第" + newStage + "关 目标" + getStageTarget(newStage) + "分");
		saveGameData();
	}

	/**
	 * 保存当前游戏：分数、关卡、本关开始分数以及棋盘
	 */
	private void saveGameData() {
		// The stage start score is saved with its stage number, the same way doContinueGameStuff
		// reads it back.
		SPUtils.saveCurrentScore(activity, this.score);
		SPUtils.saveStage(activity, this.stage);
		SPUtils.saveStageStartScore(activity, this.stageStartScore, this.stage);
		SPUtils.saveStars(activity, boardToString());
	}

	private void showBoard() {
		setVisible(true);
		refreshLabels();
		refreshLuckyStar();
	}

	public void doNewGameStuff() {
		LogUtils.v(TAG, "新游戏");
		// Reset before startStage, so the first stage records 0 as its start score.
		this.score = 0;
		startStage(1);
		showBoard();
	}

	public void doContinueGameStuff() {
		LogUtils.v(TAG, "继续游戏");
		this.stage = (int) SPUtils.getStage(activity);
		this.score = (int) SPUtils.getCurrentScore(activity);
		this.stageStartScore = (int) SPUtils.getStageStartScore(activity,
				this.stage);
		// A missing or malformed save gives null and restarts this stage from its start score with
		// a new board.
		int[][] board = parseBoard(SPUtils.getStars(activity));
		if (board == null) {
			LogUtils.v(TAG, "棋盘存档缺失或损坏，本关重新开始");
			this.score = this.stageStartScore;
			startStage(this.stage);
		} else {
			setBoard(board);
		}
		// setBoard does not notify the scene, so the restored score is reported here.
		mainScene.notifyCurrentScore(this.score);
		showBoard();
		// The saved board may have no group left if the app stopped during the stage-end delay, so
		// the check runs again to finish that stage.
		checkStageEnd();
	}

	/**
	 * 清除保存的关卡、分数以及棋盘
	 */
	public void clearStageAndScoreData() {
		LogUtils.v(TAG, "清除游戏存档");
		this.stage = 1;
		this.score = 0;
		this.stageStartScore = 0;
		clearBoard();
		// The cleared board is saved as 100 '0' characters, which parseBoard accepts as an empty
		// board.
		saveGameData();
	}

	/**
	 * 显示主菜单：锤子状态下只退出锤子状态
	 */
	public void showMainMenu(boolean isSaveData) {
		if (this.isInHammerState) {
			setHammerState(false);
			return;
		}
		// Cancelling the delay and clearing isStageEnding keeps the layer usable later; a skipped
		// stage end is checked again if the game is continued.
		clearEntityModifiers();
		this.isStageEnding = false;
		// Saves only while the board is showing.
		if (isSaveData && isVisible()) {
			saveGameData();
		}
		clearSelection();
		setVisible(false);
	}

	/**
	 * 游戏结束。false：本关未达到目标，保存分数并展示结果界面；true：结果界面关闭，清除存档并回到主菜单
	 */
	public void gameOver(boolean isBackToMenu) {
		if (isBackToMenu) {
			LogUtils.v(TAG, "结果界面关闭，回到主菜单");
			clearStageAndScoreData();
			setInResultState(false);
			mainScene.showMenu();
			// passedFriends is filled by the rank callback; if that has not arrived when the
			// results close, no dialog follows.
			if (this.passedFriends != null && this.passedFriends.length > 0) {
				StrutDialogBuilder.buildStrut(activity, this.passedFriends,
						mainScene);
			}
			this.passedFriends = null;
		} else {
			LogUtils.v(TAG, "游戏结束，得分：" + this.score + "，关卡：" + this.stage);
			// Read before this game's score is stored below, so the record check compares against
			// the previous value.
			long highScore = SPUtils.getHighScore(activity);
			SPUtils.saveSinaOverData(activity, this.score);
			SPUtils.saveLastGameOverScore(activity, this.score);
			setInResultState(true);
			// Cleared so that a list from an earlier game is not shown after this one.
			this.passedFriends = null;
			if (Utils.isLoginAndNoExpires(activity)) {
				findPassedFriends(this.score);
			}
			// 游戏中暂停或回到菜单时本局分数已可能存为最高分，所以持平也算新纪录
			NewRecordDialogBuilder.buildNewRecordDialog(activity, mainScene,
					this, this.score, this.stage, this.score >= highScore);
		}
	}

	/**
	 * 从关注榜中找出本局分数超过的好友：分数低于本局分数，且不低于自己榜上的分数
	 */
	private void findPassedFriends(final int overScore) {
		new RankAPI().showRankInAttention(1, 1, 50, 1, new WeiboListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(String error) {
				LogUtils.v(TAG, "获取排行榜数据失败：" + error);
			}

			@Override
			public void onComplete(String data) {
				JSONArray rankArray = JSONParser.getJSONArrayFromJSONObject(
						JSONParser.buildJSON(data), "ranks");
				String myUID = SPUtils.getSinaUID(activity);
				String[] rankUIDs = new String[rankArray.length()];
				long[] rankScores = new long[rankArray.length()];
				// Stays 0 when the player is absent from the list, so every friend below this
				// game's score counts.
				long myRankScore = 0;
				for (int i = 0; i < rankArray.length(); i++) {
					JSONObject jsonItem = JSONParser
							.getJSONObjectFromJSONArray(rankArray, i);
					rankUIDs[i] = JSONParser.getValueFromJSONObject(JSONParser
							.getJSONObjectFromJSONObject(jsonItem, "user"), "id");
					rankScores[i] = Long.parseLong(JSONParser
							.getValueFromJSONObject(jsonItem, "score"));
					if (rankUIDs[i].equals(myUID)) {
						myRankScore = rankScores[i];
					}
				}
				List<String> uids = new ArrayList<String>();
				for (int i = 0; i < rankUIDs.length; i++) {
					// With 3000 this game and 1500 on the board, a friend at 2000 counts, while
					// friends at 3500 or 1200 do not.
					if (!rankUIDs[i].equals(myUID) && rankScores[i] < overScore
							&& rankScores[i] >= myRankScore) {
						uids.add(rankUIDs[i]);
					}
				}
				LogUtils.v(TAG, "本局超过的好友：" + uids);
				// Written from the callback and read later by gameOver(true).
				passedFriends = uids.toArray(new String[uids.size()]);
			}
		});
	}

	// ///////////////////////////////////////////////////////////////
	// 道具
	// ///////////////////////////////////////////////////////////////

	private void onHammerClicked() {
		SoundUtils.playButtonClick();
		// Tapping the hammer again cancels it at no cost.
		if (this.isInHammerState) {
			setHammerState(false);
		} else if (!this.isStageEnding) {
			// The price is only checked here; payment happens in useHammer when a star is actually
			// hit.
			if (SPUtils.getLuckStarNum(activity) < HAMMER_PRICE) {
				offerShop("幸运星不足，使用锤子需要" + HAMMER_PRICE + "个幸运星，是否前往商城购买？");
			} else {
				clearSelection();
				setHammerState(true);
			}
		}
	}

	/**
	 * Button scale and tip follow the mode: the button is enlarged to 1.2 while the hammer is
	 * active.
	 */
	private void setHammerState(boolean isInHammerState) {
		this.isInHammerState = isInHammerState;
		this.hammerBtn.setScale(isInHammerState ? 1.2f : 1f);
		showTips(isInHammerState ? "请点击要敲碎的星星" : "");
	}

	/**
	 * 锤子敲碎一颗星星
	 */
	private void useHammer(int row, int col) {
		LogUtils.v(TAG, "使用锤子");
		// The hammer adds no score; it removes one star, drops the board and may end the stage.
		payLuckyStars(HAMMER_PRICE);
		SPUtils.saveHammerUsedNum(activity,
				SPUtils.getUsedHammerNum(activity) + 1);
		setHammerState(false);
		removeStars(Collections.singletonList(row * COLS + col));
		dropAndCloseColumns();
		saveGameData();
		checkStageEnd();
	}

	/**
	 * 洗牌：打乱剩余星星的颜色
	 */
	private void onSwitchClicked() {
		SoundUtils.playButtonClick();
		// Ignored in hammer mode and during the stage-end delay.
		if (this.isInHammerState || this.isStageEnding) {
			return;
		}
		if (SPUtils.getLuckStarNum(activity) < SWITCH_PRICE) {
			offerShop("幸运星不足，使用洗牌需要" + SWITCH_PRICE + "个幸运星，是否前往商城购买？");
			return;
		}
		LogUtils.v(TAG, "使用洗牌");
		payLuckyStars(SWITCH_PRICE);
		SPUtils.saveSwitchUsedNum(activity,
				SPUtils.getSwitchUsedNum(activity) + 1);
		// Only colours move: the non-empty colours are collected row by row, shuffled, and put
		// back into the same occupied cells. Each colour's count and the board's shape therefore
		// stay the same.
		List<Integer> leftColors = new ArrayList<Integer>();
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.colors[row][col] != EMPTY) {
					leftColors.add(this.colors[row][col]);
				}
			}
		}
		Collections.shuffle(leftColors, this.random);
		int[][] board = new int[ROWS][COLS];
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				// The list holds one colour per occupied cell, so remove(0) empties it exactly at
				// the last occupied cell.
				board[row][col] = this.colors[row][col] == EMPTY ? EMPTY
						: leftColors.remove(0);
			}
		}
		// setBoard recreates every sprite and so also drops any selection; the tip is cleared
		// right after.
		setBoard(board);
		showTips("");
		saveGameData();
		// A shuffle can leave no group and so end the stage.
		checkStageEnd();
	}

	/**
	 * Subtracts without its own check; both callers test the balance first.
	 */
	private void payLuckyStars(int price) {
		SPUtils.saveLuckStarNum(activity, SPUtils.getLuckStarNum(activity)
				- price);
		refreshLuckyStar();
	}

	/**
	 * 幸运星不足时提示前往商城
	 */
	private void offerShop(final String tips) {
		// Posted to the UI thread, where Android dialogs and views must be created.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This is android.app.Dialog from the import, not the engine Dialog class.
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity,
						dialog, "前往商城", "取消", tips,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								mainScene.startScene(ShopScene.class);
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

	public void onResume() {
		// Refreshes the count when the layer resumes, so a balance changed elsewhere shows up.
		refreshLuckyStar();
	}

	public void onPause() {
		// Nothing is saved on the menu, or once the game is over and the result screen is up.
		if (isVisible() && !this.isInResultState) {
			saveGameData();
		}
	}

	public boolean isInResultState() {
		return this.isInResultState;
	}

	public void setInResultState(boolean isInResultState) {
		this.isInResultState = isInResultState;
	}

	public boolean isInHammerState() {
		return this.isInHammerState;
	}
}
