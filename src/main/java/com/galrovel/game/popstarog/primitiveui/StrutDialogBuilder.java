/*
 * Builds and shows a full-screen dialog that previews a share post, made of the stored avatar and
 * nickname, a bundled image copied into the cache, and one randomly chosen message, then publishes
 * it through InteractionAPI. buildStrut does all view work inside runOnUiThread, so it can be
 * called from a non-UI thread such as the game scene's. Clicking the publish button starts the
 * request. A progress dialog appears when the request starts, and the main dialog closes only when
 * it completes. On error, the token handler gets a callback that clicks the button again to retry
 * after login.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.util.math.MathUtils;
import com.sina.mgp.sdk.api.InteractionAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

import java.io.File;

/**
 * Holds only a static builder and keeps no state between calls.
 */
public class StrutDialogBuilder {

	private static final String TAG = "StrutDialogBuilder";

	/**
	 * atFrds is forwarded unchanged to showOffByMessage, and scene only reaches the token error
	 * handler; the nested listeners capture both, so they must stay valid until the request
	 * finishes.
	 */
	public static void buildStrut(final Activity activity, final String[] atFrds,
			final MainScene scene) {
		LogUtils.v(TAG, "构建炫耀对话框...");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity,
						R.style.galrovelDialogFull);

				LinearLayout rootView = new LinearLayout(activity);
				rootView.setGravity(Gravity.CENTER);
				rootView.setPadding(SizeHelper.xOGUnitToPixel(65), 0,
						SizeHelper.xOGUnitToPixel(65), 0);
				// The content view must be set before the next lines, because the root only gets
				// layout params once the dialog adds it; reading getLayoutParams earlier would
				// return null.
				dialog.setContentView(rootView);

				// The size is 640 x-units wide by 960 y-units high, each converted by the
				// SizeHelper method for its own axis.
				rootView.getLayoutParams().width = SizeHelper
						.xOGUnitToPixel(640);
				rootView.getLayoutParams().height = SizeHelper
						.yOGUnitToPixel(960);
				dialog.getWindow().setWindowAnimations(
						R.style.galrovelDialogAnimScale);

				LinearLayout contentView = new LinearLayout(activity);
				contentView.setOrientation(LinearLayout.VERTICAL);
				contentView.setGravity(Gravity.CENTER);
				contentView.setBackgroundResource(R.drawable.share_bg);
				contentView.setPadding(SizeHelper.xOGUnitToPixel(45),
						SizeHelper.yOGUnitToPixel(30),
						SizeHelper.xOGUnitToPixel(45),
						SizeHelper.yOGUnitToPixel(24));
				LinearLayout.LayoutParams contentParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rootView.addView(contentView, contentParam);

				// 顶部悬浮信息
				LinearLayout headView = new LinearLayout(activity);
				headView.setOrientation(LinearLayout.HORIZONTAL);
				headView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				LinearLayout.LayoutParams headParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				headParam.leftMargin = SizeHelper.xOGUnitToPixel(20);
				contentView.addView(headView, headParam);

				ImageView avatarView = new ImageView(activity);
				avatarView.setBackgroundResource(R.drawable.rank_item_icon_bg);
				LinearLayout.LayoutParams avatarParam = new LayoutParams(
						SizeHelper.xOGUnitToPixel(84),
						SizeHelper.yOGUnitToPixel(84));
				avatarView.setPadding(SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6),
						SizeHelper.xOGUnitToPixel(8),
						SizeHelper.yOGUnitToPixel(6));
				headView.addView(avatarView, avatarParam);

				// 加载图片
				String avatarUrl = SPUtils.getSinaAvatarUrl(activity);
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView);

				TextView nickNameView = new TextView(activity);
				nickNameView.setGravity(Gravity.LEFT);
				nickNameView.setTextColor(ResourceHandler.getColor(activity,
						R.color.light_blue));
				nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(30));
				nickNameView.setText(SPUtils.getSinaNickName(activity));
				LinearLayout.LayoutParams nickNameParam = new  LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				nickNameParam.leftMargin = SizeHelper.xOGUnitToPixel(5);
				nickNameParam.bottomMargin = SizeHelper.yOGUnitToPixel(10);
				headView.addView(nickNameView, nickNameParam);

				// The cached copy is used twice: its URI feeds the preview here and its path is
				// the image handed to showOffByMessage, so both use the same picture; it is final
				// so the click listener can capture it.
				final File file = Utils.copyAssetsFileToCache(activity,
						"xuanyao.jpg");
				ImageView screenView = new ImageView(activity);
				screenView.setScaleType(ScaleType.FIT_XY);
				screenView.setBackgroundColor(ResourceHandler.getColor(activity, R.color.red));
				screenView.setImageURI(Uri.fromFile(file));
				// All four paddings use the x conversion, so the frame has the same thickness on
				// every side, and the red background shows through it as a border around the
				// image.
				screenView
						.setPadding(SizeHelper.xOGUnitToPixel(5),
								SizeHelper.xOGUnitToPixel(5),
								SizeHelper.xOGUnitToPixel(5),
								SizeHelper.xOGUnitToPixel(5));
				LinearLayout.LayoutParams screenParam = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						SizeHelper.yOGUnitToPixel(194));
				contentView.addView(screenView, screenParam);

				// The message is picked once per dialog, so the text shown and the text sent
				// match, and a retry after login resends the same one; random gets 0 and length -
				// 1, so with five messages the index falls in 0 to 4.
				final String shareContent = GameConstants.SINA_XY_MSG[MathUtils
						.random(0, GameConstants.SINA_XY_MSG.length - 1)];
				TextView textView = new TextView(activity);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(ResourceHandler.getColor(activity, R.color.light_blue));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(25));
				textView.setText(shareContent);
				// Lets a message longer than the view scroll inside the text view.
				textView.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				LinearLayout.LayoutParams textParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				textParam.topMargin = SizeHelper.yOGUnitToPixel(30);
				contentView.addView(textView, textParam);

				final Button publishBtn = new Button(activity);
				publishBtn.setBackgroundResource(R.drawable.btn_red);
				publishBtn.setTextColor(Color.WHITE);
				publishBtn.setText("发布");
				publishBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						SizeHelper.xOGUnitToPixel(28));
				publishBtn.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams publishBtnParam = new LayoutParams(
						SizeHelper.xOGUnitToPixel(169),
						SizeHelper.yOGUnitToPixel(47));
				publishBtnParam.topMargin = SizeHelper.yOGUnitToPixel(20);
				contentView.addView(publishBtn, publishBtnParam);

				publishBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A fresh progress dialog is made on every click, including the retry
						// triggered by performClick, and it becomes visible only when the
						// listener's onStart runs.
						final XProgressDialog progressDialog = new XProgressDialog(activity);
						progressDialog.setText("执行中，请稍候...");

						InteractionAPI interactionAPI = new InteractionAPI();
						interactionAPI.showOffByMessage(atFrds, shareContent,
								file.toString(), new WeiboListener() {

									@Override
									public void onStart() {
										progressDialog.show();
									}

									@Override
									public void onError(String error) {
										progressDialog.dismiss();
										ToastUtils.showShortToast(activity,
												"炫耀失败");
										// The error string goes to the token handler together with
										// scene; its callback re-clicks the publish button, which
										// repeats this whole onClick with the same atFrds, text
										// and file.
										SinaTokenErrorHandler.handleTokenError(
												activity, error,
												new SinaLoginCallback() {

													@Override
													public void afterLogin() {
														publishBtn
																.performClick();
													}
												}, scene);
									}

									@Override
									public void onComplete(String response) {
										LogUtils.v(TAG, "炫耀操作成功："
												+ response);
										progressDialog.dismiss();
										// Only success closes the share dialog; on error it stays
										// open so the button can be pressed again.
										dialog.dismiss();
										ToastUtils.showShortToast(activity,
												"操作成功...");
									}
								});
					}
				});

				// Shown last, after every view and the click listener are in place.
				dialog.show();
			}
		});

	}

}
