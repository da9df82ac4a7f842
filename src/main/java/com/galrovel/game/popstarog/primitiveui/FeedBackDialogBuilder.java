/*
 * Builds and shows a full-screen feedback form over a game scene and sends the typed text through
 * the Sina SystemAPI suggest call. The caller may pause the scene first. All views are then
 * created on the UI thread and placed at fixed absolute positions scaled through SizeHelper. The
 * back button, a successful submit and a cancel of the dialog each dismiss it where needed and
 * resume the scene. A failed submit keeps the form open and hands the error to the token-error
 * handler, which can log in again and resubmit by clicking the submit button once more.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.orange.entity.scene.Scene;
import com.sina.mgp.sdk.api.SystemAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.popstar.sina.R;

public class FeedBackDialogBuilder {
	/**
	 * Log tag for submit progress and results.
	 */
	private static final String TAG = "FeedBackDialogBuilder";

	/**
	 * The scene must be a MainScene, because the error path casts it to one when it calls the
	 * token-error handler.
	 */
	public static void buildFeedBackDialog(final Activity activity,
			final Scene scene, boolean isBackPause) {
		if (isBackPause) {
			scene.onScenePause();
		}
		// The pause happens at once on the caller's thread, but the dialog and its views are built
		// later on the UI thread, which Android requires for view work.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);
				ClickThroughAbsoluteLayout contentView = new ClickThroughAbsoluteLayout(
						activity);
				dialog.setContentView(contentView);
				dialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
				Typeface typeFace = Typeface.createFromAsset(
						activity.getAssets(), "fonts/font.ttf");

				TextView titleBarView = new TextView(activity);
				titleBarView.setBackgroundResource(R.drawable.rank_title_bg);
				// AbsoluteLayout.LayoutParams take width, height, x and y in that order, so this
				// bar is 607 by 93 units placed at (15, 159).
				LayoutParams params = new LayoutParams(
						SizeHelper.xOGUnitToPixel(607),
						SizeHelper.yOGUnitToPixel(93),
						SizeHelper.xOGUnitToPixel(15),
						SizeHelper.yOGUnitToPixel(159));
				titleBarView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(48));
				titleBarView.setTextColor(Color.WHITE);
				titleBarView.setTypeface(typeFace);
				titleBarView.setText("欢迎您的反馈");
				titleBarView.setShadowLayer(2.5f, 5f, 1f, Color.BLACK);
				titleBarView.setGravity(Gravity.CENTER);
				contentView.addView(titleBarView, params);

				ImageView bgView = new ImageView(activity);
				bgView.setBackgroundResource(R.drawable.setting_bg);
				params = new LayoutParams(SizeHelper.xOGUnitToPixel(607),
						SizeHelper.yOGUnitToPixel(559),
						SizeHelper.xOGUnitToPixel(15),
						SizeHelper.yOGUnitToPixel(243));
				contentView.addView(bgView, params);

				Button backBtn = new Button(activity);
				backBtn.setBackgroundResource(R.drawable.btn_return);
				params = new LayoutParams(SizeHelper.xOGUnitToPixel(70),
						SizeHelper.yOGUnitToPixel(70),
						SizeHelper.xOGUnitToPixel(23),
						SizeHelper.yOGUnitToPixel(168));
				contentView.addView(backBtn, params);
				// dismiss() does not fire the cancel listener below, so this path resumes the
				// scene itself and resumes it only once.
				backBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						scene.onSceneResume();
					}
				});

				final EditText textView = new EditText(activity);
				textView.setBackgroundResource(R.drawable.feedback_text_bg);
				textView.setPadding(5, 5, 5, 5);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				textView.setTextColor(ResourceHandler.getColor(activity,
						R.color.black));
				textView.setText("");
				textView.setHint("点击输入反馈内容...");
				textView.setGravity(Gravity.TOP | Gravity.LEFT);
				params = new LayoutParams(SizeHelper.xOGUnitToPixel(566),
						SizeHelper.yOGUnitToPixel(375),
						SizeHelper.xOGUnitToPixel(35),
						SizeHelper.yOGUnitToPixel(271));
				contentView.addView(textView, params);

				final Button commitBtn = new Button(activity);
				commitBtn.setBackgroundResource(R.drawable.btn_pure_yellow);
				params = new LayoutParams(SizeHelper.xOGUnitToPixel(300),
						SizeHelper.yOGUnitToPixel(65),
						SizeHelper.xOGUnitToPixel(170),
						SizeHelper.yOGUnitToPixel(684));
				commitBtn.setTypeface(typeFace);
				commitBtn.setTextColor(Color.WHITE);
				commitBtn.setText("提交");
				commitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(34));
				commitBtn.setShadowLayer(2.5f, 5f, 1f, Color.BLACK);
				commitBtn.setGravity(Gravity.CENTER);
				contentView.addView(commitBtn, params);
				commitBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TCAgent.onEvent(activity, "提交意见按钮");
						// The emptiness test uses trimmed text, so input of only spaces is
						// rejected. The text sent further down is untrimmed, so "  hi " is
						// submitted with its spaces.
						if (textView.getText().toString().trim().equals("")) {
							ToastUtils.showShortToast(activity, "请输入反馈内容之后再点击提交...");
						} else {
							// The spinner stays up until either callback dismisses it.
							final XProgressDialog progressDialog = new XProgressDialog(
									activity);
							progressDialog.setText("反馈提交中...");
							progressDialog.show();
							LogUtils.v(TAG, "反馈提交中..");
							SystemAPI systemAPI = new SystemAPI();
							String userSugget = textView.getText().toString();
							systemAPI.suggest(userSugget, null,
									new WeiboListener() {

										@Override
										public void onStart() {
										}

										@Override
										public void onError(String error) {
											progressDialog.dismiss();
											LogUtils.v(TAG, "反馈提交失败："
													+ error);
											ToastUtils.showShortToast(activity,
													"反馈提交失败");
											// after a successful re-login the submission is retried
											SinaTokenErrorHandler
													.handleTokenError(activity,
															error,
															new SinaLoginCallback() {

																@Override
																public void afterLogin() {
																	// Re-running the click listener records the event
																	// again, re-reads the current text and shows a new
																	// spinner before it submits again.
																	commitBtn
																			.performClick();
																}
															},
															(MainScene) scene);
										}

										@Override
										public void onComplete(String result) {
											progressDialog.dismiss();
											LogUtils.v(TAG, "反馈提交成功："
													+ result);
											ToastUtils.showShortToast(activity,
													"提交成功，谢谢您的反馈");
											// Only success closes the form, so after an error the
											// typed text is still there for a retry.
											dialog.dismiss();
											scene.onSceneResume();
										}
									});
						}
					}
				});

				// Handles closing by the system back key or an outside touch, which cancel the
				// dialog, so the scene is resumed on those paths as well.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						scene.onSceneResume();
					}
				});
				dialog.show();
			}
		});

	}
}
