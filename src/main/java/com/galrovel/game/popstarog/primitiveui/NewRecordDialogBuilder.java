/*
 * Builds and shows the full-screen result card after a round: the stage, the score, the best
 * score, the Weibo nickname and avatar, and an optional record badge, with Back and Share buttons.
 * buildNewRecordDialog pauses the scene on the caller's thread and then builds every view on the
 * UI thread. The card's content sits in captureLayout. The buttons sit in the outer contentView,
 * so they stay out of the screenshot. Back ends the game, while Share either calls doShare
 * directly or first runs the Sina login flow. doShare dismisses the card and resumes the scene,
 * then captures captureLayout to a PNG in the background when SD storage is available, and finally
 * opens the Weibo share dialog with the file name or null.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.elralix.android.e7appsdk.utils.SDHandler;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.entity.scene.Scene;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.game.popstarog.utils.ViewCapturer;
import com.galrovel.popstar.sina.R;

import java.io.File;

/**
 * 构建新纪录时候的对话框
 *
 */
public class NewRecordDialogBuilder {

	/**
	 * Tag passed to LogUtils for the verbose logs below.
	 */
	private static final String TAG = "NewRecordDialogBuilder"; // 调试标签

	/**
	 * The scene is paused at once on the calling thread, before the dialog exists, and stays
	 * paused until a button path resumes it. isNewRecord only decides whether the badge image is
	 * added.
	 */
	public static void buildNewRecordDialog(final Activity activity, final Scene scene, final GameLayer gameLayer,
			final int score, final int stage, final boolean isNewRecord) {

		// 暂停游戏
		scene.onScenePause();

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// dialog, captureLayout, nickNameView and avatarView are final because the click
				// listeners and login callbacks below capture them and act on them later.
				final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
				final ClickThroughAbsoluteLayout contentView = new ClickThroughAbsoluteLayout(activity);
				dialog.setContentView(contentView);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
				// Not cancelable, so the back key cannot close the card and leave the scene
				// paused. Only the two buttons lead out.
				dialog.setCancelable(false);

				// This font is used only by the two buttons. The text inside the card uses the
				// shared GameConstants.typeFace.
				Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/font.ttf");

				// 用于截图的绝对布局
				final AbsoluteLayout captureLayout = new AbsoluteLayout(activity);
				// Sizes are design units converted to pixels per axis by SizeHelper, and
				// AbsoluteLayout params are (width, height, x, y). The card is therefore 559×682
				// units placed at (37, 85).
				LayoutParams params = new LayoutParams(SizeHelper.xOGUnitToPixel(559), SizeHelper.yOGUnitToPixel(682),
						SizeHelper.xOGUnitToPixel(37), SizeHelper.yOGUnitToPixel(85));
				captureLayout.setBackgroundResource(R.drawable.new_record);
				contentView.addView(captureLayout, params);
				
				final ImageView avatarView = new ImageView(activity);
				LayoutParams params1 = new LayoutParams(SizeHelper.xOGUnitToPixel(62), SizeHelper.yOGUnitToPixel(62),
						SizeHelper.xOGUnitToPixel(248), SizeHelper.yOGUnitToPixel(229));
				captureLayout.addView(avatarView, params1);
				// The avatar is loaded only while the login is valid. Otherwise it stays empty
				// until the no-archive login callback fills it.
				if (Utils.isLoginAndNoExpires(activity)) {
					// 显示图片
					ImageLoader.getInstance().displayImage(SPUtils.getSinaAvatarUrl(activity), avatarView);
				}

				// Stacks the two black characters vertically around the red stage number, for
				// example stage 7 shows as a column of three lines.
				LinearLayout stageLayout = new LinearLayout(activity);

				stageLayout.setOrientation(LinearLayout.VERTICAL);

				LayoutParams params2 = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, SizeHelper.xOGUnitToPixel(99), SizeHelper.yOGUnitToPixel(175));

				stageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				captureLayout.addView(stageLayout, params2);

				TextView diView = new TextView(activity);
				diView.setGravity(Gravity.CENTER);

				diView.setTextColor(ResourceHandler.getColor(activity, R.color.black));
				diView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				diView.setText("第");
				diView.setTypeface(GameConstants.typeFace);

				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				stageLayout.addView(diView, linearParams);

				TextView stageView = new TextView(activity);
				stageView.setGravity(Gravity.CENTER);
				stageView.setTextColor(ResourceHandler.getColor(activity, R.color.red));
				stageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				stageView.setText(String.valueOf(stage));
				stageView.setTypeface(GameConstants.typeFace);
				LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				stageLayout.addView(stageView, params2);

				TextView guanView = new TextView(activity);
				guanView.setGravity(Gravity.CENTER);
				guanView.setTextColor(ResourceHandler.getColor(activity, R.color.black));
				guanView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
				guanView.setText("关");
				guanView.setTypeface(GameConstants.typeFace);
				LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				stageLayout.addView(guanView, linearParams2);

				// A zero-duration animation applies a fixed -15 degree tilt to the whole stage
				// column immediately instead of animating it.
				ViewPropertyAnimator.animate(stageLayout).rotation(-15).setDuration(0);

				// 设置昵称
				final TextView nickNameView = new TextView(activity);
				nickNameView.setGravity(Gravity.CENTER);
				nickNameView.setTextColor(ResourceHandler.getColor(activity, R.color.white));
				nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(30));

				// Falls back to placeholder text when not logged in. The no-archive login callback
				// later overwrites it with the real nickname.
				if (Utils.isLoginAndNoExpires(activity)) {
					nickNameView.setText(SPUtils.getSinaNickName(activity));
				} else {
					nickNameView.setText("未登录");
				}
				LayoutParams params3 = new LayoutParams(SizeHelper.xOGUnitToPixel(557), SizeHelper.yOGUnitToPixel(50),
						SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(316));
				captureLayout.addView(nickNameView, params3);

				// The score is drawn twice in the same 557×66 rectangle at y 394. This back copy
				// is a brown stroked outline with a shadow, and the white front copy added after
				// it paints on top, which gives outlined digits.
				TextView backScoreView = new TextView(activity);
				backScoreView.setTypeface(GameConstants.typeFace);
				backScoreView.setGravity(Gravity.CENTER);
				backScoreView.setTextColor(Color.rgb(164, 102, 1));
				backScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(67));
				backScoreView.setShadowLayer(SizeHelper.xOGUnitToPixel(2), SizeHelper.xOGUnitToPixel(3),
						SizeHelper.yOGUnitToPixel(1), Color.rgb(164, 102, 1));
				backScoreView.setText(String.valueOf(score));
				AbsoluteLayout.LayoutParams params4 = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(557), SizeHelper.yOGUnitToPixel(66), SizeHelper.xOGUnitToPixel(0),
						SizeHelper.yOGUnitToPixel(394));
				captureLayout.addView(backScoreView, params4);

				// Switching this view's own paint to STROKE makes it draw only the glyph outlines,
				// 6 units wide.
				Paint paint = backScoreView.getPaint();
				paint.setStyle(Style.STROKE); // 设置描边
				paint.setStrokeWidth(SizeHelper.xOGUnitToPixel(6));

				TextView frontScoreView = new TextView(activity);
				frontScoreView.setTypeface(GameConstants.typeFace);
				frontScoreView.setGravity(Gravity.CENTER);
				frontScoreView.setTextColor(ResourceHandler.getColor(activity, R.color.white));
				frontScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(67));
				frontScoreView.setText(String.valueOf(score));
				AbsoluteLayout.LayoutParams params5 = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(557), SizeHelper.yOGUnitToPixel(66), SizeHelper.xOGUnitToPixel(0),
						SizeHelper.yOGUnitToPixel(394));
				captureLayout.addView(frontScoreView, params5);

				TextView historyScoreView = new TextView(activity);
				historyScoreView.setTypeface(GameConstants.typeFace);
				historyScoreView.setGravity(Gravity.CENTER);
				historyScoreView.setTextColor(Color.rgb(255, 221, 13));
				historyScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(40));
				// Shows the larger of the stored high score and this score. For example, a stored
				// 3000 and a score of 3500 display 3500 even though nothing here saves it.
				historyScoreView.setText("历史最高:"
						+ String.valueOf(Math.max(SPUtils.getHighScore(activity), score)));
				AbsoluteLayout.LayoutParams params6 = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(557), SizeHelper.yOGUnitToPixel(66), SizeHelper.xOGUnitToPixel(0),
						SizeHelper.yOGUnitToPixel(502));
				captureLayout.addView(historyScoreView, params6);

				// The badge is 125×99 units at (357, 327), overlapping the card to the right of
				// the score area.
				if (isNewRecord) {
					ImageView signView = new ImageView(activity);
					AbsoluteLayout.LayoutParams params7 = new AbsoluteLayout.LayoutParams(
							SizeHelper.xOGUnitToPixel(125), SizeHelper.yOGUnitToPixel(99),
							SizeHelper.xOGUnitToPixel(357), SizeHelper.yOGUnitToPixel(327));
					signView.setBackgroundResource(R.drawable.new_record_sign);
					captureLayout.addView(signView, params7);
				}

				// Both buttons are added to contentView, not captureLayout. At y 643 they overlay
				// the lower part of the card on screen, but they never appear in the captured
				// image.
				Button backBtn = new Button(activity);
				backBtn.setBackgroundResource(R.drawable.yellow_btn);
				backBtn.setTypeface(typeFace);
				backBtn.setTextColor(Color.WHITE);
				backBtn.setText("返回");
				backBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
				backBtn.setShadowLayer(2.5f, 5f, 1f, Color.BLACK);
				backBtn.setGravity(Gravity.CENTER);
				AbsoluteLayout.LayoutParams params7 = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(230), SizeHelper.yOGUnitToPixel(69),
						SizeHelper.xOGUnitToPixel(73), SizeHelper.yOGUnitToPixel(643));
				contentView.addView(backBtn, params7);
				// Dismisses first, then resumes the scene, then calls gameOver(true), so the
				// game-over flow runs with the scene already running.
				backBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TCAgent.onEvent(activity, "关闭分数分享界面");

						dialog.dismiss();
						scene.onSceneResume();

						// 游戏结束啦...
						gameLayer.gameOver(true);
					}
				});

				Button shareBtn = new Button(activity);
				shareBtn.setBackgroundResource(R.drawable.yellow_btn);
				shareBtn.setTypeface(typeFace);
				shareBtn.setTextColor(Color.WHITE);
				shareBtn.setText("分享到微博");
				shareBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
				shareBtn.setShadowLayer(2.5f, 5f, 1f, Color.BLACK);
				shareBtn.setGravity(Gravity.CENTER);
				AbsoluteLayout.LayoutParams params8 = new AbsoluteLayout.LayoutParams(
						SizeHelper.xOGUnitToPixel(230), SizeHelper.yOGUnitToPixel(69),
						SizeHelper.xOGUnitToPixel(331), SizeHelper.yOGUnitToPixel(643));
				contentView.addView(shareBtn, params8);

				shareBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TCAgent.onEvent(activity, "分享分数到微博");

						LogUtils.v(TAG, "点击分享到微博按钮..");

						// With a valid login, sharing starts at once. Otherwise the
						// login-and-archive flow runs with two callbacks: the first when the
						// account already has an archive, the second when it has none.
						if (Utils.isLoginAndNoExpires(activity)) {

							doShare(activity, dialog, scene, gameLayer, captureLayout);
						} else {
							LogUtils.v(TAG, "没有登录，首先进行登录，登录成功之后进行如果之前有存档，那么读取存档，然后返回，如果之前没有存档，那么将本地数据进行存档，然后进行分享...");
							SinaLoginHandler.doSinaLoginAndLoadArchive(activity, (MainScene) scene, new SinaLoginCallback() {
								@Override
								public void afterLogin() { // 登录成功，同时之前有存档
									LogUtils.v(TAG, "之前有数据，那么直接返回主菜单...");
									dialog.dismiss();
									scene.onSceneResume();
									gameLayer.setInResultState(false);
									((MainScene) scene).showMenuAndNoSaveCurrentData();
								}
							}, new SinaLoginCallback() {
								@Override
								public void afterLogin() { // 登录成功，同时之前没有存档
									LogUtils.v(TAG, "之前没有数据，设置昵称以及头像，同时进行分享操作...");
									nickNameView.setText(SPUtils.getSinaNickName(activity));
									ImageLoader.getInstance().displayImage(SPUtils.getSinaAvatarUrl(activity), avatarView);
									doShare(activity, dialog, scene, gameLayer, captureLayout);
								}
							});
						}
					}
				});

				// Shown only after every child is attached, so the window animation plays on the
				// finished layout.
				dialog.show();
			}
		});
	}

	public static void doShare(final Activity activity, final Dialog dialog, final Scene scene,
			final GameLayer gameLayer, final View captureLayout) {

		dialog.dismiss();
		scene.onSceneResume();

		// 截图保存的文件名称
		final String fileName = String.valueOf(System.currentTimeMillis()) + ".png";

		// Without SD storage no capture is attempted, and the share dialog is opened with null
		// instead of a file name.
		if (SDHandler.isSDAvaliable()) {
			LogUtils.v(TAG, "sd卡可用，进行截图...");
			new AsyncTask<Void, Void, Void>() {

				// Created together with the task. It is shown on the UI thread in onPreExecute and
				// dismissed in onPostExecute, so it covers the whole capture.
				XProgressDialog loadingDialog = new XProgressDialog(activity);

				@Override
				protected void onPreExecute() {
					loadingDialog.setText("保存截图中...");
					loadingDialog.show();
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					loadingDialog.dismiss();
					scene.onSceneResume();
					LogUtils.v(TAG, "展示新浪微博分享对话框..");
					// The file name is passed only if the PNG now exists under the screenshot
					// directory, so a failed capture still opens the share dialog, just without an
					// image.
					SinaShareDialogBuilder.buildSinaShareDialog(activity, scene, gameLayer,
							new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/screenshot/" + fileName)
									.exists() ? fileName : null);
				}

				@Override
				protected Void doInBackground(Void... params) {

					// Removes any file already at that path, so the existence check afterwards
					// reflects only this capture.
					if (new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/screenshot/" + fileName)
							.exists()) {

						new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/screenshot/" + fileName)
								.delete();
					}
					// Runs on the AsyncTask worker thread. onPostExecute then checks the
					// screenshot directory for the file under the same fileName.
					ViewCapturer.captureView(captureLayout, fileName);
					return null;
				}
			}.execute();
		} else {
			scene.onSceneResume();

			SinaShareDialogBuilder.buildSinaShareDialog(activity, scene, gameLayer, null);
		}
	}
	
}
