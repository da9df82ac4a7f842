/*
 * Main game activity. onCreate sets up the Sina session before the base class runs, then payment
 * SDKs, push, analytics and both report services, records the screen size once layout happens, and
 * asks the server whether an update is needed. The engine callbacks set a fixed portrait 640 by
 * 960 camera, load sounds, textures and named fonts, and then start the splash scene. pay picks
 * carrier billing when a SIM is available, otherwise Sina pay when logged in, and otherwise fails
 * at once. Every outcome reaches PayCallback as state 1 for success, or 2 or 3 for failure.
 */
package com.galrovel.game.popstarog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import com.chinaMobile.MobileAgent;
import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.PhoneInfoHandler;
import com.mgp.android.account.AccountManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.orange.engine.Engine;
import com.orange.engine.camera.Camera;
import com.orange.engine.camera.ZoomCamera;
import com.orange.engine.options.EngineOptions;
import com.orange.engine.options.PixelPerfectEngineOptions;
import com.orange.engine.options.ScreenOrientation;
import com.orange.engine.options.resolutionpolicy.FillResolutionPolicy;
import com.orange.res.FontRes;
import com.orange.ui.activity.GameActivity;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.PayApiV2;
import com.sina.mgp.sdk.api.SystemAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.sina.mgp.sdk.api.listener.PayV2Listener;
import com.sina.mgp.sdk.utils.PayUtil;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.android.sdk.notify.GalrovelNotifier;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.pay.PayCallback;
import com.galrovel.game.popstarog.primitiveui.SinaConfirmDialogBuilder;
import com.galrovel.game.popstarog.scene.SinaSplashScene;
import com.galrovel.game.popstarog.utils.ConfigValueHandler;
import com.galrovel.game.popstarog.utils.ResourceManager;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaReportServiceStarter;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class PopStar extends GameActivity {

	private static final String TAG = "PopStar";

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Runs before super.onCreate, so the session exists before any code the base class runs
		// during creation.
		Session.initSession(getApplicationContext());
		super.onCreate(pSavedInstanceState);

		initPay();
		initPush();
		initTalkingData();
		
		// 启动上报服务
		SinaReportServiceStarter.startSinaScoreReportService(this);
		SinaReportServiceStarter.startSinaArchiveReportService(this);
		
		// 获取屏幕尺寸
		getRenderLayout().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Display display = getWindowManager().getDefaultDisplay();
						 GameConstants.screen_width = display.getWidth();
						 GameConstants.screen_height = display.getHeight();
						 initImageLoader();
						LogUtils.v(
						TAG,
						"屏幕尺寸：" + GameConstants.screen_width
						+ "," + GameConstants.screen_height
						);
					}
				});
		
		checkForUpdate();
	}
	
	/**
	 * Asks the Sina system API for version info and shows a dialog only when "updateFlag" parses
	 * as true; an error is only logged.
	 */
	private void checkForUpdate() {
		new SystemAPI().checkVersion(this, new WeiboListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(final String errorMessage) {
				LogUtils.v(TAG, "检查更新失败...");
			}

			@Override
			public void onComplete(final String response) {
				LogUtils.v(TAG, "检查更新成功...");

				JSONObject jObject = JSONParser.buildJSON(response);
				// Anything other than "true" (case ignored), including a missing value, means no
				// update. Only an updateType of 1 makes the update forced; a missing or non-numeric
				// one counts as 0.
				boolean isShouldUpdate = Boolean.parseBoolean(JSONParser.getValueFromJSONObject(jObject, "updateFlag"));
				int updateTyp = 0;
				try {
					updateTyp = Integer.parseInt(JSONParser.getValueFromJSONObject(jObject, "updateType")); // 1表示强制升级
				} catch (NumberFormatException e) {
				}
				// For example, "updateType":"1" gives a forced update and "2" an optional one.
				boolean isForceUpdate = (updateTyp == 1 ? true : false);
				String content = JSONParser.getValueFromJSONObject(jObject, "updateContent");
				final String url = JSONParser.getValueFromJSONObject(jObject, "downloadurl");

				if (isShouldUpdate) { // 需要更新
					LogUtils.v(TAG, "新浪后台有配置新版本，需要提示进行更新...");

					// The first button starts the download and the second button either quits or
					// closes the dialog, depending on isForceUpdate.
					final Dialog updateDialog = new Dialog(PopStar.this, R.style.galrovelDialogFull);
					SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(
							PopStar.this,
							updateDialog,
							"进行更新", 
							isForceUpdate ? "退出" : "暂不进行更新", 
							content, 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									updateDialog.dismiss();
									
									// UpdateService receives the download address in the "url"
									// extra.
									Intent updateIntent = new Intent(getApplicationContext(), UpdateService.class);
									updateIntent.putExtra("url", url);
									startService(updateIntent);
								}
							}, 
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (isForceUpdate) {
										updateDialog.dismiss();
										// finish alone would leave the process running;
										// System.exit(0) then ends it, so a forced update cannot
										// be skipped by staying in the game.
										finish();
										System.exit(0);
									} else {
										updateDialog.dismiss();
									}
								}
							});
				}
			}
		});
		
	}

	/**
	 * Sets up the MM Purchase singleton that pay later reuses, and registers Sina pay with the
	 * application context.
	 */
	private void initPay() {
		// 初始化计费
		Purchase purchase = Purchase.getInstance();
		
		String appID = "YOUR_MM_APP_ID";
		String appKey = "YOUR_MM_APP_KEY";
		LogUtils.v(TAG, "mminit:[appID:" + appID + "]");
		// 由接口方提供
		purchase.setAppInfo(appID, appKey, 1);
		// 初始化方法
		purchase.init(this, new OnPurchaseListener() {
			@Override
			public void onAfterApply() {
			}

			@Override
			public void onAfterDownload() {
			}

			@Override
			public void onBeforeApply() {
			}

			@Override
			public void onBeforeDownload() {
			}

			@Override
			public void onBillingFinish(int code, HashMap arg1) {
			}

			@Override
			public void onInitFinish(int code) {
			}

			@Override
			public void onQueryFinish(int code, HashMap arg1) {
			}

			@Override
			public void onUnsubscribeFinish(int code) {
			}
		});

		// 初始化新浪支付
		PayUtil.register(getApplicationContext(), "YOUR_SINA_PAY_APP_KEY");
	}

	private void initPush() {
		GalrovelNotifier.startWork(getApplicationContext());
	}
	
	/**
	 * Analytics events are tagged with the channel read from ConfigValueHandler.
	 */
	private void initTalkingData() {
		TCAgent.init(getApplicationContext(), "YOUR_TALKINGDATA_APP_ID", ConfigValueHandler.getChannel(getApplicationContext()));
	}
	
	/**
	 * Called only from the layout listener, after the screen size has been stored. Images are
	 * cached both in memory and on disk, with MD5-based file names and a disk limit of 100 × 1024
	 * × 1024 = 104,857,600 bytes. Corners are rounded by SizeHelper's conversion of 10 units.
	 * Thread priority is NORM_PRIORITY − 2, which is 5 − 2 = 3, so loads run below normal threads.
	 * LIFO order loads the most recently requested image first.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024) // 100 MiB
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisk(true).considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(SizeHelper.xOGUnitToPixel(10)))
								.build())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * The analytics event is logged before any check, so it counts requests that later fail. The
	 * payment choice runs on the UI thread, so callers may call pay from any thread.
	 */
	public void pay(final String goodsCode, final int goodsNum, final int goodsPrice, final PayCallback callback) {
		TCAgent.onEvent(PopStar.this, "支付sdk_请求支付");
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (PhoneInfoHandler.isSIMAvaliable(getApplicationContext())) {
					LogUtils.v(TAG, "sim卡可用，使用sim卡进行支付...");
					
					Purchase purchase = Purchase.getInstance();
					// In this branch only goodsCode selects what is bought; goodsNum and
					// goodsPrice are not used.
					purchase.order(PopStar.this, goodsCode, 1, "0", false,
							new OnPurchaseListener() {
								@Override
								public void onAfterApply() {
								}

								@Override
								public void onAfterDownload() {
								}

								@Override
								public void onBeforeApply() {
								}

								@Override
								public void onBeforeDownload() {
								}

								@Override
								public void onBillingFinish(int code,
										HashMap arg1) {
									int payState = 0;
									String payResult = "";
									
									// Codes 102, 104 and 1001 give state 1, and any other code
									// gives state 3. The other branches report failure as 2, so
									// callers must treat both 2 and 3 as failure.
									if (code == 102 || code == 104 || code == 1001) {
										payState = 1;
										payResult = "购买成功," + arg1;
										
										// 该计费点购买后设置已购买
										if (goodsCode.equals("30000851468507")) {
											SPUtils.setCentPointAlreadyBuy(PopStar.this);
										}
									} else {
										payState = 3;
										payResult = "购买失败," + arg1;
									}
									
									// With a null callback the result is dropped after billing
									// finishes, here and in every branch below.
									if (callback != null) {
										LogUtils.v(TAG, "callback");

										callback.callback(payState, payResult);
									}
								}

								@Override
								public void onInitFinish(int code) {
								}

								@Override
								public void onQueryFinish(int code, HashMap arg1) {
								}

								@Override
								public void onUnsubscribeFinish(int code) {
								}
							});
					
				} else if (Utils.isLoginAndNoExpires(getApplicationContext())) { // 已登录，且没过期
					LogUtils.v(TAG, "使用新浪sdk提供的支付功能进行支付...");
					
					PayApiV2 api = new PayApiV2();
					// The price goes in as a string, and goodsNum forms both the name and the
					// description: goodsNum 5 gives "5个幸运星".
					api.pay(PopStar.this, String.valueOf(goodsPrice), goodsNum + "个幸运星", goodsNum + "个幸运星", new PayV2Listener() {
						
						@Override
						public void onPaySucess(String response) {
							if (callback != null) {
								LogUtils.v(TAG, "callback");

								callback.callback(1, "购买成功，" + response);
							}
						}
						
						@Override
						public void onPayError(int errorcode, String message) {
							if (callback != null) {
								LogUtils.v(TAG, "callback");

								callback.callback(2, "购买失败，" + message);
							}
						}
					});
				} else { // 没有支付方式
					if (callback != null) {
						LogUtils.v(TAG, "callback");

						callback.callback(2, "没有可用支付方式");
					}
				}
			}
		});
	}

	/**
	 * Pauses both analytics sessions after the base class; onResume resumes them in the same
	 * order.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		MobileAgent.onPause(this);
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		MobileAgent.onResume(this);
	}

	@Override
	protected PixelPerfectEngineOptions onCreatePixelPerfectEngineOptions() {
		LogUtils.v(TAG, "onCreatePixelPerfectEngineOptions...");

		PixelPerfectEngineOptions pixelPerfectEngineOptions = new PixelPerfectEngineOptions(
				this, ZoomCamera.class);
		return pixelPerfectEngineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Game coordinates span 640 wide by 960 tall in fixed portrait, and the fill policy maps
		// this space onto the screen.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				new Camera(0, 0, 640, 960));

		// Single touch only; sound effects and music are both enabled.
		engineOptions.getTouchOptions().setNeedsMultiTouch(false);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getRenderOptions().setDithering(true);

		return engineOptions;
	}

	/**
	 * Sounds are preloaded first, then splash, main scene and hammer textures, then fonts. Each
	 * font is registered under the name given as its last argument, with the texture size given by
	 * the first two arguments.
	 */
	@Override
	protected void onLoadResources() {
		LogUtils.v(TAG, "onLoadResources...");

		// 预加载声音
		SoundUtils.preLoad();
		// Sounds load even when audio is off; the saved setting only picks volume 1 or 0.
		SoundUtils.setVolumn(SPUtils.isAudioOpen(getApplicationContext()) ? 1
				: 0);

		// 加载启动界面资源
		ResourceManager.loadSplashTextures();

		ResourceManager.loadMainSceneResources();
		
		ResourceManager.loadHammerTextures();

		// 加载字体
		GameConstants.typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
		FontRes.loadFont(
				512,
				256,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 30,
				true, Color.WHITE, "30white");
		FontRes.loadFont(
				128,
				128,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 20,
				true, Color.WHITE, "20white");
		FontRes.loadFont(
				256,
				256,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 25,
				true, Color.WHITE, "25white");
		FontRes.loadFont(
				128,
				128,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 25,
				true, Color.WHITE, "cdkey");
		// The two systemFont entries use the platform default typeface instead of the asset font.
		FontRes.loadFont(128, 128,
				Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 40, true,
				Color.WHITE, "systemFont40");
		FontRes.loadFont(256, 256,
				Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 30, true,
				Color.WHITE, "systemFont30");
		FontRes.loadFont(
				256,
				256,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 35,
				true, Color.WHITE, "35white");
		FontRes.loadFont(
				512,
				512,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 50,
				true, Color.WHITE, "moveStage");
		// currentScoreFont is the only yellow font, rgb(254, 239, 0); all others are white.
		FontRes.loadFont(128, 128,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 45,
				true, Color.rgb(254, 239, 0), "currentScoreFont");
		FontRes.loadFont(256, 256,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 100,
				true, Color.WHITE, "100white");
		FontRes.loadFont(256, 256,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 50,
				true, Color.WHITE, "50white");
		FontRes.loadFont(
				128,
				128,
				Typeface.createFromAsset(getAssets(), "fonts/font.ttf"), 40,
				true, Color.WHITE, "40white");
	}

	/**
	 * Starts the splash scene, whose fonts and textures were loaded in onLoadResources.
	 */
	@Override
	protected void onLoadComplete() {
		LogUtils.v(TAG, "onLoadComplete...");

		startScene(SinaSplashScene.class);
	}

	/**
	 * Every activity result is passed to AccountManager's authorizeCallBack after the base class
	 * handles it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AccountManager.getInstance().authorizeCallBack(requestCode, resultCode, data);
	}
	
}
