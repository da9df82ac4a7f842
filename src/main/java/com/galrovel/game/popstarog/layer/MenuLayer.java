/*
 * Drives the main menu of a 640x960 game scene: five looping neon light sprites, a best-score and
 * lucky-star panel, new and continue game buttons, a row of mail, redeem-code, announcement and
 * setting buttons, and a native rank view laid over the GL surface. Scene-graph changes are made
 * directly, while dialogs, the WebView and rank-view changes are posted with runOnUiThread.
 * Starting or continuing a game marks the scene as in play, disables every button and fades the
 * menu out; only when that fade ends is control handed to the main scene. showMainMenu reverses
 * this by stopping leftover actions, fading everything back in and re-enabling the buttons, and
 * the best score lives in savedHighScore until it is written through SPUtils.
 */
package com.galrovel.game.popstarog.layer;

import javax.microedition.khronos.opengles.GL10;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elralix.android.e7appsdk.utils.InstalledAppInfoHandler;
import com.elralix.android.e7appsdk.utils.JSONBuilder;
import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.elralix.android.e7appsdk.utils.PhoneInfoHandler;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.orange.entity.IEntity;
import com.orange.entity.layer.Layer;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.modifier.FadeInModifier;
import com.orange.entity.modifier.FadeOutModifier;
import com.orange.entity.modifier.LoopEntityModifier;
import com.orange.entity.modifier.ScaleModifier;
import com.orange.entity.modifier.SequenceEntityModifier;
import com.orange.entity.sprite.ButtonSprite;
import com.orange.entity.sprite.Sprite;
import com.orange.entity.text.Text;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.res.FontRes;
import com.orange.res.RegionRes;
import com.orange.ui.activity.GameActivity;
import com.orange.util.HorizontalAlign;
import com.orange.util.modifier.IModifier;
import com.sina.mgp.sdk.api.GiftAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.primitiveui.ClickThroughAbsoluteLayout;
import com.galrovel.game.popstarog.primitiveui.MailDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.RankView;
import com.galrovel.game.popstarog.primitiveui.SettingDialogBuilder;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.ShopScene;
import com.galrovel.game.popstarog.utils.ArchiveInfo;
import com.galrovel.game.popstarog.utils.ArchiveInfoHandler;
import com.galrovel.game.popstarog.utils.BlinkModifierMaker;
import com.galrovel.game.popstarog.utils.ButtonMaker;
import com.galrovel.game.popstarog.utils.ConfigValueHandler;
import com.galrovel.game.popstarog.utils.Encrypter;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaReportServiceStarter;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.game.popstarog.utils.TextMaker;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

import org.json.JSONArray;

/**
 * 菜单的层
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
public class MenuLayer extends Layer {
	private static final String TAG = "MenuLayer";

	// Owning scene; asked whether a game is running and told to start, continue or switch scenes.
	private MainScene mainScene;
	private Activity activity;

	/**
	 * 触发霓虹光的动画
	 */
	private Sprite[] lightSprites = new Sprite[5];

	/**
	 * 历史最高分、幸运星显示面板
	 */
	private Text highScoreTitle;
	private Text highScoreLabel;
	private ButtonSprite luckyStarBtn;
	private Text luckyStarLabel;

	/**
	 * 新游戏按钮、继续游戏按钮
	 */
	private ButtonSprite newGameBtn;
	private ButtonSprite continueGameBtn;

	/**
	 * 邮件、公告、设置按钮
	 */
	private ButtonSprite mailBtn;
	private ButtonSprite announceBtn;
	private ButtonSprite settingBtn;
	private ButtonSprite cdKeyBtn;

	private Sprite mailNumBgSprite;

	/**
	 * 游戏文本图
	 */
	private Sprite newGameTextSprite;
	private Sprite continueGameTextSpriteYellow;
	private Sprite continueGameTextSpriteWhite;

	private RankView rankView;

	// Best score the menu knows of. receiveCurrentScore and setAndSaveHighScore only raise it, and
	// setShowValueByLoadedArchiveInfo overwrites it. It reaches storage only through saveHighScore
	// or setAndSaveHighScore.
	private long savedHighScore;

	// Guard that lets only one redeem-code request run at a time. It is set when a request starts
	// and cleared either on the empty-key path or in the web task callback.
	private boolean isCDKeyinProgress = false;

	// Shared by every sprite and text built here, so it must be set before any add method runs.
	private VertexBufferObjectManager vertextBufferObjectManager = null;

	// The order of these steps matters. vertextBufferObjectManager and activity must be assigned
	// before the add methods, which read both. addLights must run before startLightTwinkleAction,
	// which indexes lightSprites. addMailNumIndicatorView must run before checkMailbox, because
	// setMailIndicatorNum touches mailNumBgSprite.
	public MenuLayer(MainScene mainScene) {
		super(640, 960, mainScene);
		this.mainScene = mainScene;
		this.setSize(640, 960);
		this.vertextBufferObjectManager = getVertexBufferObjectManager();
		this.activity = getActivity();

		addLights();
		startLightTwinkleAction();
		addHighScoreLable();
		addLuckyStar();
		addBtns();
		addMailNumIndicatorView();
		checkMailbox();
		addRankView();
	}

	/**
	 * 加入邮箱图标右上角的通知数量，但是初始时不可见
	 */
	private void addMailNumIndicatorView() {
		// The indicator starts at scale 0 so it is invisible until setMailIndicatorNum animates it
		// in.
		mailNumBgSprite = SpriteMaker.makeSpriteWithSingleImageFile(
				"mail_num_indicator", this.vertextBufferObjectManager);
		mailNumBgSprite.setPosition(101, 870);
		mailNumBgSprite.setScale(0f);
		attachChild(mailNumBgSprite);
	}

	/**
	 * 检查邮箱
	 * 
	 */
	public void checkMailbox() {
		// Only a logged-in, unexpired user is queried. Anyone else gets a hidden indicator.
		if (Utils.isLoginAndNoExpires(activity)) {
			GiftAPI giftAPI = new GiftAPI();
			// Asks for at most 7 gifts minus those already received today. For example, 2 received
			// today gives a page size of 5.
			int size = 7 - SPUtils.getSinaGiftTodayReceiveNum(activity);
			// onStart and onError are empty, so a failed request leaves the indicator in whatever
			// state it already had.
			giftAPI.getAllUnreceivedGift(size, 1, new WeiboListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onError(String arg0) {
				}

				@Override
				public void onComplete(String arg0) {
					JSONArray giftArray = JSONParser.getJSONArrayFromJSONObject(
							JSONParser.buildJSON(arg0), "gifts");
					// The number of entries in the "gifts" array becomes the indicator count.
					setMailIndicatorNum(giftArray.length());
				}
			});
		} else {
			setMailIndicatorNum(0);
		}
	}

	// Zero hides the badge only if it is currently visible, by setting both alpha and scale to 0.
	// A positive count pops the badge from scale 0 to 1 over 0.5 s, but not while a game is
	// running. Negative counts change nothing.
	public void setMailIndicatorNum(int indicatorNum) {
		if (indicatorNum == 0 && mailNumBgSprite.getAlpha() != 0) {
			mailNumBgSprite.setAlpha(0f);
			mailNumBgSprite.setScale(0f);
		}
		if (indicatorNum > 0) {
			if (!mainScene.isGameOn()) {
			// Clearing first stops a second pop from stacking on one that is still running.
			mailNumBgSprite.clearEntityModifiers();
			mailNumBgSprite.setAlpha(1F);
			mailNumBgSprite.setScale(0f);
			ScaleModifier sm = new ScaleModifier(0.5f, 0, 1f);
			mailNumBgSprite.registerEntityModifier(sm);
			}
		}
	}

	// Overwrites savedHighScore with the archive's value, even when that value is lower than the
	// current one.
	public void setShowValueByLoadedArchiveInfo(ArchiveInfo archiveInfo) {
		LogUtils.v(TAG, "根据从新浪服务器端获取到的存档来设置界面上展示的内容...");
		this.savedHighScore = archiveInfo.getHistoryScore();
		this.highScoreLabel.setText(String.valueOf(archiveInfo.getHistoryScore()));
		this.luckyStarLabel.setText(String.valueOf(archiveInfo
				.getLuckyStarNum()));
		// The label is re-anchored after each setText because its width changes with the number of
		// digits. This keeps its right edge at x=560.
		this.luckyStarLabel.setRightPositionX(560);

		// The continue button is usable only when a stored in-progress score exists. Otherwise it
		// shows its disabled region, and the yellow text sprite replaces the white one.
		long currentScore = SPUtils.getCurrentScore(activity);
		// 如果当前分数为0，则“继续游戏”按钮置灰，不可用
		if (currentScore == 0) {
			this.continueGameBtn.setEnabled(false);
			this.continueGameTextSpriteYellow.setVisible(true);
			this.continueGameTextSpriteWhite.setVisible(false);
		} else {
			this.continueGameBtn.setEnabled(true);
			this.continueGameTextSpriteWhite.setVisible(true);
			this.continueGameTextSpriteYellow.setVisible(false);
		}
	}

	/**
	 * 添加rankView
	 */
	private void addRankView() {
		// The rank view is an Android view added to the activity's root layout, so it is built on
		// the UI thread. rankView stays null until that runnable runs, which is why onResume and
		// onPause check for null.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				rankView = new RankView(activity, MenuLayer.this, mainScene);
				((GameActivity) activity).getRootLayout().addView(rankView);
			}
		});

	}

	/**
	 * 移除rankView
	 */
	public void removeRankView() {
		// After removal rankView is null, so later onResume and onPause calls leave it alone.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((GameActivity) activity).getRootLayout().removeView(rankView);
				rankView = null;
			}
		});
	}

	// Index order is red, green, pink, yellow, blue. startLightTwinkleAction and
	// stopLightsAnimation address the lights by index.
	private void addLights() {
		this.lightSprites = new Sprite[5];

		// 红灯
		this.lightSprites[0] = SpriteMaker.makeSpriteWithSingleImageFile(
				"light_red", this.vertextBufferObjectManager);
		this.lightSprites[0].setCentrePosition(80, 320);
		this.lightSprites[0].setAlpha(100);
		this.attachChild(this.lightSprites[0]);

		// 绿灯
		this.lightSprites[1] = SpriteMaker.makeSpriteWithSingleImageFile(
				"light_green", this.vertextBufferObjectManager);
		this.lightSprites[1].setCentrePosition(330, 320);
		this.lightSprites[1].setAlpha(255);
		this.attachChild(this.lightSprites[1]);

		// 紫灯
		this.lightSprites[2] = SpriteMaker.makeSpriteWithSingleImageFile(
				"light_pink", this.vertextBufferObjectManager);
		this.lightSprites[2].setCentrePosition(160, 540);
		this.lightSprites[2].setAlpha(205);
		this.attachChild(this.lightSprites[2]);

		// 黄灯
		this.lightSprites[3] = SpriteMaker.makeSpriteWithSingleImageFile(
				"light_yellow", this.vertextBufferObjectManager);
		this.lightSprites[3].setCentrePosition(400, 620);
		this.lightSprites[3].setAlpha(50);
		this.attachChild(this.lightSprites[3]);

		// 蓝灯
		this.lightSprites[4] = SpriteMaker.makeSpriteWithSingleImageFile(
				"light_blue", this.vertextBufferObjectManager);
		this.lightSprites[4].setCentrePosition(540, 460);
		this.lightSprites[4].setAlpha(0);
		this.attachChild(this.lightSprites[4]);
	}

	// Each light repeats fade-in, a 0.5 s hold, then fade-out, with no loop count given. Each
	// light uses its own fade length, so the cycles drift apart. For example, blue takes
	// 1.6+0.5+1.6 = 3.7 s and yellow takes 2.4+0.5+2.4 = 5.3 s.
	private void startLightTwinkleAction() {
		LoopEntityModifier loopModifier = null;
		// /////////////////////////////////////////////////
		// 蓝灯闪
		// /////////////////////////////////////////////////
		loopModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new FadeInModifier(1.6f), new DelayModifier(0.5f),
				new FadeOutModifier(1.6f)));
		this.lightSprites[4].registerEntityModifier(loopModifier);

		// /////////////////////////////////////////////////
		// 红灯闪
		// /////////////////////////////////////////////////
		loopModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new FadeInModifier(2.2f), new DelayModifier(0.5f),
				new FadeOutModifier(2.2f)));
		this.lightSprites[0].registerEntityModifier(loopModifier);

		// /////////////////////////////////////////////////
		// 绿灯闪
		// /////////////////////////////////////////////////
		loopModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new FadeInModifier(1.8f), new DelayModifier(0.5f),
				new FadeOutModifier(1.8f)));
		this.lightSprites[1].registerEntityModifier(loopModifier);

		// /////////////////////////////////////////////////
		// 紫灯闪
		// /////////////////////////////////////////////////
		loopModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new FadeInModifier(2f), new DelayModifier(0.5f),
				new FadeOutModifier(2f)));
		this.lightSprites[2].registerEntityModifier(loopModifier);

		// /////////////////////////////////////////////////
		// 黄灯闪
		// /////////////////////////////////////////////////
		loopModifier = new LoopEntityModifier(new SequenceEntityModifier(
				new FadeInModifier(2.4f), new DelayModifier(0.5f),
				new FadeOutModifier(2.4f)));
		this.lightSprites[3].registerEntityModifier(loopModifier);
	}

	// Clears every modifier on each light, including the twinkle loops, so a following fade-out is
	// not fought by a running fade-in.
	private void stopLightsAnimation() {
		for (int i = 0; i < this.lightSprites.length; i++) {
			this.lightSprites[i].clearEntityModifiers();
		}
	}

	// The star display is a button whose right edge sits at x=622. Tapping it opens the shop.
	private void addLuckyStar() {
		this.luckyStarBtn = ButtonMaker.makeFromSingleImgFile(0, 0,
				"star_display", this.vertextBufferObjectManager);
		this.luckyStarBtn.setRightPositionX(622);
		this.luckyStarBtn.setCentrePositionY(54);
		this.attachChild(this.luckyStarBtn);
		this.luckyStarBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				goShopping();
			}
		});

		// The initial placeholder text reserves room for the longest count the label is expected
		// to show.
		this.luckyStarLabel = TextMaker.make("1234567890", "20white", 560f, 45f,
				HorizontalAlign.RIGHT, vertextBufferObjectManager);
		this.luckyStarLabel.setRightPositionX(560f);
		this.luckyStarLabel.setCentrePositionY(60f);
		// Standard alpha blending lets the label follow the alpha fades applied to the menu.
		this.luckyStarLabel.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The starting count is read from local storage. refreshLuckyStar later repeats this read
		// and the re-anchoring.
		this.luckyStarLabel.setText(String.valueOf(SPUtils
				.getLuckStarNum(activity)));
		this.luckyStarLabel.setRightPositionX(560);
		this.luckyStarLabel.setColor(0.67058825f, 0.14509805f, 0);
		this.attachChild(this.luckyStarLabel);
	}

	/** 打开公告页面 */
	private void showAnnouncement() {
		// Builds a full-screen dialog holding a JavaScript-enabled WebView. The progress bar stays
		// visible until onPageFinished hides it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity, R.style.dialogFull);
				View content = LayoutInflater.from(activity).inflate(
						R.layout.announcement, null);
				final WebView webView = (WebView) content
						.findViewById(R.id.announcement_webView);
				final ProgressBar loadingBar = (ProgressBar) content
						.findViewById(R.id.announcement_loadingBar);
				webView.getSettings().setJavaScriptEnabled(true);

				String url = "http://game.example/activity/indexsina.html";

				webView.loadUrl(url);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						loadingBar.setVisibility(View.GONE);
						super.onPageFinished(view, url);
					}
				});

				Button quitBtn = (Button) content
						.findViewById(R.id.announcement_quitBtn);
				// The quit button only dismisses the dialog. Nothing else on the menu changes.
				quitBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(content);
				dialog.show();
			}
		});
	}

	// Wall-clock time of the last accepted redeem dialog opening. showCDKey uses it as a
	// one-second debounce.
	private long lastCDKeyTime = 0;

	public void showCDKey() {
		long temp = System.currentTimeMillis();

		// A dialog opens only if at least 1000 ms have passed since the last one, or if the clock
		// went backwards. For example, with last = 5000, a tap at 5600 is ignored and a tap at
		// 6000 opens a dialog.
		if (temp - lastCDKeyTime >= 1000 || temp < lastCDKeyTime) {
			lastCDKeyTime = temp;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final Dialog dialog = new Dialog(activity,
							R.style.galrovelDialogFull);
					// Children are placed by absolute position. Every size and offset is given in
					// design units and converted to pixels by SizeHelper.
					final ClickThroughAbsoluteLayout contentView = new ClickThroughAbsoluteLayout(
							activity);
					dialog.setContentView(contentView);
					dialog.getWindow().setWindowAnimations(
							R.style.galrovelDialogAnimScale);

					ImageView bgView = new ImageView(activity);
					// 579 631
					bgView.setBackgroundResource(R.drawable.alert_tips_bg);
					// The background is 579x631 units, placed at (30, 265).
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(579),
							SizeHelper.yOGUnitToPixel(631),
							SizeHelper.xOGUnitToPixel(30),
							SizeHelper.yOGUnitToPixel(265));
					contentView.addView(bgView, params);

					Button closeBtn = new Button(activity);
					// 48 48
					closeBtn.setBackgroundResource(R.drawable.options_quit);
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(48),
							SizeHelper.yOGUnitToPixel(48),
							SizeHelper.xOGUnitToPixel(536),
							SizeHelper.yOGUnitToPixel(273));
					contentView.addView(closeBtn, params);

					ImageView tipsView = new ImageView(activity);
					// 389 61
					tipsView.setBackgroundResource(R.drawable.qhxyx);
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(389),
							SizeHelper.yOGUnitToPixel(61),
							SizeHelper.xOGUnitToPixel(127),
							SizeHelper.yOGUnitToPixel(344));
					contentView.addView(tipsView, params);

					tipsView = new ImageView(activity);
					// 399 135
					tipsView.setBackgroundResource(R.drawable.qhxyx_tips);
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(399),
							SizeHelper.yOGUnitToPixel(135),
							SizeHelper.xOGUnitToPixel(120),
							SizeHelper.yOGUnitToPixel(433));
					contentView.addView(tipsView, params);

					// The key field is 482 units wide and takes its natural height. Text size is
					// also converted from design units.
					final EditText cdKeyEditText = new EditText(activity);
					// 482
					cdKeyEditText.setBackgroundColor(Color.WHITE);
					cdKeyEditText.setTextColor(Color.RED);
					cdKeyEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							SizeHelper.xOGUnitToPixel(25));
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(482),
							ViewGroup.LayoutParams.WRAP_CONTENT,
							SizeHelper.xOGUnitToPixel(79),
							SizeHelper.yOGUnitToPixel(606));
					contentView.addView(cdKeyEditText, params);

					closeBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					Button lqBtn = new Button(activity);
					// 294 92
					lqBtn.setBackgroundResource(R.drawable.yellow_btn);
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(294),
							SizeHelper.yOGUnitToPixel(92),
							SizeHelper.xOGUnitToPixel(172),
							SizeHelper.yOGUnitToPixel(705));
					contentView.addView(lqBtn, params);

					ImageView lqView = new ImageView(activity);
					// 160 65
					lqView.setBackgroundResource(R.drawable.lq);
					params = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(160),
							SizeHelper.yOGUnitToPixel(65),
							SizeHelper.xOGUnitToPixel(240),
							SizeHelper.yOGUnitToPixel(715));
					contentView.addView(lqView, params);

					// The entered key is trimmed before sending, so an input of only spaces
					// reaches getStarsByCDKey as an empty string. The dialog is passed along so
					// that a successful reply can dismiss it.
					lqBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							TCAgent.onEvent(activity, "点击领取兑换码");
							getStarsByCDKey(dialog, cdKeyEditText.getText()
									.toString().trim());
						}
					});
					dialog.show();
				}
			});

		}
	}

	/**
	 * 根据CD-Key来获取幸运星
	 * 
	 * @param cdKey
	 */
	public void getStarsByCDKey(final Dialog dialog, final String cdKey) {
		// A tap while a request is pending only shows a toast. The flag is left as it is.
		if (isCDKeyinProgress) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "请等待本次兑换完成之后再执行下次兑换操作...",
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		} else {
			isCDKeyinProgress = true;
			// An empty key clears the flag at once so the user can retry, and no request is sent.
			if (cdKey.equals("")) {
				isCDKeyinProgress = false;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "输入的兑换码为空，请重新输入之后再点击领取",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The request is assembled and started on the UI thread.
						String gameID = ConfigValueHandler.getGameID(activity);
						String channelID = ConfigValueHandler
								.getChannel(activity);
						String deviceID = PhoneInfoHandler.getIMEI(activity);
						String gameVersion = InstalledAppInfoHandler
								.getAppVersionName(activity,
										activity.getPackageName());
						// The signature is the lowercase MD5 of gameID, channelID, deviceID, cdKey
						// and a fixed suffix, concatenated in that order. The timestamp is not
						// part of it.
						String sign = Encrypter
								.doMD5EncodeWithLowercase(gameID + channelID
										+ deviceID + cdKey + "SIGN_SALT_PLACEHOLDER");
						// Produces {"data": {gameID, channelID, device, devicetype "android",
						// gameVersion, cdkey, ts}, "sign": sign}, where ts is the current time in
						// milliseconds.
						final String cdkeyJSON = JSONBuilder
								.buildJSON(MapBuilder.buildMap(
										new String[] { "data", "sign" },
										new Object[] {
												MapBuilder
														.buildMap(
																new String[] {
																		"gameID",
																		"channelID",
																		"device",
																		"devicetype",
																		"gameVersion",
																		"cdkey",
																		"ts" },
																new String[] {
																		gameID,
																		channelID,
																		deviceID,
																		"android",
																		gameVersion,
																		cdKey,
																		String.valueOf(System
																				.currentTimeMillis()) }),
												sign })).toString();

						WebTaskHandler webTask = new WebTaskHandler(
								activity,
								new WebTask() {

									@Override
									public void doTask(String result, String msg) {
										// The flag is cleared before any branch, so every outcome
										// allows the next attempt.
										isCDKeyinProgress = false;
										// A null result means the exchange failed. The dialog
										// stays open so the user can try again.
										if (result == null) {
											// 服务器下载数据失败
											TCAgent.onEvent(activity, "领取兑换码失败");
											Toast.makeText(
													activity,
													"与服务器交互失败，兑换失败，请检查网络后重试...",
													Toast.LENGTH_SHORT).show();
										} else {
											// Any non-null reply closes the dialog, whether or not
											// the key turns out to be valid.
											TCAgent.onEvent(activity, "领取兑换码成功");
											if (dialog != null
													&& dialog.isShowing()) {
												dialog.dismiss();
											}
											// The trimmed reply is read as a star count. Text that
											// fails to parse leaves 0, which counts as an invalid
											// key. For example, "5" adds five stars, and a
											// non-numeric reply shows the invalid-code toast.
											int addStarNum = 0;
											try {
												addStarNum = Integer
														.parseInt(result.trim());
											} catch (Exception e) {
											}
											if (addStarNum > 0) {
												Toast.makeText(
														activity,
														"兑换成功，兑换数量：" + addStarNum,
														Toast.LENGTH_SHORT)
														.show();
												// The new total is the stored count plus the added
												// stars. It is written first, and refreshLuckyStar
												// then reads it back for the label.
												SPUtils.saveLuckStarNum(
														activity,
														SPUtils.getLuckStarNum(activity)
																+ addStarNum);
												refreshLuckyStar();
											} else {
												Toast.makeText(activity,
														"兑换失败，无效的兑换码",
														Toast.LENGTH_SHORT).show();
											}

										}
									}
								}, true, true, null,
								R.string.cd_key_handling, false, false);
						webTask.execute(WebParamsMapBuilder.buildParams(
								"https://game.example/cdkey/cdkey/cdkeyin.php",
								cdkeyJSON));
					}
				});
			}
		}
	}

	/**
	 * 刷新游戏界面上的数据展示视图
	 */
	public void refreshGameDataView() {
		// Rebuilds the archive from local data and pushes it through
		// setShowValueByLoadedArchiveInfo. That also resets savedHighScore and the continue-button
		// state.
		setShowValueByLoadedArchiveInfo(ArchiveInfoHandler
				.buildArchiveInfoFromLocal(activity));
	}

	// Shows the stored lucky-star count and keeps the label's right edge at x=560.
	private void refreshLuckyStar() {
		this.luckyStarLabel.setText(String.valueOf(SPUtils
				.getLuckStarNum(activity)));
		this.luckyStarLabel.setRightPositionX(560);
	}

	// rankView may still be null here if addRankView's runnable has not run yet, or if
	// removeRankView cleared it.
	public void onResume() {
		if (rankView != null) {
			rankView.onResume();
		}
		refreshLuckyStar();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (rankView != null) {
					rankView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// The best score is saved only mid-game. At other times savedHighScore has already been
	// persisted by whatever path ended the game.
	public void onPause() {
		if (mainScene.isGameOn()) {
			saveHighScore();
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (rankView != null) {
					rankView.setVisibility(View.GONE);
				}
			}
		});
	}

	// The display shows the larger of the saved best and the incoming score. For example, a saved
	// 800 with a score of 950 becomes 950, while a score of 700 keeps 800. Nothing is written to
	// storage here.
	public void receiveCurrentScore(int score) {
		if (this.savedHighScore < score) {
			savedHighScore = score;
		}
		this.highScoreLabel.setText(String.valueOf(this.savedHighScore));
	}

	private void addHighScoreLable() {
		// 历史最高字样
		this.highScoreTitle = new Text(0, 0, FontRes.getFont("30white"),
				"历史最高:", vertextBufferObjectManager);
		this.highScoreTitle.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.highScoreTitle.setLeftPositionX(15);
		this.highScoreTitle.setCentrePositionY(54);
		this.attachChild(this.highScoreTitle);

		// 历史最高分，来源于本地保存的存档
		this.savedHighScore = SPUtils.getHighScore(activity);
		LogUtils.v(TAG, "最高分：" + this.savedHighScore);
		// The long placeholder string reserves enough characters for large scores before the real
		// value is set.
		this.highScoreLabel = new Text(0f, 0f, FontRes.getFont("35white"),
				"0123456789100123456789", vertextBufferObjectManager);
		this.highScoreLabel.setText(String.valueOf(this.savedHighScore));
		this.highScoreLabel.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		this.highScoreLabel.setLeftPositionX(156);
		this.highScoreLabel.setCentrePositionY(54);
		this.highScoreLabel.setColor(0.99607843f, 0.8156863f, 0f);
		this.attachChild(this.highScoreLabel);
	}

	// Builds every menu button and its text sprite, then applies the same continue-button rule
	// used in setShowValueByLoadedArchiveInfo and enableAllBtns.
	private void addBtns() {
		// 添加按钮
		this.newGameBtn = new ButtonSprite(0, 0,
				RegionRes.getTextureRegion("yellow_btn"),
				vertextBufferObjectManager);
		this.newGameBtn.setCentrePosition(180, 831);
		// Touch is enabled here. disableAllBtns turns it off during the fade-out, and
		// enableAllBtns turns it back on.
		this.newGameBtn.setIgnoreTouch(false);
		this.newGameBtn.setScale(0.9f);
		this.newGameBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				TCAgent.onEvent(activity, "点击新游戏");
				doNewGame();
			}

		});

		// 添加文本图
		this.newGameTextSprite = SpriteMaker.makeSpriteWithSingleImageFile(
				"text_new_game", this.vertextBufferObjectManager);
		this.newGameTextSprite.setPosition(68, 799);
		this.newGameTextSprite.setScale(0.9f);

		this.continueGameTextSpriteYellow = SpriteMaker
				.makeSpriteWithSingleImageFile("text_continue_game",
						this.vertextBufferObjectManager);
		this.continueGameTextSpriteYellow.setPosition(360, 808);
		this.continueGameTextSpriteYellow.setScale(0.9f);

		this.continueGameTextSpriteWhite = SpriteMaker
				.makeSpriteWithSingleImageFile("text_continue_game_white",
						this.vertextBufferObjectManager);
		this.continueGameTextSpriteWhite.setPosition(360, 800);
		this.continueGameTextSpriteWhite.setScale(0.9f);

		// The continue button takes separate regions for the normal, pressed and disabled states.
		// setEnabled(false) therefore switches it to the disabled look.
		this.continueGameBtn = new ButtonSprite(0, 0,
				RegionRes.getRegion("btn_enable"),
				RegionRes.getRegion("btn_enable"),
				RegionRes.getRegion("btn_disable"),
				this.vertextBufferObjectManager);
		this.continueGameBtn.setCentrePosition(469, 831);
		this.continueGameBtn.setIgnoreTouch(false);
		this.continueGameBtn.setScale(0.9f);
		this.continueGameBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				TCAgent.onEvent(activity, "点击继续游戏");
				doResumeGame();
			}
		});

		this.mailBtn = new ButtonSprite(0, 0,
				RegionRes.getTextureRegion("btn_mail"),
				this.vertextBufferObjectManager);
		this.mailBtn.setCentrePosition(80, 910);
		this.mailBtn.setIgnoreTouch(false);
		this.mailBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				TCAgent.onEvent(activity, "点击邮箱");
				LogUtils.v(TAG, "showMail...");
				MailDialogBuilder.buildMainDialog(activity, mainScene);
			}
		});

		this.cdKeyBtn = new ButtonSprite(0, 0,
				RegionRes.getTextureRegion("btn_cdkey"),
				this.vertextBufferObjectManager);
		this.cdKeyBtn.setCentrePosition(240, 910);
		this.cdKeyBtn.setIgnoreTouch(false);
		this.cdKeyBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				TCAgent.onEvent(activity, "点击兑换码");
				LogUtils.v(TAG, "showCDKey...");
				showCDKey();
			}
		});

		this.announceBtn = new ButtonSprite(0, 0,
				RegionRes.getTextureRegion("btn_announcement"),
				this.vertextBufferObjectManager);
		this.announceBtn.setCentrePosition(400, 910);
		this.announceBtn.setIgnoreTouch(false);
		this.announceBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				TCAgent.onEvent(activity, "点击公告按钮");
				LogUtils.v(TAG, "showAnnouncement...");
				showAnnouncement();
			}
		});

		this.settingBtn = new ButtonSprite(0, 0,
				RegionRes.getTextureRegion("btn_setting"),
				this.vertextBufferObjectManager);
		this.settingBtn.setCentrePosition(560, 910);
		this.settingBtn.setIgnoreTouch(false);
		this.settingBtn.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				LogUtils.v(TAG, "showSetting...");
				SettingDialogBuilder.buildSettingDialog(activity, mainScene,
						false);
			}
		});

		// attach
		this.attachChild(this.newGameBtn);
		this.attachChild(this.continueGameBtn);
		this.attachChild(this.mailBtn);
		this.attachChild(this.cdKeyBtn);
		this.attachChild(this.announceBtn);
		this.attachChild(this.settingBtn);

		// 文本
		this.attachChild(this.newGameTextSprite);
		this.attachChild(this.continueGameTextSpriteYellow);
		this.attachChild(this.continueGameTextSpriteWhite);

		long currentScore = SPUtils.getCurrentScore(activity);
		// 如果当前分数为0，则“继续游戏”按钮置灰，不可用
		if (currentScore == 0) {
			this.continueGameBtn.setEnabled(false);
			this.continueGameTextSpriteYellow.setVisible(true);
			this.continueGameTextSpriteWhite.setVisible(false);
		} else {
			this.continueGameBtn.setEnabled(true);
			this.continueGameTextSpriteYellow.setVisible(false);
			this.continueGameTextSpriteWhite.setVisible(true);
		}
	}

	public void goShopping() {
		LogUtils.v(TAG, "展示商城界面");
		SoundUtils.playButtonClick();
		mainScene.startScene(ShopScene.class);
	}

	// Unlike doNewGame, this does not check isGameOn. It marks the game as running and starts the
	// fade with isNewGame false.
	public void doResumeGame() {
		SoundUtils.playButtonClick();
		LogUtils.v(TAG, "继续游戏");
		mainScene.setGameOn(true);
		disableAllBtns();
		fadeMenuLayerAndLoadGameLayer(false);
	}

	// Ignored while a game is running. With a non-zero saved score the user must first confirm
	// losing it. With no saved score the new game starts at once.
	public void doNewGame() {
		if (!mainScene.isGameOn()) {
			SoundUtils.playButtonClick();
			LogUtils.v(TAG, "新游戏");

			if (SPUtils.getCurrentScore(activity) != 0) {
				// 弹出dialog提醒用户
				showNewGameDialog();
			} else {
				// 进行新游戏的一些初始化操作，包括前一次游戏数据的清零等
				doNewGameStuff();
			}
		}
	}

	// OK dismisses the dialog and starts the new game. Cancel only dismisses it and leaves the
	// saved game in place.
	private void showNewGameDialog() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				final ClickThroughAbsoluteLayout contentView = new ClickThroughAbsoluteLayout(
						activity);
				dialog.setContentView(contentView);

				ImageView alertBG = new ImageView(activity);
				// 572 276
				alertBG.setBackgroundResource(R.drawable.ip_alert_bg);
				AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(572),
						SizeHelper.yOGUnitToPixel(276),
						SizeHelper.xOGUnitToPixel(34),
						SizeHelper.yOGUnitToPixel(342));
				contentView.addView(alertBG, params);

				TextView titleView = new TextView(activity);
				titleView.setTextColor(Color.WHITE);
				titleView.setText("存在游戏存档！");
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(40));
				params = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(572),
						SizeHelper.yOGUnitToPixel(80),
						SizeHelper.xOGUnitToPixel(34),
						SizeHelper.yOGUnitToPixel(379));
				titleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				contentView.addView(titleView, params);

				TextView subTitleView = new TextView(activity);
				subTitleView.setText("想要重新开始新游戏吗？");
				subTitleView.setTextColor(Color.WHITE);
				subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				params = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(572),
						SizeHelper.yOGUnitToPixel(80),
						SizeHelper.xOGUnitToPixel(34),
						SizeHelper.yOGUnitToPixel(439));
				subTitleView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				contentView.addView(subTitleView, params);

				Button okBtn = new Button(activity);
				okBtn.setText("确定");
				okBtn.setTextColor(Color.WHITE);
				okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				// 256 88
				okBtn.setBackgroundResource(R.drawable.ip_alert_ok);
				params = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(256),
						SizeHelper.yOGUnitToPixel(88),
						SizeHelper.xOGUnitToPixel(61),
						SizeHelper.yOGUnitToPixel(504));
				contentView.addView(okBtn, params);

				Button cancelBtn = new Button(activity);
				cancelBtn.setText("取消");
				cancelBtn.setTextColor(Color.WHITE);
				cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				cancelBtn.setBackgroundResource(R.drawable.ip_alert_cancel);
				params = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(256),
						SizeHelper.yOGUnitToPixel(88),
						SizeHelper.xOGUnitToPixel(326),
						SizeHelper.yOGUnitToPixel(504));
				contentView.addView(cancelBtn, params);

				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						doNewGameStuff();
					}
				});

				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				dialog.getWindow().setWindowAnimations(
						R.style.galrovelDialogAnimScale);
				dialog.show();
			}
		});

	}

	// Same effect as the OK button in showNewGameDialog, for the project's own dialog type.
	public void onNewGameDialogOK(com.galrovel.game.popstarog.custom.Dialog dialog) {
		dialog.dismiss();
		doNewGameStuff();
	}

	// Each button is both disabled and made to ignore touch, so taps during the blink and fade
	// cannot start a second action. enableAllBtns undoes every change made here.
	private void disableAllBtns() {
		newGameBtn.setEnabled(false);
		newGameBtn.setIgnoreTouch(true);
		continueGameBtn.setEnabled(false);
		continueGameBtn.setIgnoreTouch(true);
		mailBtn.setEnabled(false);
		mailBtn.setIgnoreTouch(true);
		cdKeyBtn.setEnabled(false);
		cdKeyBtn.setIgnoreTouch(true);
		announceBtn.setEnabled(false);
		announceBtn.setIgnoreTouch(true);
		settingBtn.setEnabled(false);
		settingBtn.setIgnoreTouch(true);
		luckyStarBtn.setEnabled(false);
		luckyStarBtn.setIgnoreTouch(true);
	}

	// Ordering matters here. Saved data is cleared and the game marked as running before the blink
	// starts. The menu fade begins only when the blink registered on newGameBtn finishes.
	private void doNewGameStuff() {
		// 前一次游戏数据清零
		mainScene.clearSavedGameData();
		// 标记游戏进行中
		mainScene.setGameOn(true);
		// 禁掉当前菜单层上的所有按钮
		disableAllBtns();
		// 新游戏按钮与文本闪烁
		LoopEntityModifier blinkModifier = BlinkModifierMaker.make(0.8f, 10);
		blinkModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				fadeMenuLayerAndLoadGameLayer(true);
			}
		});
		// Each entity gets its own modifier instance, because a modifier tracks its own progress.
		// The listener was added to the instance on newGameBtn.
		newGameBtn.registerEntityModifier(blinkModifier);
		newGameTextSprite.registerEntityModifier(blinkModifier.deepCopy());
	}

	// Removes blinks and pops before the fade-out modifiers are registered. Clearing afterwards
	// would remove the fades too.
	private void stopBtnsAnimation() {
		this.newGameBtn.clearEntityModifiers();
		this.newGameTextSprite.clearEntityModifiers();
		this.continueGameBtn.clearEntityModifiers();
		this.continueGameTextSpriteYellow.clearEntityModifiers();
		this.continueGameTextSpriteWhite.clearEntityModifiers();
		this.mailBtn.clearEntityModifiers();
		this.cdKeyBtn.clearEntityModifiers();
		this.announceBtn.clearEntityModifiers();
		this.settingBtn.clearEntityModifiers();
		this.mailNumBgSprite.clearEntityModifiers();
	}

	/**
	 * 菜单层产生渐出的动画
	 * 
	 * @param isNewGame
	 */
	private void fadeOutAllComponents(final boolean isNewGame) {
		// 霓虹灯渐变消失动画
		for (int i = 0; i < this.lightSprites.length; i++) {
			FadeOutModifier fadeOutModifier = new FadeOutModifier(0.5f);
			this.lightSprites[i].registerEntityModifier(fadeOutModifier);
		}

		// 其他按钮
		FadeOutModifier fadeOutModifier = new FadeOutModifier(1f);
		fadeOutModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				showGameLayer(isNewGame);
			}
		});
		this.newGameBtn.registerEntityModifier(fadeOutModifier);
		this.newGameTextSprite
				.registerEntityModifier(fadeOutModifier.deepCopy());
		this.continueGameBtn
				.registerEntityModifier(fadeOutModifier.deepCopy());
		this.continueGameTextSpriteYellow.registerEntityModifier(fadeOutModifier
				.deepCopy());
		this.continueGameTextSpriteWhite.registerEntityModifier(fadeOutModifier
				.deepCopy());
		this.mailBtn.registerEntityModifier(fadeOutModifier.deepCopy());
		this.cdKeyBtn.registerEntityModifier(fadeOutModifier.deepCopy());
		this.announceBtn.registerEntityModifier(fadeOutModifier.deepCopy());
		this.settingBtn.registerEntityModifier(fadeOutModifier.deepCopy());
		this.mailNumBgSprite.registerEntityModifier(fadeOutModifier
				.deepCopy());
		this.luckyStarBtn.registerEntityModifier(fadeOutModifier.deepCopy());
		this.luckyStarLabel.registerEntityModifier(fadeOutModifier.deepCopy());
		this.highScoreLabel.registerEntityModifier(fadeOutModifier.deepCopy());
		this.highScoreTitle.registerEntityModifier(fadeOutModifier.deepCopy());
		this.highScoreLabel.registerEntityModifier(fadeOutModifier.deepCopy());

		// The rank view fades to alpha 0 over 1000 ms and is switched to click-through mode.
		// fadeInAllFadedOutComponents restores both.
		ViewPropertyAnimator.animate(rankView).setDuration(1000).alpha(0);
		rankView.enableClickThrough();
	}

	// Hands control to the main scene, either to start a fresh game or to resume the saved one.
	public void showGameLayer(boolean isNewGame) {
		if (isNewGame) {
			mainScene.doNewGameStuff();
		} else {
			mainScene.doContinueGameStuff();
		}
	}

	// Existing animations are cleared before the fade-out is registered. The reverse order would
	// wipe the fade, so its listener would never call showGameLayer.
	public void fadeMenuLayerAndLoadGameLayer(final boolean isNewGame) {
		this.stopBtnsAnimation();
		stopLightsAnimation();
		fadeOutAllComponents(isNewGame);
	}

	/**
	 * 显示主菜单
	 */
	public void showMainMenu(boolean isSaveData) {

		SinaReportServiceStarter.startSinaScoreReportService(activity);

		allComponentsStopActions();
		if (isSaveData) {
			saveHighScore();
		}
		SoundUtils.playStart();
		refreshLuckyStar();
		startLightTwinkleAction();
		fadeInAllFadedOutComponents();
		enableAllBtns();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// rankView is dereferenced without a null check here, so it must already have been
				// created by addRankView's runnable.
				rankView.afterShowMainMenuRefreshRankListView();
			}
		});

		SinaReportServiceStarter.startSinaArchiveReportService(activity);
	}

	// Unlike stopBtnsAnimation, this also clears the score and lucky-star labels and the star
	// button. None of the lights are touched.
	private void allComponentsStopActions() {
		newGameBtn.clearEntityModifiers();
		newGameTextSprite.clearEntityModifiers();
		continueGameBtn.clearEntityModifiers();
		continueGameTextSpriteYellow.clearEntityModifiers();
		continueGameTextSpriteWhite.clearEntityModifiers();
		mailBtn.clearEntityModifiers();
		cdKeyBtn.clearEntityModifiers();
		announceBtn.clearEntityModifiers();
		settingBtn.clearEntityModifiers();
		mailNumBgSprite.clearEntityModifiers();
		highScoreLabel.clearEntityModifiers();
		highScoreTitle.clearEntityModifiers();
		luckyStarBtn.clearEntityModifiers();
		luckyStarLabel.clearEntityModifiers();
	}

	/**
	 * 开启menuLayer上所有的按钮
	 */
	private void enableAllBtns() {
		newGameBtn.setEnabled(true);
		newGameBtn.setIgnoreTouch(false);
		continueGameBtn.setEnabled(true);
		continueGameBtn.setIgnoreTouch(false);
		mailBtn.setEnabled(true);
		mailBtn.setIgnoreTouch(false);
		cdKeyBtn.setEnabled(true);
		cdKeyBtn.setIgnoreTouch(false);
		announceBtn.setEnabled(true);
		announceBtn.setIgnoreTouch(false);
		settingBtn.setEnabled(true);
		settingBtn.setIgnoreTouch(false);
		luckyStarBtn.setEnabled(true);
		luckyStarBtn.setIgnoreTouch(false);

		if (SPUtils.getCurrentScore(activity) == 0) {
			LogUtils.v(TAG, "当前分数为0，继续游戏按钮为disable");
			continueGameBtn.setEnabled(false);
			this.continueGameTextSpriteYellow.setVisible(true);
			this.continueGameTextSpriteWhite.setVisible(false);
		} else {
			this.continueGameTextSpriteYellow.setVisible(false);
			this.continueGameTextSpriteWhite.setVisible(true);
		}
	}

	/**
	 * fadein
	 */
	private void fadeInAllFadedOutComponents() {
		FadeInModifier fadeInModifier = new FadeInModifier(0.5f);
		newGameBtn.registerEntityModifier(fadeInModifier);
		newGameTextSprite.registerEntityModifier(fadeInModifier.deepCopy());
		continueGameBtn.registerEntityModifier(fadeInModifier.deepCopy());
		continueGameTextSpriteYellow.registerEntityModifier(fadeInModifier
				.deepCopy());
		continueGameTextSpriteWhite.registerEntityModifier(fadeInModifier
				.deepCopy());
		mailBtn.registerEntityModifier(fadeInModifier.deepCopy());
		cdKeyBtn.registerEntityModifier(fadeInModifier.deepCopy());
		announceBtn.registerEntityModifier(fadeInModifier.deepCopy());
		settingBtn.registerEntityModifier(fadeInModifier.deepCopy());
		mailNumBgSprite.registerEntityModifier(fadeInModifier.deepCopy());
		highScoreLabel.registerEntityModifier(fadeInModifier.deepCopy());
		highScoreTitle.registerEntityModifier(fadeInModifier.deepCopy());
		luckyStarBtn.registerEntityModifier(fadeInModifier.deepCopy());
		luckyStarLabel.registerEntityModifier(fadeInModifier.deepCopy());

		ViewPropertyAnimator.animate(rankView).setDuration(500).alpha(1);
		rankView.disableClickThrough();

	}

	/**
	 * 保存历史最高分数据至本地
	 */
	public void saveHighScore() {
		LogUtils.v(TAG, "保存最高分");
		SPUtils.saveHighScore(activity, this.savedHighScore);
		this.highScoreLabel.setText(String.valueOf(this.savedHighScore));
	}

	// Only a strictly higher score is stored and shown. For example, with 1200 saved, 1500 is
	// written and displayed, while 1200 or less changes nothing.
	public void setAndSaveHighScore(long highScore) {
		if (highScore > this.savedHighScore) {
			this.savedHighScore = highScore;
			SPUtils.saveHighScore(activity, this.savedHighScore);
			this.highScoreLabel.setText(String.valueOf(this.savedHighScore));
		}

	}

}
