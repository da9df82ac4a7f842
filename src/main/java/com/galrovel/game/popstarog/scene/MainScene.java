/*
 * Builds the main screen by stacking a background, firework particles, a menu layer and a game
 * layer, then plays the start sound, starts the archive report service, and may open the sign
 * dialog and a pending web notification. A per-frame update handler advances every live firework
 * and detaches and disposes expired ones. The isGameOn flag routes the back key: while a game is
 * on it goes to the menu, otherwise to the exit confirmation. Resume and pause are forwarded to
 * both layers in the same order.
 */
package com.galrovel.game.popstarog.scene;

import android.app.Activity;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.orange.content.SceneBundle;
import com.orange.engine.handler.IUpdateHandler;
import com.orange.entity.IEntity;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.modifier.IEntityModifier;
import com.orange.entity.sprite.Sprite;
import com.orange.opengl.vbo.VertexBufferObjectManager;
import com.orange.util.modifier.IModifier;
import com.sina.mgp.sdk.controller.notification.WebViewNotification;
import com.galrovel.game.popstarog.custom.CustomBaseScene;
import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.layer.MenuLayer;
import com.galrovel.game.popstarog.particle.FireworkParticle;
import com.galrovel.game.popstarog.particle.FireworkParticleMaker;
import com.galrovel.game.popstarog.primitiveui.ExitConfirmDialogBuilder;
import com.galrovel.game.popstarog.primitiveui.SignDialogBuilder;
import com.galrovel.game.popstarog.utils.MathUtils;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaReportServiceStarter;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.SpriteMaker;
import com.galrovel.game.popstarog.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainScene extends CustomBaseScene{
	private static final String TAG = "MainScene";
	/**
	 * Caps how many fireworks one showFireworks call schedules; for example, a request for 30
	 * schedules only 20.
	 */
	private static final int MAX_FIREWORKS = 20;
	private Random random = new Random();
	private VertexBufferObjectManager vertexBufferObjectManager;
	private GameLayer gameLayer;
	private MenuLayer menuLayer;

	/**
	 * Set from outside through setGameOn and cleared only by the menu paths below when the game
	 * layer is not in hammer state.
	 */
	private boolean isGameOn = false;

	//正在播放的烟花粒子的引用
	private List<FireworkParticle> fireworkParticleList = new ArrayList<FireworkParticle>();

	/**
	 * Result code that onSceneResult answers by returning to the menu; other result codes are
	 * ignored there.
	 */
	public static final int GO_MAIN_MENU = 10;

	@Override
	public void onSceneCreate(SceneBundle data) {
		super.onSceneCreate(data);


		// The 640 by 960 size matches the x and y ranges used for firework placement in
		// doShowFireworks.
		setSize(640.0F, 960.0F);
		LogUtils.v(TAG, "onSceneCreate...");
		vertexBufferObjectManager = this.getVertexBufferObjectManager();
		addBg();

		// Schedules 8 fireworks, the first exactly 1 second after creation and the rest later at
		// random.
		showFireworks(1, 8);

		gameLayer = new GameLayer(this);
		menuLayer = new MenuLayer(this);
		// The menu layer is attached before the game layer, so the game layer is drawn above it.
		attachChild(menuLayer);
		attachChild(gameLayer);


		SoundUtils.playStart();
		reportArchiveInfo();
		judgeIfShouldShowSign();
		showBBS();
		addFPSText();

		//使粒子特效在每帧绘制，避免出现一闪一闪的问题
		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs once per frame, so particles advance by real elapsed seconds and expire on
				// time.
				updateFireworkParticleList(pSecondsElapsed);
			}
		});
	}

	public void removeNativeViews(){
		menuLayer.removeRankView();
	}

	/**
	 * 弹出邮箱容器
	 */
	public void checkMailBox(){
		menuLayer.checkMailbox();
	}

	/**
	 * 设置邮箱上未读邮件的个数
	 */
	public void setMailIndicatorNum(int num){
		menuLayer.setMailIndicatorNum(num);
	}

	/**
	 * Removing an element shifts later items down, so i is decremented to re-examine the same
	 * index. With [a, b, c], if a expires at i=0 it is removed, i becomes -1 then 0, and b is
	 * checked next rather than skipped.
	 */
	private void updateFireworkParticleList(float delta){
		for(int i = 0; i < fireworkParticleList.size();i++){
			FireworkParticle fireworkParticle = fireworkParticleList.get(i);
			fireworkParticle.addDelta(delta);
			if(fireworkParticle.isExpire()){
				fireworkParticle.detachSelf();//脱离容器，若还有粒子未消亡，前切换场景总是奔溃
				fireworkParticle.dispose();
				fireworkParticleList.remove(i);
				i--;
			}
		}
	}

	private void addFPSText(){
	}

	public void afterSinaLoginOrLogout(){
		menuLayer.refreshGameDataView();
	}

	/**
	 * 若存在需要播放的公告则展示之
	 */
	private void showBBS(){
		// When a notification exists, it is shown through the Activity's runOnUiThread rather than
		// directly from this scene code.
		if(WebViewNotification.getInstance().hasNotification(getActivity())){
			LogUtils.v(TAG, "有公告需要进行展示...");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WebViewNotification.getInstance().showNotification(getActivity());
				}
			});
		}else{
			LogUtils.v(TAG, "没有需要展示的公告...");
		}
	}

	// 开启新浪存档信息上报服务
	public void reportArchiveInfo() {
		SinaReportServiceStarter.startSinaArchiveReportService(getActivity());
	}

	private void judgeIfShouldShowSign(){
		LogUtils.v(TAG, "reportArchiveInfo成功，根据取到的签到时间判断今天是否需要弹出签到对话框...");
		Activity activity = getActivity();
		long currentTime = System.currentTimeMillis();
		long signDate = SPUtils.getSinaSignTime(activity);
		// The dialog opens only when the stored sign time falls on a different day from now and
		// Utils.isLoginAndNoExpires reports true for the activity.
		if(Utils.isSameDay(currentTime, signDate) == false  && Utils.isLoginAndNoExpires(activity)){
			LogUtils.v(TAG, "需要弹出签到对话框...");
			SignDialogBuilder.buildSignDialog(activity, this);
		}else{
			LogUtils.v(TAG, "今天已经签到过了...");
		}
	}

	@Override
	public void onSceneDestroy() {
		super.onSceneDestroy();
	}

	public void notifyCurrentScore(int score){
		menuLayer.receiveCurrentScore(score);
	}

	public void setGameOn(boolean isGameOn) {
		this.isGameOn = isGameOn;
	}

	public boolean isGameOn() {
		return isGameOn;
	}

	@Override
	public void onSceneResume() {
		super.onSceneResume();
		LogUtils.v(TAG, "onSceneResume...");
		menuLayer.onResume();
		gameLayer.onResume();
	}

	@Override
	public void onScenePause() {
		super.onScenePause();
		LogUtils.v(TAG, "onScenePause...");
		menuLayer.onPause();
		gameLayer.onPause();
	}

	private void addBg() {
		Sprite bg = SpriteMaker.makeSpriteWithSingleImageFile("bg", vertexBufferObjectManager);
		bg.setPosition(0, 0);
		attachChild(bg);
	}

	public void showFireworks(float delayTime, int fireworkNum){
		int num = Math.min(fireworkNum, MAX_FIREWORKS);
		for(int i = 0; i < num ; i++){
			float delayTimeExtra = 0;
			// The first firework waits exactly delayTime. Each later one adds a value from
			// MathUtils.getValue between 0 and 50000, scaled by 0.0001 to at most 5 seconds; for
			// example, 12345 gives 1.2345, so 2.2345 seconds with delayTime 1.
			if(i != 0){
				delayTimeExtra = MathUtils.getValue(random, 0, 50000) * 0.0001f;
			}
			delayTimeExtra += delayTime;
			DelayModifier delayModifier = new DelayModifier(delayTimeExtra, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					doShowFireworks();
				}
			});
			// Each delay modifier spawns one firework through doShowFireworks when it finishes.
			registerEntityModifier(delayModifier);
		}
	}

	public void doShowFireworks(){
		int soundType = MathUtils.getValue(random, 1, 3);//随机得到这次的放烟花的音效
		int type = MathUtils.getValue(random, 0, 4);//随机得到这次的烟花类型
		// Positions are drawn from x 80 to 560 and y 200 to 440, keeping bursts away from the
		// 640-wide edges.
		int x = MathUtils.getValue(random, 80, 640 - 80);//随机得到其x轴坐标点
		int y = MathUtils.getValue(random, 200, 600 - 160);//随机得到其y轴坐标点
		FireworkParticle fp = FireworkParticleMaker.make(getVertexBufferObjectManager(), x, y, type);
		fp.setPosition(x, y);
		attachChild(fp, 1);
		// Registering the particle in the list lets the per-frame handler advance it and reclaim
		// it once expired.
		fireworkParticleList.add(fp);
		SoundUtils.playFireWork(soundType);
	}

	@Override
	public void onBackKeyDown() {
		if(isGameOn == true){
			showMenu();
		}else{
			showExitConfirmDialog();
		}
	}

	public void showMenu() {
		// Does nothing unless a game is on and the game layer is not showing a result. In hammer
		// state only the game layer's menu is shown and isGameOn stays true.
		if (isGameOn == true && gameLayer.isInResultState() == false) {
			if(gameLayer.isInHammerState() == false){
				gameLayer.showMainMenu(true);
				menuLayer.showMainMenu(true);
				isGameOn = false;
			}else{
				gameLayer.showMainMenu(true);
			}
		}
	}

	/**
	 * Same flow as showMenu, but passes false instead of true to both layers' showMainMenu.
	 */
	public void showMenuAndNoSaveCurrentData() {
		if (isGameOn == true && gameLayer.isInResultState() == false) {
			if(gameLayer.isInHammerState() == false){
				gameLayer.showMainMenu(false);
				menuLayer.showMainMenu(false);
				isGameOn = false;
			}else{
				gameLayer.showMainMenu(false);
			}
		}
	}


	public void doNewGameStuff(){
		gameLayer.doNewGameStuff();
	}

	public void doContinueGameStuff(){
		gameLayer.doContinueGameStuff();
	}

	public void clearSavedGameData(){
		gameLayer.clearStageAndScoreData();
	}

	private void showExitConfirmDialog(){
		ExitConfirmDialogBuilder.buildExitConfirmDialog(getActivity(), this);
	}

	@Override
	public void onSceneResult(final int requestCode,final int resultCode, SceneBundle data) {
		super.onSceneResult(requestCode, resultCode, data);
		if(resultCode == GO_MAIN_MENU){
			showMenu();
		}
	}
}
