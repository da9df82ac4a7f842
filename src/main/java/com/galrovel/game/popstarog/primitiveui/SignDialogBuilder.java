/*
 * Shows the daily sign-in reward dialog: a title, a grid of seven day tiles and a claim button,
 * laid out in design units scaled by SizeHelper. Before the grid is built, the stored sign-in
 * count is reset to 0 unless Utils.isNextDay passes for the stored sign-in time and the current
 * time, and the tile at that count is marked. Pressing the button sends a sign-in request through
 * SystemAPI; on success the count, reward stars and sign-in time are written back through SPUtils
 * and a report service is started. The scene stays paused from the call until the request
 * completes or the dialog is cancelled.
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
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.IdentifierGetter;
import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.orange.entity.scene.Scene;
import com.sina.mgp.sdk.api.SystemAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaReportServiceStarter;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.game.popstarog.utils.Utils;
import com.galrovel.popstar.sina.R;

public class SignDialogBuilder {

    private static final String TAG = "SignDialogBuilder";

    /**
     * Pauses the scene on the calling thread before any UI work. The scene is resumed in
     * onComplete of the sign-in request, or when the dialog is cancelled. The scene must be a
     * MainScene, because the token error path casts it.
     */
    public static void buildSignDialog(final Activity activity,
            final Scene scene) {
        // 暂停当前场景
        scene.onScenePause();
        LogUtils.v(TAG, "构建签到对话框...");
        // Only the pause runs on the calling thread; every view is created inside this posted
        // runnable, so the method returns before the dialog exists.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 创建对话框
                final Dialog dialog = new Dialog(activity,
                        R.style.galrovelDialogFull);
                // 根视图
                LinearLayout rootView = new LinearLayout(activity);
                rootView.setGravity(Gravity.CENTER);
                // Padding of 32 units on each side of the 640-unit root leaves 576 units for
                // content, which is exactly where the fourth first-row tile ends (8 + 3 * 142 +
                // 142 = 576).
                rootView.setPadding(
                        SizeHelper.xOGUnitToPixel(32), 0,
                        SizeHelper.xOGUnitToPixel(32), 0);
                rootView.setBackgroundResource(
                        R.drawable.bg);
                dialog.setContentView(rootView);
                // The root only has layout params once setContentView has attached it to the
                // dialog window, so its size has to be set after that call; before it,
                // getLayoutParams returns null.
                rootView.getLayoutParams().width = SizeHelper
                        .xOGUnitToPixel(640);
                rootView.getLayoutParams().height = SizeHelper
                        .yOGUnitToPixel(960);
                // 对话框弹出动画
                dialog.getWindow().setWindowAnimations(
                        R.style.galrovelDialogAnimScale);
                // 字体
                Typeface typeFace = Typeface.createFromAsset(
                        activity.getAssets(), "fonts/font.ttf");
                // 内容布局
                LinearLayout contentView = new LinearLayout(activity);
                contentView.setOrientation(LinearLayout.VERTICAL);
                contentView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(contentView, linearParams);
                // 标题
                TextView titleBar = new TextView(activity);
                titleBar.setBackgroundResource(
                        R.drawable.rank_title_bg);
                titleBar.setGravity(Gravity.CENTER);
                // Text sizes are raw pixels scaled through SizeHelper, so they follow the 640-unit
                // design width rather than the system font scale.
                titleBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper
                        .xOGUnitToPixel(48));
                titleBar.setTextColor(Color.WHITE);
                titleBar.setTypeface(typeFace);
                titleBar.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                titleBar.setText("连续登录奖励");
                // The title is 65 units tall. Together with the 492-unit tile area, the 18-unit
                // margin and the 76-unit button, the stacked content is 651 units, centred in the
                // 960-unit root.
                linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        SizeHelper
                                .yOGUnitToPixel(65));
                contentView.addView(titleBar, linearParams);
                // 构建绝对布局
                AbsoluteLayout dayView = new AbsoluteLayout(activity);
                linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, SizeHelper
                                .yOGUnitToPixel(492));
                dayView.setBackgroundResource(
                        R.drawable.signin_bg);
                contentView.addView(dayView, linearParams);
                // 不是连续的下一天时重置签到天数
                if (!Utils.isNextDay(
                        SPUtils.getSinaSignTime(activity), System.currentTimeMillis())) {
                    // This runs before the count is read for display, so after a break in the
                    // streak the first tile is the one highlighted.
                    SPUtils.setSinaSignNum(activity, 0);
                }
                // 添加7天的选中状态控件
                final ImageView[] tabViews = new ImageView[7];
                // 添加7天的已签到标记
                final ImageView[] yesViews = new ImageView[7];
                // The first row holds days 1 to 4: tiles 142 units wide, side by side from x = 8
                // at y = 48. Drawable names use the 1-based day, so index 0 loads sign_bg_no_1.
                for (int i = 0; i < 4; i++) {
                    tabViews[i] = new ImageView(activity);
                    tabViews[i].setImageResource(IdentifierGetter
                            .getDrawableIdentifier(activity,
                                    "sign_bg_no_" + (i + 1)));
                    AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(
                            SizeHelper
                                    .xOGUnitToPixel(142),
                            SizeHelper
                                    .yOGUnitToPixel(183),
                            SizeHelper
                                    .xOGUnitToPixel(i * 142 + 8),
                            SizeHelper
                                    .yOGUnitToPixel(48));
                    dayView.addView(tabViews[i], absoluteParams);
                    yesViews[i] = new ImageView(activity);
                    yesViews[i].setImageResource(R.drawable.sign_icon);
                    // The check mark sits 58 units right of and 88 units below its tile's corner;
                    // for i = 2 the tile starts at x 292 and the mark at 350.
                    absoluteParams = new AbsoluteLayout.LayoutParams(SizeHelper
                            .xOGUnitToPixel(106),
                            SizeHelper
                                    .yOGUnitToPixel(94),
                            SizeHelper
                                    .xOGUnitToPixel(i * 142 + 66),
                            SizeHelper
                                    .yOGUnitToPixel(136));
                    dayView.addView(yesViews[i], absoluteParams);
                    // Every mark starts hidden, and only the one for the current count is shown
                    // below.
                    yesViews[i].setVisibility(View.GONE);
                }
                // The second row holds days 5 to 7, starting at x = 75 and y = 239, so three tiles
                // sit roughly centred under the four above; index 6 starts at 359 and ends at 501.
                for (int i = 4; i < 7; i++) {
                    tabViews[i] = new ImageView(activity);
                    tabViews[i].setImageResource(IdentifierGetter
                            .getDrawableIdentifier(activity,
                                    "sign_bg_no_" + (i + 1)));
                    AbsoluteLayout.LayoutParams absoluteParams = new AbsoluteLayout.LayoutParams(
                            SizeHelper
                                    .xOGUnitToPixel(142),
                            SizeHelper
                                    .yOGUnitToPixel(183),
                            SizeHelper
                                    .xOGUnitToPixel((i - 4) * 142 + 75),
                            SizeHelper
                                    .yOGUnitToPixel(239));
                    dayView.addView(tabViews[i], absoluteParams);
                    yesViews[i] = new ImageView(activity);
                    yesViews[i].setImageResource(R.drawable.sign_icon);
                    absoluteParams = new AbsoluteLayout.LayoutParams(SizeHelper
                            .xOGUnitToPixel(106),
                            SizeHelper
                                    .yOGUnitToPixel(94),
                            SizeHelper
                                    .xOGUnitToPixel((i - 4) * 142 + 143),
                            SizeHelper
                                    .yOGUnitToPixel(324));
                    dayView.addView(yesViews[i], absoluteParams);
                    yesViews[i].setVisibility(View.GONE);
                }
                // 显示当前签到天数
                final int lastSign = SPUtils.getSinaSignNum(activity);
                // The stored count indexes both arrays directly, so it has to be 0 to 6; the
                // update in onComplete wraps it modulo 7, which keeps it in that range. Only this
                // one tile gets its sign_bg_yes_ image and a check mark; earlier days are not
                // marked.
                yesViews[lastSign].setVisibility(View.VISIBLE);
                tabViews[lastSign]
                        .setImageResource(IdentifierGetter
                                .getDrawableIdentifier(activity,
                                        "sign_bg_yes_"
                                                + (lastSign + 1)));
                // 领取按钮
                final Button lqBtn = new Button(activity);
                lqBtn.setBackgroundResource(
                        R.drawable.yellow_btn);
                lqBtn.setTextColor(ResourceHandler.getColor(activity,
                        R.color.white));
                lqBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper
                        .xOGUnitToPixel(40));
                lqBtn.setGravity(Gravity.CENTER);
                lqBtn.setTextColor(Color.WHITE);
                lqBtn.setTypeface(typeFace);
                lqBtn.setText("领取奖励");
                lqBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                linearParams = new LinearLayout.LayoutParams(
                        SizeHelper.xOGUnitToPixel(248),
                        SizeHelper.yOGUnitToPixel(76));
                linearParams.topMargin = SizeHelper
                        .yOGUnitToPixel(18);
                contentView.addView(lqBtn, linearParams);
                // 事件监听
                lqBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 签到请求的进度对话框
                        final XProgressDialog progressDialog = new XProgressDialog(activity);
                        // A fresh SystemAPI and progress dialog are created on every click,
                        // including the retry that afterLogin triggers.
                        SystemAPI api = new SystemAPI();
                        api.signIn(activity, new WeiboListener() {

                            @Override
                            public void onStart() {
                                progressDialog.show();
                            }

                            @Override
                            public void onError(String arg0) {
                                // On failure the reward dialog stays open and the scene stays
                                // paused, so the user can press the button again or cancel.
                                progressDialog.dismiss();
                                ToastUtils.showShortToast(activity, "领取失败");
                                SinaTokenErrorHandler.handleTokenError(activity, arg0, new SinaLoginCallback() {
                                    
                                    @Override
                                    public void afterLogin() {
                                        // Once SinaTokenErrorHandler has finished a login, the
                                        // claim is retried by simulating a click on the same
                                        // button, which runs this whole listener again.
                                        lqBtn.performClick();
                                    }
                                }, (MainScene) scene);
                            }

                            @Override
                            public void onComplete(String arg0) {
                                progressDialog.dismiss();
                                // dismiss does not invoke the cancel listener, so the scene is
                                // resumed only once, at the end of this method.
                                dialog.dismiss();
                                // Boolean.parseBoolean yields true only for the text true, in any
                                // case; any other value, including null, takes the already-claimed
                                // branch.
                                boolean isFirst = Boolean.parseBoolean(
                                        JSONParser.getValueFromJSONObject(JSONParser.buildJSON(arg0), "today_first"));
                                if (isFirst) {
                                    ToastUtils.showShortToast(activity, "领取成功...");
                                    // The reward is the count before the increment plus one: count
                                    // 0 gives 1 star, and count 6 (day 7) gives 7 stars. That is
                                    // why the count is read here, before setSinaSignNum changes
                                    // it.
                                    SPUtils.saveLuckStarNum(
                                            activity,
                                            SPUtils.getLuckStarNum(activity)
                                                    + SPUtils.getSinaSignNum(activity) + 1L);
                                    // The count wraps after day 7: 6 becomes 0, so the next claim
                                    // restarts the cycle at day 1.
                                    SPUtils.setSinaSignNum(activity, (SPUtils.getSinaSignNum(activity) + 1) % 7);
                                    SPUtils.setSinaSignTime(activity, System.currentTimeMillis());
                                    LogUtils.v(TAG,
                                            "当前签到天数：" + SPUtils.getSinaSignNum(activity));
                                } else {
                                    ToastUtils.showShortToast(activity, "您今天已经领取过了哦，明天再来试试吧^_^");
                                    // Storing the time here as well means the next isNextDay check
                                    // is measured from today, even when the server reports the
                                    // reward as already taken.
                                    SPUtils.setSinaSignTime(activity, System.currentTimeMillis());
                                }
                                // This runs after both success branches but not after onError.
                                SinaReportServiceStarter.startSinaArchiveReportService(activity);
                                scene.onSceneResume();
                            }
                        });
                    }
                });
                // Cancel (back key) does not go through the claim button, so the scene must be
                // resumed here too.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        scene.onSceneResume();
                    }
                });
                // The dialog is shown last, after every listener is attached.
                dialog.show();
            }
        });
    }
}
