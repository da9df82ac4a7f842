/*
 * Reads the error_code field from a Weibo response string and, when it lies between 21314 and
 * 21332, shows a one-button dialog saying the authorization is invalid. Tapping the button starts
 * a new Sina login through SinaLoginHandler. When that login reports back, the dialog is closed
 * and the caller's callback runs, if one was given. Any other code, or one that cannot be parsed,
 * is only logged.
 */
package com.galrovel.game.popstarog.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.galrovel.game.popstarog.primitiveui.SinaConfirmDialogBuilder;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.popstar.sina.R;

import org.json.JSONObject;

/**
 * 该类主要用于处理微博授权信息过期的问题。
 */
public class SinaTokenErrorHandler {

    private static final String TAG = "SinaTokenErrorHandler";

    public static void handleTokenError(final Activity activity, String response, final SinaLoginCallback callback,
                                        final MainScene mainScene) {

        JSONObject jsonObject = JSONParser.buildJSON(response);

        // Stays -1 when the field is missing or not numeric. That value is outside the token
        // range, so no dialog appears.
        int errorCode = -1;
        try {
            //把数据转换为错误码
            errorCode = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, "error_code"));
        } catch (Exception e) {
            // A parse failure is printed and swallowed, so the method falls through with the
            // default code.
            e.printStackTrace();
        }

        LogUtils.v(TAG, "错误码：" + errorCode);

        //微博的错误码是21314 - 21332之间
        if ((errorCode >= 21314) && (errorCode <= 21332)) {

            //需要先弹框提示授权是过期，然后引导用户去参与授权
            final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
            SinaConfirmDialogBuilder.buildOneBtnConfirmDialog(
                    activity,
                    dialog,
                    "确定",
                    "授权信息无效了，请重新登录吧！",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //开始登录
                            SinaLoginHandler.doSinaLogin(activity, mainScene, new SinaLoginCallback() {
                                @Override
                                public void afterLogin() {
                                    // The dialog is dismissed only here, inside the login
                                    // callback, so it stays open until login reports back.
                                    dialog.dismiss();
                                    // The callback is optional; a null one just closes the dialog.
                                    if (callback != null) {
                                        callback.afterLogin();
                                    }
                                }
                            });
                        }
                    });
        }
    }
}
