/*
 * Runs Weibo authorization and then, on request, syncs the game archive with the server.
 * doSinaLogin stores the account's UID, nickname and avatar URL in SPUtils when authorization
 * succeeds. doSinaLoginAndLoadArchive chains that login into loadArchive, which reads the server
 * archive under ArchiveInfoHandler.KEY_ANDROID and either overwrites the local archive or uploads
 * the local one. Every result comes back through WeiboListener callbacks, so callers continue only
 * inside SinaLoginCallback.afterLogin. That callback never fires when authorization or the archive
 * read fails; those failures only log and show a toast.
 */
package com.galrovel.game.popstarog.utils;

import android.app.Activity;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.mgp.android.account.AccountManager;
import com.sina.mgp.sdk.api.ArchiveAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.primitiveui.XProgressDialog;
import com.galrovel.game.popstarog.scene.MainScene;

import org.json.JSONObject;

/**
 * 新浪微博登录：授权成功后保存账号信息，需要时再与新浪服务器同步存档
 */
public class SinaLoginHandler {

	private static final String TAG = "SinaLoginHandler";

	/**
	 * 新浪微博授权登录。成功后保存UID、昵称和头像地址，刷新菜单（mainScene可以为null），然后回调；
	 * 失败或取消只提示，不回调。
	 */
	public static void doSinaLogin(final Activity activity, final MainScene mainScene,
			final SinaLoginCallback callback) {
		// Authorization returns asynchronously, so the caller must not read the account fields
		// from SPUtils until the callback has run.
		LogUtils.v(TAG, "开始新浪微博授权登录...");
		// 授权结果由AccountManager.authorizeCallBack返回（PopStar.onActivityResult转交）
		AccountManager.getInstance().authorize(activity, new WeiboListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onError(String error) {
				LogUtils.v(TAG, "新浪微博登录失败：" + error);
				ToastUtils.showShortToast(activity, "新浪微博登录失败，请稍后再试");
			}

			@Override
			public void onComplete(String response) {
				JSONObject jsonObject = JSONParser.buildJSON(response);
				// UID必须先于存档写入本地保存（英雄帖时间按UID保存）
				SPUtils.setSinaUID(activity, JSONParser.getValueFromJSONObject(jsonObject, "uid"));
				// The nickname and avatar URL are saved before the menu refresh and the callback,
				// which can read them from SPUtils.
				SPUtils.setSinaNickName(activity, JSONParser.getValueFromJSONObject(jsonObject, "screen_name"));
				SPUtils.setSinaAvatarUrl(activity,
						JSONParser.getValueFromJSONObject(jsonObject, "profile_image_url"));
				LogUtils.v(TAG, "新浪微博登录成功：" + SPUtils.getSinaNickName(activity));
				// The menu refresh is skipped when no scene is given, as in the archive flow.
				if (mainScene != null) {
					mainScene.afterSinaLoginOrLogout();
				}
				callback.afterLogin();
			}
		});
	}

	/**
	 * 登录并读取存档，无论服务器上有没有存档都回调callback
	 */
	public static void doSinaLoginAndLoadArchive(Activity activity, MainScene mainScene,
			SinaLoginCallback callback) {
		// Passing the same callback twice makes the caller continue in the same way whether or not
		// an archive was found.
		doSinaLoginAndLoadArchive(activity, mainScene, callback, callback);
	}

	/**
	 * 登录并读取存档：服务器上有存档则覆盖本地存档，刷新菜单后回调hadArchiveCallback；
	 * 没有存档则把本地存档上传，然后回调noArchiveCallback
	 */
	public static void doSinaLoginAndLoadArchive(final Activity activity, final MainScene mainScene,
			final SinaLoginCallback hadArchiveCallback, final SinaLoginCallback noArchiveCallback) {
		// Null is passed as the scene so that the login step does not refresh the menu; in this
		// flow the menu is refreshed only in loadArchive's found branch, after the local archive
		// has been replaced.
		doSinaLogin(activity, null, new SinaLoginCallback() {

			@Override
			public void afterLogin() {
				loadArchive(activity, mainScene, hadArchiveCallback, noArchiveCallback);
			}
		});
	}

	private static void loadArchive(final Activity activity, final MainScene mainScene,
			final SinaLoginCallback hadArchiveCallback, final SinaLoginCallback noArchiveCallback) {
		// A single dialog is created for the whole sync; it is shown in onStart and dismissed on
		// every path that ends the sync, including an upload failure.
		final XProgressDialog progressDialog = new XProgressDialog(activity);
		progressDialog.setText("同步存档中，请稍候...");
		new ArchiveAPI().show(ArchiveInfoHandler.KEY_ANDROID, new WeiboListener() {

			@Override
			public void onStart() {
				progressDialog.show();
			}

			@Override
			public void onError(String error) {
				progressDialog.dismiss();
				LogUtils.v(TAG, "读取新浪存档失败：" + error);
				ToastUtils.showShortToast(activity, "读取存档失败，请稍后再试");
			}

			@Override
			public void onComplete(String response) {
				// An empty value means the server has no archive for this key.
				String content = JSONParser.getValueFromJSONObject(JSONParser.buildJSON(response), "value");
				if (content.length() > 0) {
					LogUtils.v(TAG, "新浪服务器上有存档，覆盖本地存档...");
					// The server archive replaces local data before the menu refresh, so the menu
					// shows the downloaded progress.
					ArchiveInfoHandler.saveArchiveInfoToLocal(activity,
							ArchiveInfoHandler.getArchiveInfoFromContent(content));
					progressDialog.dismiss();
					if (mainScene != null) {
						mainScene.afterSinaLoginOrLogout();
					}
					hadArchiveCallback.afterLogin();
				} else {
					LogUtils.v(TAG, "新浪服务器上没有存档，上传本地存档...");
					// The callback runs whether the upload succeeds or fails, so login goes on
					// even when the local archive stays unsynced.
					ArchiveInfoHandler.reportLocalArchiveInfoToServer(activity, new WeiboListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onError(String error) {
							// 上传失败不影响登录，存档上报服务之后会再上传
							LogUtils.v(TAG, "本地存档上传失败：" + error);
							progressDialog.dismiss();
							noArchiveCallback.afterLogin();
						}

						@Override
						public void onComplete(String result) {
							LogUtils.v(TAG, "本地存档上传成功");
							progressDialog.dismiss();
							noArchiveCallback.afterLogin();
						}
					});
				}
			}
		});
	}
}
