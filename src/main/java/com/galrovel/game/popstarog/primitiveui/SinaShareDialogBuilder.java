/*
 * Builds full-screen dialogs that let the player post to Weibo from the game, either with a
 * screenshot or as text only. buildSinaShareDialog sends callers to the picture variant when a
 * screenshot file name is given and to the text variant otherwise. boastSelf is a separate
 * text-only entry point that appends a fixed suffix to the message. Each of the three dialog
 * builders moves onto the UI thread, places views at fixed design coordinates converted by
 * SizeHelper, fills the message with a random GameConstants.SINA_SHARE_MSG entry and wires the
 * mention, follow and publish buttons to SDK calls. A successful post or a cancel resumes the
 * given scene and calls GameLayer.gameOver(true), but only when both references are non-null.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.elralix.android.e7appsdk.utils.SDHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.entity.scene.Scene;
import com.orange.util.math.MathUtils;
import com.sina.mgp.sdk.api.FriendShipsAPI;
import com.sina.mgp.sdk.api.SelectUserApi;
import com.sina.mgp.sdk.api.SelectUserApi.OnSelectUserListener;
import com.sina.mgp.sdk.api.SelectUserApi.PlayGameStatus;
import com.sina.mgp.sdk.api.StatusAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.sina.mgp.sdk.ui.WeiboUser;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.layer.GameLayer;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.utils.ProgressDialogBuilder;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.popstar.sina.R;

import java.util.List;

/**
 * Only static builders and no fields beyond the log tag. Every widget and listener of one dialog
 * lives inside that dialog's Runnable closure, so two calls never share views or text.
 */
public class SinaShareDialogBuilder {
	private static final String TAG = "SinaShareDialogBuilder";

	/**
	 * Chooses the variant from screenShotFileName alone: null gives the text-only dialog, and any
	 * other string takes the picture path, even one that names a missing file. scene and gameLayer
	 * may be null; the dialog then closes without resuming the game or ending the round.
	 */
	public static void buildSinaShareDialog(Activity activity, Scene scene,
			GameLayer gameLayer, String screenShotFileName) {
		LogUtils.v(TAG, "构建分享对话框...");
		if (screenShotFileName == null) {
			LogUtils.v(TAG, "文本分享");
			textShare(activity, scene, gameLayer);
		} else {
			LogUtils.v(TAG, "文本&图片分享...");
			textImageShare(activity, scene, gameLayer, screenShotFileName);
		}
	}

	/**
	 * fileName is resolved under the same screenshot folder twice: once here for the preview and
	 * again inside the publish click for the upload. The file is therefore read a second time when
	 * the player taps publish, not when the dialog opens.
	 */
	private static void textImageShare(final Activity activity,
			final Scene scene, final GameLayer gameLayer,
			final String fileName) {
		// Views must be created and the dialog shown on the UI thread; runOnUiThread lets this
		// builder be called from any thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				ClickThroughAbsoluteLayout absoluteLayout = new ClickThroughAbsoluteLayout(
						activity);
				dialog.setContentView(absoluteLayout);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
				// 背景
				ImageView bg = new ImageView(activity);
				bg.setBackgroundResource(R.drawable.share_bg);
				// AbsoluteLayout.LayoutParams take width, height, x, y in that order. This
				// background is 685 units tall from y 117, much taller than the 408-unit panel of
				// the text-only dialogs, which leaves room for the screenshot between the name row
				// and the message.
				LayoutParams lp1 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(499),
						SizeHelper.yOGUnitToPixel(685),
						SizeHelper.xOGUnitToPixel(67),
						SizeHelper.yOGUnitToPixel(117));
				absoluteLayout.addView(bg, lp1);
				// 用户头像
				final ImageView headIcon = new ImageView(activity);
				headIcon.setBackgroundResource(R.drawable.rank_item_icon_bg);
				LayoutParams lp2 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(86),
						SizeHelper.yOGUnitToPixel(84),
						SizeHelper.xOGUnitToPixel(128),
						SizeHelper.yOGUnitToPixel(155));
				// The padding insets the avatar inside the frame drawn by the background drawable:
				// 8 units left and right, 6 units top and bottom.
				headIcon.setPadding(SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6),
						SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6));
				absoluteLayout.addView(headIcon, lp2);
				// ImageLoader fetches the avatar from the stored URL and fills headIcon when the
				// image arrives; until then only the frame background shows.
				ImageLoader.getInstance().displayImage(
						SPUtils.getSinaAvatarUrl(activity), headIcon);
				// 用户名
				TextView nickNameView = new TextView(activity);
				nickNameView.setGravity(Gravity.CENTER);
				nickNameView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				nickNameView.setText(SPUtils.getSinaNickName(activity));
				LayoutParams lp3 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(210),
						SizeHelper.yOGUnitToPixel(180));
				absoluteLayout.addView(nickNameView, lp3);
				// 屏幕截图
				ImageView screenShort = new ImageView(activity);
				screenShort.setBackgroundColor(ResourceHandler.getColor(
						activity, R.color.red));
				// All four sides go through xOGUnitToPixel, so the red border has the same pixel
				// width all round instead of differing with the vertical scale.
				screenShort.setPadding(SizeHelper.xOGUnitToPixel(5),
						SizeHelper.xOGUnitToPixel(5),
						SizeHelper.xOGUnitToPixel(5),
						SizeHelper.xOGUnitToPixel(5));
				LayoutParams lp4 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(349),
						SizeHelper.yOGUnitToPixel(268),
						SizeHelper.xOGUnitToPixel(140),
						SizeHelper.yOGUnitToPixel(248));
				absoluteLayout.addView(screenShort, lp4);
				// FIT_XY stretches the bitmap to the view bounds inside the padding. The size
				// adjustment below matches the view to the bitmap's aspect ratio, so the stretch
				// does not distort it.
				screenShort.setScaleType(ScaleType.FIT_XY);
				// The path is the SD root, then the fixed screenshot folder, then fileName. The
				// BitmapDrawable(String) constructor decodes the file right here on the UI thread.
				Drawable drawable = new BitmapDrawable(SDHandler.getSDRootDIR()
						+ "/e7studio/popstar_og/screenshot/" + fileName);
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// A missing or unreadable screenshot gives no bitmap: the preview keeps its
				// red frame and the 349x268 size.
				if (bitmap != null) {
					int bitmapWidth = bitmap.getWidth();
					int bitmapHeight = bitmap.getHeight();
					// 按宽度等比缩放，超出最大高度时改为按高度缩放并水平居中
					int OGDestHeight = (int) (1.0f * SizeHelper.xOGUnitToPixel(349)
							/ bitmapWidth * bitmapHeight);
					// For a 1280x720 landscape shot the same formula gives 349 / 1280 * 720 =
					// 196.3, truncated to 196. That fits, so only the view height shrinks to 196
					// while width 349 and x 140 stay.
					if (OGDestHeight > SizeHelper.yOGUnitToPixel(268)) {
						// Height-bound case: width = 268 / height * width. For the 720x1280
						// example this is 268 / 1280 * 720 = 150.75, truncated to 150.
						int OGWidth = (int) (1.0f
								* SizeHelper.yOGUnitToPixel(268)
								/ bitmapHeight * bitmapWidth);
						// New params replace lp4 so x can be recentred. For the 150-wide example x
						// = (640 - 150) / 2 = 245, centred on the 640-unit design width; y stays
						// at 248.
						LayoutParams lp5 = new LayoutParams(
								OGWidth,
								SizeHelper.yOGUnitToPixel(268),
								(SizeHelper.xOGUnitToPixel(640) - OGWidth) / 2,
								SizeHelper.yOGUnitToPixel(248));
						screenShort.setLayoutParams(lp5);
					} else {
						// Editing the params object in place is enough here because the dialog is
						// not shown until the end of run(), so the first layout pass already sees
						// the new height.
						screenShort.getLayoutParams().height = OGDestHeight;
					}
					screenShort.setImageBitmap(bitmap);
				}
				// 分享文本
				final String shareText = GameConstants.SINA_SHARE_MSG[MathUtils
						.random(0, GameConstants.SINA_SHARE_MSG.length - 1)];
				final TextView textView = new TextView(activity);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				textView.setText(shareText);
				// ScrollingMovementMethod lets the message scroll inside its fixed 105-unit-tall
				// box once appended mentions make it longer than the box.
				textView.setMovementMethod(ScrollingMovementMethod.getInstance());
				LayoutParams lp6 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(410),
						SizeHelper.yOGUnitToPixel(105),
						SizeHelper.xOGUnitToPixel(118),
						SizeHelper.yOGUnitToPixel(532));
				absoluteLayout.addView(textView, lp6);
				// 带上好友按钮
				Button atFriendButton = new Button(activity);
				atFriendButton.setBackgroundResource(R.drawable.at_frd_btn);
				LayoutParams lp7 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(110),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(265),
						SizeHelper.yOGUnitToPixel(646));
				absoluteLayout.addView(atFriendButton, lp7);
				// 关注星星按钮
				final Button followAuthorButton = new Button(activity);
				followAuthorButton
						.setBackgroundResource(R.drawable.follow_star_btn);
				LayoutParams lp12 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(144),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(385),
						SizeHelper.yOGUnitToPixel(646));
				absoluteLayout.addView(followAuthorButton, lp12);
				// 限制字数显示
				final TextView limitTips = new TextView(activity);
				limitTips.setGravity(Gravity.LEFT);
				limitTips.setTextColor(ResourceHandler.getColor(activity,
						R.color.gray));
				limitTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				// The counter is set by hand here because the TextWatcher is attached only after
				// setText(shareText) has run, so it never sees the initial text.
				limitTips.setText(shareText.length() + "/140");
				LayoutParams lp8 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(114),
						SizeHelper.yOGUnitToPixel(661));
				absoluteLayout.addView(limitTips, lp8);
				// 横线
				ImageView middleLine = new ImageView(activity);
				middleLine.setBackgroundColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				LayoutParams lp9 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(394),
						SizeHelper.yOGUnitToPixel(1),
						SizeHelper.xOGUnitToPixel(121),
						SizeHelper.yOGUnitToPixel(701));
				absoluteLayout.addView(middleLine, lp9);
				// 发布按钮
				final Button button = new Button(activity);
				button.setBackgroundResource(R.drawable.btn_red);
				button.setTextColor(Color.WHITE);
				button.setText("发布");
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(28));
				button.setGravity(Gravity.CENTER);
				LayoutParams lp10 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(210),
						SizeHelper.yOGUnitToPixel(57),
						SizeHelper.xOGUnitToPixel(214),
						SizeHelper.yOGUnitToPixel(719));
				absoluteLayout.addView(button, lp10);
				// Each click opens a new picker. The selection replaces the text with shareText
				// plus mentions, so a second pick drops the first pick's mentions instead of
				// adding to them.
				atFriendButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 选择好友并@到分享文本后
						SelectUserApi selectUserApi = new SelectUserApi();
						selectUserApi
								.setSelectListener(new OnSelectUserListener() {
									@Override
									public void onSelect(
											List<WeiboUser> listUser) {
										// Example: picking users A and B gives shareText + " @A @B
										// ". An empty pick still leaves shareText + " ", and
										// trim() at publish removes that trailing space.
										StringBuilder builder = new StringBuilder();
										for (int i = 0; i < listUser.size(); i++) {
											builder.append(" @"
													+ listUser.get(i)
															.getUserName());
										}
										builder.append(" ");
										textView.setText(shareText
												+ builder.toString());
									}
								});
						selectUserApi.setMaxCount(1000);
						selectUserApi
								.setPlayGameStatus(PlayGameStatus.all);
						selectUserApi.startSelectUser(activity);
					}
				});
				followAuthorButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// A fresh progress dialog is made per click, so a retry after
								// login gets its own dialog instead of reusing one already
								// dismissed.
								final XProgressDialog progressDialog = new XProgressDialog(activity);
								// 关注星星
								FriendShipsAPI friendShipsAPI = new FriendShipsAPI();
								// Follows the fixed account id given here. The progress dialog is
								// shown from onStart and dismissed in both onError and onComplete.
								friendShipsAPI
										.create(5035554105L,
												new WeiboListener() {

													@Override
													public void onStart() {
														progressDialog
																.setText("关注中，请稍候...");
														progressDialog
																.show();
													}

													@Override
													public void onError(
															String error) {
														progressDialog
																.dismiss();
														ToastUtils
																.showShortToast(
																		activity,
																		"关注失败，"
																				+ error);
														// Hands the error to the shared token handler. Its
														// callback clicks the follow button again after
														// login, which reruns the whole follow request with
														// a new progress dialog. The last argument is passed
														// as null.
														SinaTokenErrorHandler
																.handleTokenError(
																		activity,
																		error,
																		new SinaLoginCallback() {

																			@Override
																			public void afterLogin() {
																				followAuthorButton
																						.performClick();
																			}
																		}, null);
													}

													@Override
													public void onComplete(
															String response) {
														LogUtils.v(
																TAG,
																"关注成功"
																		+ response);
														ToastUtils
																.showShortToast(
																		activity,
																		"关注成功...");
														progressDialog
																.dismiss();

													}
												});

							}
						});

				// 发布按钮点击事件
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records an analytics event for the publish tap before any network call
						// starts.
						TCAgent.onEvent(activity, "点击发布微博");
						final XProgressDialog loadingDialog = new XProgressDialog(
								activity);
						loadingDialog.setText("分享中,请稍候...");
						StatusAPI statusAPI = new StatusAPI();
						// The post uses whatever the view holds now, mentions included, trimmed at
						// both ends. Length is not checked here; limitTips only colours the count.
						String shareMsg = textView.getText().toString().trim();
						// Uploads the trimmed text together with the screenshot file at the same
						// path used for the preview.
						statusAPI
								.upload(shareMsg,
										SDHandler.getSDRootDIR()
												+ "/e7studio/popstar_og/screenshot/"
												+ fileName, null,
										null, new WeiboListener() {

											@Override
											public void onStart() {
												// The loading dialog appears only once the SDK
												// reports the start, and every outcome callback
												// dismisses it.
												loadingDialog.show();
											}

											@Override
											public void onError(String error) {
												TCAgent.onEvent(activity, "发布微博失败");
												LogUtils.v(
														TAG,
														"新浪微博发布失败：" + error);
												loadingDialog.dismiss();
												ToastUtils.showShortToast(
														activity, "新浪微博分享失败");
												// After re-login the callback clicks publish again,
												// which re-reads the current text and uploads once
												// more.
												SinaTokenErrorHandler
														.handleTokenError(
																activity,
																error,
																new SinaLoginCallback() {

																	@Override
																	public void afterLogin() {
																		button.performClick();
																	}
																}, null);
											}

											@Override
											public void onComplete(
													String response) {
												TCAgent.onEvent(activity, "发布微博成功");
												ToastUtils.showShortToast(activity,
														"新浪微博分享成功");
												loadingDialog.dismiss();
												// 恢复继续游戏
												dialog.dismiss();
												// The share dialog is already dismissed at this
												// point. The scene then resumes and gameOver(true)
												// ends the round; with either reference null the
												// dialog simply closes.
												if (scene != null
														&& gameLayer != null) {
													scene.onSceneResume();
													gameLayer.gameOver(true);
												}
											}
										});
					}
				});
				// 文本框监听事件
				textView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Counts UTF-16 chars through length(). Example: 120 shows "120/140" in
						// gray, 141 turns it red, and going back to 140 restores gray.
						limitTips.setText(s.length() + "/140");
						if (s.length() > 140) {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.red));
						} else {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.gray));
						}
					}
				});
				// 取消对话框
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// This cancel path also logs an analytics event, unlike the cancel paths
						// of the two text-only dialogs.
						TCAgent.onEvent(activity, "取消发布微博");
						// The OnCancelListener runs on a back press or cancel(), not on the
						// dismiss() in the success path, so that path resumes the game itself.
						if (scene != null && gameLayer != null) {
							scene.onSceneResume();
							gameLayer.gameOver(true);
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Same flow as textImageShare without the preview: a 408-unit panel at y 276 with every row
	 * moved up to suit it. Publishing posts text only through StatusAPI.update, and the follow and
	 * publish flows take their progress dialogs from ProgressDialogBuilder.
	 */
	private static void textShare(final Activity activity, final Scene scene,
			final GameLayer gameLayer) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The dialog is final so the publish success callback can dismiss it after the
				// post completes.
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				ClickThroughAbsoluteLayout absoluteLayout = new ClickThroughAbsoluteLayout(activity);
				dialog.setContentView(absoluteLayout);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
				// 背景
				ImageView bg = new ImageView(activity);
				bg.setBackgroundResource(R.drawable.share_bg);
				LayoutParams lp1 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(499),
						SizeHelper.yOGUnitToPixel(408),
						SizeHelper.xOGUnitToPixel(67),
						SizeHelper.yOGUnitToPixel(276));
				absoluteLayout.addView(bg, lp1);
				// 用户头像
				final ImageView headIcon = new ImageView(activity);
				headIcon.setBackgroundResource(R.drawable.rank_item_icon_bg);
				LayoutParams lp2 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(86),
						SizeHelper.yOGUnitToPixel(84),
						SizeHelper.xOGUnitToPixel(128),
						SizeHelper.yOGUnitToPixel(314));
				headIcon.setPadding(SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6),
						SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6));
				absoluteLayout.addView(headIcon, lp2);
				// Same avatar loading as the picture variant; headIcon shows only its frame until
				// ImageLoader delivers the image.
				ImageLoader.getInstance().displayImage(
						SPUtils.getSinaAvatarUrl(activity), headIcon);
				// 用户名
				TextView nickNameView = new TextView(activity);
				nickNameView.setGravity(Gravity.CENTER);
				nickNameView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				nickNameView.setText(SPUtils.getSinaNickName(activity));
				LayoutParams lp3 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(227),
						SizeHelper.yOGUnitToPixel(348));
				absoluteLayout.addView(nickNameView, lp3);
				// 分享文本
				final String shareText = GameConstants.SINA_SHARE_MSG[MathUtils
						.random(0, GameConstants.SINA_SHARE_MSG.length - 1)];
				final TextView textView = new TextView(activity);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				textView.setText(shareText);
				LayoutParams lp6 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(410),
						SizeHelper.yOGUnitToPixel(105),
						SizeHelper.xOGUnitToPixel(118),
						SizeHelper.yOGUnitToPixel(429));
				// Lets the 105-unit-tall box scroll once appended mentions make the text longer
				// than the box.
				textView.setMovementMethod(ScrollingMovementMethod.getInstance());
				absoluteLayout.addView(textView, lp6);
				// 带上好友按钮
				Button atFriendButton = new Button(activity);
				atFriendButton.setBackgroundResource(R.drawable.at_frd_btn);
				LayoutParams lp7 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(107),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(270),
						SizeHelper.yOGUnitToPixel(535));
				absoluteLayout.addView(atFriendButton, lp7);
				// 关注星星按钮
				final Button followAuthorButton = new Button(activity);
				followAuthorButton
						.setBackgroundResource(R.drawable.follow_star_btn);
				LayoutParams lp12 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(144),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(385),
						SizeHelper.yOGUnitToPixel(535));
				absoluteLayout.addView(followAuthorButton, lp12);
				// 限制字数显示
				final TextView limitTips = new TextView(activity);
				limitTips.setGravity(Gravity.LEFT);
				limitTips.setTextColor(ResourceHandler.getColor(activity,
						R.color.gray));
				limitTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				// Set by hand because the watcher is added only after setText, as in the picture
				// variant.
				limitTips.setText(shareText.length() + "/140");
				LayoutParams lp8 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(114),
						SizeHelper.yOGUnitToPixel(555));
				absoluteLayout.addView(limitTips, lp8);
				// 横线
				ImageView middleLine = new ImageView(activity);
				middleLine.setBackgroundColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				LayoutParams lp9 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(394),
						SizeHelper.yOGUnitToPixel(1),
						SizeHelper.xOGUnitToPixel(121),
						SizeHelper.yOGUnitToPixel(590));
				absoluteLayout.addView(middleLine, lp9);
				// 发布按钮
				final Button button = new Button(activity);
				button.setBackgroundResource(R.drawable.btn_red);
				button.setTextColor(Color.WHITE);
				button.setText("发布");
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(28));
				button.setGravity(Gravity.CENTER);
				LayoutParams lp10 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(210),
						SizeHelper.yOGUnitToPixel(57),
						SizeHelper.xOGUnitToPixel(214),
						SizeHelper.yOGUnitToPixel(610));
				absoluteLayout.addView(button, lp10);
				atFriendButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 选择好友并@到分享文本后
						SelectUserApi selectUserApi = new SelectUserApi();
						selectUserApi
								.setSelectListener(new OnSelectUserListener() {
									@Override
									public void onSelect(
											List<WeiboUser> listUser) {
										// Only the two text-only dialogs log an analytics event
										// when the player picks friends to mention.
										TCAgent.onEvent(activity, "发布微博时at好友");
										StringBuilder builder = new StringBuilder();
										// Rebuilds from shareText every time, so picking A then B
										// in two separate picks ends with only " @B ".
										for (int i = 0; i < listUser.size(); i++) {
											builder.append(" @"
													+ listUser.get(i)
															.getUserName());
										}
										builder.append(" ");
										textView.setText(shareText
												+ builder.toString());
									}
								});
						selectUserApi.setMaxCount(1000);
						selectUserApi
								.setPlayGameStatus(PlayGameStatus.all);
						selectUserApi.startSelectUser(activity);
					}
				});
				followAuthorButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								TCAgent.onEvent(activity, "关注星星");
								// A new dialog from ProgressDialogBuilder per click, with its
								// message set before the request starts; both outcome callbacks
								// dismiss it.
								final ProgressDialog progressDialog = ProgressDialogBuilder
										.buildNoCancelProgressDialog(activity);
								progressDialog.setMessage("关注中,请稍候...");
								// 关注星星
								FriendShipsAPI friendShipsAPI = new FriendShipsAPI();
								friendShipsAPI
										.create(5035554105L,
												new WeiboListener() {

													@Override
													public void onStart() {
													}

													@Override
													public void onError(
															String error) {
														progressDialog
																.dismiss();
														ToastUtils
																.showShortToast(
																		activity,
																		"关注失败，"
																				+ error);
														// A token error may lead to re-login; afterLogin
														// then clicks follow again and sends a new follow
														// request.
														SinaTokenErrorHandler
																.handleTokenError(
																		activity,
																		error,
																		new SinaLoginCallback() {

																			@Override
																			public void afterLogin() {
																				followAuthorButton
																						.performClick();
																			}
																		}, null);
													}

													@Override
													public void onComplete(
															String response) {
														ToastUtils
																.showShortToast(
																		activity,
																		"关注成功...");
														progressDialog
																.dismiss();

													}
												});

							}
						});

				// 发布按钮点击事件
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A new dialog per click, so a retry after re-login gets its own.
						final ProgressDialog loadingDialog = ProgressDialogBuilder
								.buildNoCancelProgressDialog(activity);
						loadingDialog.setMessage("分享中，请稍候...");
						StatusAPI statusAPI = new StatusAPI();
						// Mentions added by the picker are part of the text read here; the
						// trailing space from the last pick is trimmed away.
						String shareMsg = textView.getText().toString().trim();
						// Posts text only; unlike the picture variant, no file path is sent.
						statusAPI.update(shareMsg, null,
								null, new WeiboListener() {

									@Override
									public void onStart() {
										loadingDialog.show();
									}

									@Override
									public void onError(String error) {
										// Logs the failure, hides the loading dialog and shows a
										// toast before token handling, so the UI is already
										// cleared if a login screen follows.
										TCAgent.onEvent(activity, "发布微博失败");
										LogUtils.v(TAG, "新浪微博发布失败：" + error);
										loadingDialog.dismiss();
										ToastUtils.showShortToast(activity,
												"新浪微博分享失败");
										SinaTokenErrorHandler
												.handleTokenError(
														activity,
														error,
														new SinaLoginCallback() {

															@Override
															public void afterLogin() {
																button.performClick();
															}
														}, null);
									}

									@Override
									public void onComplete(String response) {
										ToastUtils.showShortToast(activity,
												"新浪微博分享成功");
										loadingDialog.dismiss();
										// 恢复继续游戏
										dialog.dismiss();
										if (scene != null && gameLayer != null) {
											scene.onSceneResume();
											gameLayer.gameOver(true);
										}
									}
								});
					}
				});
				// 文本框监听事件
				textView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Recomputed on every change, including the whole-text replacement after a
						// mention pick; crossing 140 turns the count red.
						limitTips.setText(s.length() + "/140");
						if (s.length() > 140) {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.red));
						} else {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.gray));
						}
					}
				});
				// 取消对话框
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Resumes only when both references are non-null; unlike the picture
						// variant, this cancel path logs no analytics event.
						if (scene != null && gameLayer != null) {
							scene.onSceneResume();
							gameLayer.gameOver(true);
						}
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Public text-only dialog that matches textShare in layout and flow. The one difference is a
	 * fixed suffix appended to the random message before it is shown, so the initial counter and
	 * every text rebuilt after a mention pick include that suffix.
	 */
	public static void boastSelf(final Activity activity, final Scene scene,
			final GameLayer gameLayer) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				ClickThroughAbsoluteLayout absoluteLayout = new ClickThroughAbsoluteLayout(activity);
				dialog.setContentView(absoluteLayout);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
				// 背景
				ImageView bg = new ImageView(activity);
				bg.setBackgroundResource(R.drawable.share_bg);
				LayoutParams lp1 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(499),
						SizeHelper.yOGUnitToPixel(408),
						SizeHelper.xOGUnitToPixel(67),
						SizeHelper.yOGUnitToPixel(276));
				absoluteLayout.addView(bg, lp1);
				// 用户头像
				final ImageView headIcon = new ImageView(activity);
				headIcon.setBackgroundResource(R.drawable.rank_item_icon_bg);
				LayoutParams lp2 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(86),
						SizeHelper.yOGUnitToPixel(84),
						SizeHelper.xOGUnitToPixel(128),
						SizeHelper.yOGUnitToPixel(314));
				headIcon.setPadding(SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6),
						SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6));
				absoluteLayout.addView(headIcon, lp2);
				ImageLoader.getInstance().displayImage(
						SPUtils.getSinaAvatarUrl(activity), headIcon);
				// 用户名
				TextView nickNameView = new TextView(activity);
				nickNameView.setGravity(Gravity.CENTER);
				nickNameView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				nickNameView.setText(SPUtils.getSinaNickName(activity));
				LayoutParams lp3 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(227),
						SizeHelper.yOGUnitToPixel(348));
				absoluteLayout.addView(nickNameView, lp3);
				// 分享文本
				final String shareText = GameConstants.SINA_SHARE_MSG[MathUtils
						.random(0, GameConstants.SINA_SHARE_MSG.length - 1)]
						+ "http://fanpage.example/";
				final TextView textView = new TextView(activity);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				textView.setText(shareText);
				LayoutParams lp6 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(410),
						SizeHelper.yOGUnitToPixel(105),
						SizeHelper.xOGUnitToPixel(118),
						SizeHelper.yOGUnitToPixel(429));
				// Scrolling matters more here because the suffix lengthens the text inside the
				// same 105-unit-tall box.
				textView.setMovementMethod(ScrollingMovementMethod.getInstance());
				absoluteLayout.addView(textView, lp6);
				// 带上好友按钮
				Button atFriendButton = new Button(activity);
				atFriendButton.setBackgroundResource(R.drawable.at_frd_btn);
				LayoutParams lp7 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(107),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(270),
						SizeHelper.yOGUnitToPixel(535));
				absoluteLayout.addView(atFriendButton, lp7);
				// 关注星星按钮
				final Button followAuthorButton = new Button(activity);
				followAuthorButton
						.setBackgroundResource(R.drawable.follow_star_btn);
				LayoutParams lp12 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(144),
						SizeHelper.yOGUnitToPixel(43),
						SizeHelper.xOGUnitToPixel(385),
						SizeHelper.yOGUnitToPixel(535));
				absoluteLayout.addView(followAuthorButton, lp12);
				// 限制字数显示
				final TextView limitTips = new TextView(activity);
				limitTips.setGravity(Gravity.LEFT);
				limitTips.setTextColor(ResourceHandler.getColor(activity,
						R.color.gray));
				limitTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				// Counts the suffix too, since it is part of shareText.
				limitTips.setText(shareText.length() + "/140");
				LayoutParams lp8 = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT,
						SizeHelper.xOGUnitToPixel(114),
						SizeHelper.yOGUnitToPixel(555));
				absoluteLayout.addView(limitTips, lp8);
				// 横线
				ImageView middleLine = new ImageView(activity);
				middleLine.setBackgroundColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				LayoutParams lp9 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(394),
						SizeHelper.yOGUnitToPixel(1),
						SizeHelper.xOGUnitToPixel(121),
						SizeHelper.yOGUnitToPixel(590));
				absoluteLayout.addView(middleLine, lp9);
				// 发布按钮
				final Button button = new Button(activity);
				button.setBackgroundResource(R.drawable.btn_red);
				button.setTextColor(Color.WHITE);
				button.setText("发布");
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(28));
				button.setGravity(Gravity.CENTER);
				LayoutParams lp10 = new LayoutParams(
						SizeHelper.xOGUnitToPixel(210),
						SizeHelper.yOGUnitToPixel(57),
						SizeHelper.xOGUnitToPixel(214),
						SizeHelper.yOGUnitToPixel(610));
				absoluteLayout.addView(button, lp10);
				atFriendButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 选择好友并@到分享文本后
						SelectUserApi selectUserApi = new SelectUserApi();
						selectUserApi
								.setSelectListener(new OnSelectUserListener() {
									@Override
									public void onSelect(
											List<WeiboUser> listUser) {
										// Logs the mention pick, then rebuilds the message plus
										// suffix followed by the chosen names.
										TCAgent.onEvent(activity, "发布微博时at好友");
										StringBuilder builder = new StringBuilder();
										for (int i = 0; i < listUser.size(); i++) {
											builder.append(" @"
													+ listUser.get(i)
															.getUserName());
										}
										builder.append(" ");
										textView.setText(shareText
												+ builder.toString());
									}
								});
						selectUserApi.setMaxCount(1000);
						selectUserApi
								.setPlayGameStatus(PlayGameStatus.all);
						selectUserApi.startSelectUser(activity);
					}
				});
				followAuthorButton
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Records the follow tap before the request; the progress dialog
								// is created right after.
								TCAgent.onEvent(activity, "关注星星");
								final ProgressDialog progressDialog = ProgressDialogBuilder
										.buildNoCancelProgressDialog(activity);
								progressDialog.setMessage("关注中,请稍候...");
								// 关注星星
								FriendShipsAPI friendShipsAPI = new FriendShipsAPI();
								friendShipsAPI
										.create(5035554105L,
												new WeiboListener() {

													@Override
													public void onStart() {
													}

													@Override
													public void onError(
															String error) {
														progressDialog
																.dismiss();
														ToastUtils
																.showShortToast(
																		activity,
																		"关注失败，"
																				+ error);
														// After re-login, performClick reruns this follow
														// handler, which creates a new progress dialog and
														// logs the analytics event again.
														SinaTokenErrorHandler
																.handleTokenError(
																		activity,
																		error,
																		new SinaLoginCallback() {

																			@Override
																			public void afterLogin() {
																				followAuthorButton
																						.performClick();
																			}
																		}, null);
													}

													@Override
													public void onComplete(
															String response) {
														ToastUtils
																.showShortToast(
																		activity,
																		"关注成功...");
														progressDialog
																.dismiss();

													}
												});

							}
						});

				// 发布按钮点击事件
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The loading dialog is made per click and shown from onStart of the
						// update request.
						final ProgressDialog loadingDialog = ProgressDialogBuilder
								.buildNoCancelProgressDialog(activity);
						loadingDialog.setMessage("分享中，请稍候...");
						StatusAPI statusAPI = new StatusAPI();
						// The suffix and any mentions are sent together in this trimmed text.
						String shareMsg = textView.getText().toString().trim();
						statusAPI.update(shareMsg, null,
								null, new WeiboListener() {

									@Override
									public void onStart() {
										loadingDialog.show();
									}

									@Override
									public void onError(String error) {
										TCAgent.onEvent(activity, "发布微博失败");
										LogUtils.v(TAG, "新浪微博发布失败：" + error);
										loadingDialog.dismiss();
										ToastUtils.showShortToast(activity,
												"新浪微博分享失败");
										SinaTokenErrorHandler
												.handleTokenError(
														activity,
														error,
														new SinaLoginCallback() {

															@Override
															public void afterLogin() {
																// Reruns the whole publish click after re-login,
																// re-reading the text view at that moment.
																button.performClick();
															}
														}, null);
									}

									@Override
									public void onComplete(String response) {
										ToastUtils.showShortToast(activity,
												"新浪微博分享成功");
										loadingDialog.dismiss();
										// 恢复继续游戏
										dialog.dismiss();
										// Ends the round only after a successful post, and only
										// when both the scene and the game layer were passed in.
										if (scene != null && gameLayer != null) {
											scene.onSceneResume();
											gameLayer.gameOver(true);
										}
									}
								});
					}
				});
				// 文本框监听事件
				textView.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						limitTips.setText(s.length() + "/140");
						// Only the colour changes past 140; the text itself stays as typed or
						// built.
						if (s.length() > 140) {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.red));
						} else {
							limitTips.setTextColor(ResourceHandler.getColor(
									activity, R.color.gray));
						}
					}
				});
				// 取消对话框
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Runs on a back press or cancel(), not on dismiss(), so this cancel path
						// and the success path each resume the game on their own.
						if (scene != null && gameLayer != null) {
							scene.onSceneResume();
							gameLayer.gameOver(true);
						}
					}
				});
				dialog.show();
			}
		});
	}
}
