/*
 * Shows a modal dialog that lets the player send a hero invitation to their friends through a web
 * request, and records the outcome. buildHeroDialog pauses the given scene, then builds the whole
 * view tree in code on the UI thread, scaling every size through SizeHelper. The confirm button
 * shows a progress dialog and posts the account's token, app key and user id. The callback reads
 * error, fail_count and success_count from the JSON reply. Successful or friendless sends store
 * the send time per user and switch heroBtn to its pressed image. The cancel button, and each
 * reply with no error, close the dialog and resume the scene.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.mgp.android.account.AccountManager;
import com.mgp.android.account.AccountParameter;
import com.orange.entity.scene.Scene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.popstar.sina.R;

import org.json.JSONObject;

/**
 * 英雄帖Dialog
 * 
 */
public class HeroDialogBuilder {
	private static final String TAG = "HeroDialogBuilder";

	public static void buildHeroDialog(final Activity activity, final Button heroBtn, final Scene scene) {
		// The scene is paused on the caller's thread before any UI work is queued; only the cancel
		// button and a reply with no error resume it.
		scene.onScenePause();
		LogUtils.v(TAG, "构建英雄帖对话框...");
		// Dialogs and views must be created on the UI thread, so the whole build is posted there.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,R.style.galrovelDialogFull);
				LinearLayout dialogBase = new LinearLayout(activity);
				dialogBase.setGravity(Gravity.CENTER);
				dialog.setContentView(dialogBase);
				// Not cancelable, so the back key cannot close the dialog and skip the resume done
				// by the buttons' handlers.
				dialog.setCancelable(false);
				// getLayoutParams is non-null here only because setContentView has already
				// attached dialogBase; the base is sized to 640 by 960 SizeHelper units.
				dialogBase.getLayoutParams().width = SizeHelper.xOGUnitToPixel(640);
				dialogBase.getLayoutParams().height = SizeHelper.yOGUnitToPixel(960);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimScale);
				// The font is loaded from assets on every build and shared by the title and both
				// buttons.
				Typeface typeFace = Typeface.createFromAsset(
						activity.getAssets(), "fonts/font.ttf");
				
				LinearLayout dialogLayout = new LinearLayout(activity);
				dialogLayout.setOrientation(LinearLayout.VERTICAL);
				dialogLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				dialogBase.addView(dialogLayout, dialogLayoutParams);
				
				
				TextView rankTitleTextView = new TextView(activity);
				rankTitleTextView.setBackgroundResource(R.drawable.rank_title_bg);
				rankTitleTextView.setGravity(Gravity.CENTER);
				rankTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(48));
				rankTitleTextView.setTextColor(Color.WHITE);
				rankTitleTextView.setTypeface(typeFace);
				rankTitleTextView.setShadowLayer(2.5f,5,1, Color.BLACK);
				rankTitleTextView.setText("英雄帖");
				// The title bar is 65 units tall, with uneven side margins of 32 and 36 units.
				LinearLayout.LayoutParams rankTitleTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,SizeHelper.yOGUnitToPixel(65));
				rankTitleTextViewParams.leftMargin = SizeHelper.xOGUnitToPixel(32);
				rankTitleTextViewParams.rightMargin = SizeHelper.xOGUnitToPixel(36);
				dialogLayout.addView(rankTitleTextView, rankTitleTextViewParams);
				
				ImageView heroTipsView = new ImageView(activity);
				heroTipsView.setBackgroundResource(R.drawable.hero_tips);
				LinearLayout.LayoutParams heroTipsViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,SizeHelper.yOGUnitToPixel(261));
				dialogLayout.addView(heroTipsView, heroTipsViewParams);
				
				RelativeLayout dialogRelativeLayout = new RelativeLayout(activity);
				dialogRelativeLayout.setBackgroundResource(R.drawable.bottom_bar);
				LinearLayout.LayoutParams dialogRelativeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,SizeHelper.yOGUnitToPixel(95));
				dialogLayout.addView(dialogRelativeLayout, dialogRelativeLayoutParams);
				// Padding of 50 units on each side keeps the left-aligned cancel button and the
				// right-aligned confirm button inside the bar.
				dialogRelativeLayout.setPadding(SizeHelper.xOGUnitToPixel(50), 0, SizeHelper.xOGUnitToPixel(50), 0);
			
				final Button cancelBtn = new Button(activity);
				cancelBtn.setBackgroundResource(R.drawable.yellow_btn);
				cancelBtn.setText("下次吧");
				cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(30));
				cancelBtn.setTextColor(Color.WHITE);
				cancelBtn.setTypeface(typeFace);
				cancelBtn.setShadowLayer(2.5f,5,1, Color.BLACK);
				RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(SizeHelper.xOGUnitToPixel(219),SizeHelper.yOGUnitToPixel(64));
				cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				cancelBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
				dialogRelativeLayout.addView(cancelBtn, cancelBtnParams);
				
				Button okBtn = new Button(activity);
				okBtn.setBackgroundResource(R.drawable.yellow_btn);
				okBtn.setText("马上召集");
				okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(30));
				okBtn.setTextColor(Color.WHITE);
				okBtn.setTypeface(typeFace);
				okBtn.setShadowLayer(2.5f,5,1, Color.BLACK);
				RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams(SizeHelper.xOGUnitToPixel(219),SizeHelper.yOGUnitToPixel(64));
				okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				okBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
				dialogRelativeLayout.addView(okBtn, okBtnParams);
				
				okBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The progress dialog covers the request and is dismissed first in the
						// callback, whatever the reply.
						final XProgressDialog progressDialog = new XProgressDialog(activity);
						progressDialog.setText("英雄帖发送中...");
						progressDialog.show();
						AccountParameter accountParams = AccountManager
								.getInstance()
								.loadAccountParameter(activity);
						// The request posts access_token, appkey and uid from the stored account
						// parameters to the invite endpoint, and doTask receives the reply body in
						// result.
						new WebTaskHandler(
								activity,
								new WebTask() {

									@Override
									public void doTask(String result,
											String description) {
										progressDialog.dismiss();
										// A null result is reported as a network failure and
										// leaves the dialog open.
										if (result != null) {
											LogUtils.v(
													TAG,
													"使用英雄帖接口返回数据："
															+ result);
											JSONObject jsonObject = JSONParser.buildJSON(result);
											String error = JSONParser.getValueFromJSONObject(jsonObject,"error");
											// A reply counts as accepted only when its error value
											// reads as the string null; otherwise the dialog stays
											// open with the scene still paused.
											if (error.equals("null")) {
												dialog.dismiss();
												// Both counts are parsed with parseInt, which throws
												// NumberFormatException if either value is not a
												// decimal integer.
												int fail_count = Integer
														.parseInt(JSONParser.getValueFromJSONObject(jsonObject,"fail_count"));
												int success_count = Integer
														.parseInt(JSONParser.getValueFromJSONObject(jsonObject,"success_count"));
												// Example outcomes: fail 0 and success 0 is reported
												// as having no friends, fail 2 and success 0 as
												// still cooling down, and fail 2 and success 1 falls
												// to the last branch and counts as sent.
												if (fail_count == 0
														&& success_count == 0) {
													ToastUtils
															.showShortToast(
																	activity,
																	"英雄帖发送失败，您好像没有好友哦");
													// Even with no friends, the send time is saved under
													// the user's id and the button shows its pressed
													// image, while the cooldown branch stores nothing.
													SPUtils.setLastHeroTime(
															activity,
															SPUtils
																	.getSinaUID(activity),
															System.currentTimeMillis());
													heroBtn.setBackgroundResource(R.drawable.hero_btn_press);
												} else if (fail_count != 0
														&& success_count == 0) {
													ToastUtils.showShortToast(activity, "还在冷却中，现在还不能使用...");
												} else {
													SPUtils.setLastHeroTime(
																	activity,
																	SPUtils.getSinaUID(activity),System.currentTimeMillis());
													heroBtn.setBackgroundResource(R.drawable.hero_btn_press);
													ToastUtils.showShortToast(activity, "发送成功，幸运星+3");
													// Adds 3 to the stored lucky-star count; for
													// example, 7 becomes 10.
													SPUtils.saveLuckStarNum(activity,SPUtils.getLuckStarNum(activity)+ 3);
												}
												dialog.dismiss();
												scene.onSceneResume();
											} else {
												ToastUtils.showShortToast(
														activity,
														"英雄帖发送失败...");
											}
										} else {
											ToastUtils.showShortToast(
													activity,
													"网络不给力啊，英雄帖发送失败...");
										}
									}
								},
								true,
								false,
								null,
								-1,
								true,
								true).execute(
								WebParamsMapBuilder
										.buildParams(
												"https://m.game.weibo.cn/api/mgp/friend/invite_followers.json",
												new String[] {
														"access_token",
														"appkey",
														"uid" },
												new String[] {
														accountParams
																.getAccessToken(),
														accountParams
																.getAppKey(),
														accountParams
																.getUserId() }));
					}
				});
				
				cancelBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Cancel closes the dialog and resumes the scene paused at the start,
						// sending nothing.
						dialog.dismiss();
						scene.onSceneResume();
					}
				});
				
				// Shown last, after both listeners are attached.
				dialog.show();
			}
		});
	}
}
