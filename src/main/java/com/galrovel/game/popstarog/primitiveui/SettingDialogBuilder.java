/*
 * Builds the settings dialog shown over a game Scene and fills in its account row.
 * buildSettingDialog drops calls that come within a second of the last accepted one and can pause
 * the scene first. It then lays out, on the UI thread, a panel with absolute positions holding a
 * sound toggle, four yellow buttons and a login/logout row. Each way of closing the panel resumes
 * the scene, and the navigation buttons then wait 0.4 seconds on the scene before changing menu or
 * scene. setViewState reads the account state from AccountManager and SPUtils to set the avatar,
 * nickname and login button label, both when the dialog is built and after a logout.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.mgp.android.account.AccountManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orange.entity.IEntity;
import com.orange.entity.modifier.DelayModifier;
import com.orange.entity.scene.Scene;
import com.orange.util.modifier.IModifier;
import com.orange.util.modifier.IModifier.IModifierListener;
import com.sina.mgp.framework.network.other.ErrorObject;
import com.sina.mgp.framework.network.other.HttpListener;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.scene.AboutScene;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.scene.ShopScene;
import com.galrovel.game.popstarog.scene.SinaLoginScene;
import com.galrovel.game.popstarog.utils.ArchiveInfoHandler;
import com.galrovel.game.popstarog.utils.ResourceManager;
import com.galrovel.game.popstarog.utils.SPUtils;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.galrovel.game.popstarog.utils.SinaTokenErrorHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.game.popstarog.utils.SoundUtils;
import com.galrovel.game.popstarog.utils.ToastUtils;
import com.galrovel.popstar.sina.R;

/**
 * Has only static members; the one piece of shared state is the time of the last accepted open
 * request.
 */
public class SettingDialogBuilder {

    /**
     * Log tag passed to LogUtils.v for the login and logout messages below.
     */
    private static final String TAG = "SettingDialogBuilder";
    /**
     * Time in milliseconds of the last request that passed the one-second guard. It is static, so
     * every caller shares it and it outlives each dialog, and its start value of 0 lets the first
     * call through.
     */
    private static long lastTime = 0L;

    /**
     * activity hosts the dialog and supplies the UI thread, and scene is resumed by every close
     * path. The main menu, login and logout handlers cast scene to MainScene, so those paths need
     * a MainScene instance. isBackPause decides whether the scene is paused here and is passed on
     * to the feedback dialog.
     */
    public static void buildSettingDialog(final Activity activity, final Scene scene,
            final boolean isBackPause) {

        long currentTime = System.currentTimeMillis();
        // Example: an accepted call at 10000 ms stores 10000; a call at 10600 gives 600 < 1000 and
        // is dropped without updating lastTime, while a call at 11000 gives exactly 1000 and
        // passes. The currentTime < lastTime test lets a call through if the clock has gone
        // backwards, which would otherwise block every call until the clock caught up.
        if (currentTime < lastTime || (currentTime - lastTime) >= 1000) {
            lastTime = currentTime;
            // The pause runs at once on the calling thread, while building and showing the dialog
            // is queued on the UI thread.
            if (isBackPause) {
                // 场景暂停
                scene.onScenePause();
            }
            // Views and dialogs must be created on the UI thread; runOnUiThread runs the block at
            // once if already on it and otherwise posts it.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 创建窗口并初始化
                    final Dialog settingDialog = new Dialog(activity, R.style.galrovelDialogFull);
                    // Every child below is placed with AbsoluteLayout.LayoutParams(width, height,
                    // x, y), each value converted through SizeHelper: x and width with
                    // xOGUnitToPixel, y and height with yOGUnitToPixel.
                    ClickThroughAbsoluteLayout contentView = new ClickThroughAbsoluteLayout(
                            activity);
                    settingDialog.setContentView(contentView);
                    settingDialog.getWindow().setWindowAnimations(R.style.galrovelDialogAnimX);
                    // The font is loaded from assets each time the dialog is built, and the same
                    // Typeface is shared by the title, labels and buttons.
                    Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
                            "fonts/font.ttf");

                    ImageView bgView = new ImageView(activity);
                    bgView.setBackgroundResource(R.drawable.setting_bg_alpha);
                    // Background panel: 607 wide at x 15, from y 243 with height 559, so it ends
                    // at y 802, just below the account row, which ends at 656 + 133 = 789.
                    LayoutParams bgParams = new LayoutParams(SizeHelper.xOGUnitToPixel(607),
                            SizeHelper.yOGUnitToPixel(559), SizeHelper.xOGUnitToPixel(15),
                            SizeHelper.yOGUnitToPixel(243));
                    contentView.addView(bgView, bgParams);

                    TextView titleBarView = new TextView(activity);
                    titleBarView.setBackgroundResource(R.drawable.rank_title_bg);
                    // The title bar runs from y 159 to 252 (159 + 93), so it covers the top 9
                    // units of the background panel.
                    LayoutParams titleParams = new LayoutParams(SizeHelper.xOGUnitToPixel(607),
                            SizeHelper.yOGUnitToPixel(93), SizeHelper.xOGUnitToPixel(15),
                            SizeHelper.yOGUnitToPixel(159));
                    titleBarView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            SizeHelper.xOGUnitToPixel(48));
                    titleBarView.setTextColor(Color.WHITE);
                    titleBarView.setTypeface(typeFace);
                    titleBarView.setText("系统设置");
                    // Black shadow with radius 2.5 and offset (5, 1); the yellow buttons reuse the
                    // same values.
                    titleBarView.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                    titleBarView.setGravity(Gravity.CENTER);
                    contentView.addView(titleBarView, titleParams);

                    Button backBtn = new Button(activity);
                    backBtn.setBackgroundResource(R.drawable.btn_return);
                    // The back button sits at x 23, y 168, inside the left end of the title bar (x
                    // 15 to 622, y 159 to 252).
                    LayoutParams backParams = new LayoutParams(SizeHelper.xOGUnitToPixel(70),
                            SizeHelper.yOGUnitToPixel(70), SizeHelper.xOGUnitToPixel(23),
                            SizeHelper.yOGUnitToPixel(168));
                    contentView.addView(backBtn, backParams);
                    backBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // A direct dismiss() does not fire the cancel listener set at the end,
                            // so the scene has to be resumed here by hand.
                            settingDialog.dismiss();
                            scene.onSceneResume();
                        }
                    });

                    // 音效设置
                    LinearLayout musicLayout = new LinearLayout(activity);
                    musicLayout.setBackgroundResource(R.drawable.blue_bg);
                    // The sound row is 569 wide at y 257, inside the panel and below the title
                    // bar; its children sit in a horizontal LinearLayout centred vertically.
                    LayoutParams musicParams = new LayoutParams(SizeHelper.xOGUnitToPixel(569),
                            SizeHelper.yOGUnitToPixel(70), SizeHelper.xOGUnitToPixel(33),
                            SizeHelper.yOGUnitToPixel(257));
                    musicLayout.setGravity(Gravity.CENTER_VERTICAL);
                    contentView.addView(musicLayout, musicParams);
                    TextView musicTextView = new TextView(activity);
                    // The large right padding (310) on the label pushes the toggle and its on/off
                    // text toward the right end of the row.
                    musicTextView.setPadding(SizeHelper.xOGUnitToPixel(59), 0,
                            SizeHelper.xOGUnitToPixel(310), 0);
                    musicTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            SizeHelper.xOGUnitToPixel(34));
                    musicTextView.setTextColor(Color.WHITE);
                    musicTextView.setTypeface(typeFace);
                    musicTextView.setText("音效");
                    musicLayout.addView(musicTextView, new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    final ToggleButton musicSettingBtn = new ToggleButton(activity);
                    // Empty on/off texts stop the ToggleButton from drawing its default label over
                    // the check_box background.
                    musicSettingBtn.setTextOn("");
                    musicSettingBtn.setTextOff("");
                    musicSettingBtn.setBackgroundResource(R.drawable.check_box);
                    musicLayout.addView(musicSettingBtn, new LinearLayout.LayoutParams(SizeHelper
                            .xOGUnitToPixel(36), SizeHelper.yOGUnitToPixel(33)));
                    final TextView musicIndicatorView = new TextView(activity);
                    musicIndicatorView.setPadding(SizeHelper.xOGUnitToPixel(3), 0, 0, 0);
                    musicIndicatorView.setTextColor(Color.WHITE);
                    musicIndicatorView.setTypeface(typeFace);
                    musicIndicatorView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            SizeHelper.xOGUnitToPixel(34));
                    // Both the indicator text and the checked state come from the stored audio
                    // flag, so the row opens matching the current setting.
                    musicIndicatorView.setText(SPUtils.isAudioOpen(activity) ? "开" : "关");
                    // setChecked runs before the change listener is attached, so setting the first
                    // state does not call toggleAudio or send an analytics event.
                    musicSettingBtn.setChecked(SPUtils.isAudioOpen(activity));
                    musicLayout.addView(musicIndicatorView, new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    musicSettingBtn
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton button,
                                        boolean checked) {
                                    // toggleAudio flips the stored flag instead of writing
                                    // checked. It stays in step only because the button started
                                    // from that same flag, and each change of the button, by tap
                                    // or by the row click below, flips it exactly once.
                                    SPUtils.toggleAudio(activity);
                                    if (checked) {
                                        TCAgent.onEvent(activity, "打开音效");
                                        // The click sound plays only after the volume is raised to
                                        // 1, so switching sound on is audible; switching it off
                                        // plays nothing.
                                        SoundUtils.setVolumn(1);
                                        SoundUtils.playButtonClick();
                                        musicIndicatorView.setText("开");
                                    } else {
                                        TCAgent.onEvent(activity, "关闭音效");
                                        SoundUtils.setVolumn(0);
                                        musicIndicatorView.setText("关");
                                    }
                                }
                            });
                    // A tap anywhere on the row toggles the button, which then fires the change
                    // listener above.
                    musicLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            musicSettingBtn.toggle();
                        }
                    });

                    // 各个黄色按钮
                    // 回到主菜单按钮
                    Button mainMenuBtn = new Button(activity);
                    mainMenuBtn.setBackgroundResource(R.drawable.btn_pure_yellow);
                    // The four yellow buttons share x 35 and width 555 and step down by 80 units
                    // (y 339, 419, 499, 579). With a height of 65 that leaves a 15-unit gap
                    // between them.
                    LayoutParams mainMenuParams = new LayoutParams(SizeHelper.xOGUnitToPixel(555),
                            SizeHelper.yOGUnitToPixel(65), SizeHelper.xOGUnitToPixel(35),
                            SizeHelper.yOGUnitToPixel(339));
                    mainMenuBtn.setTypeface(typeFace);
                    mainMenuBtn.setTextColor(Color.WHITE);
                    mainMenuBtn.setText("主菜单");
                    mainMenuBtn
                            .setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
                    mainMenuBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                    mainMenuBtn.setGravity(Gravity.CENTER);
                    contentView.addView(mainMenuBtn, mainMenuParams);
                    mainMenuBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // This work goes into a dismiss listener set just before dismiss(), so
                            // resuming the scene and starting the menu delay happen only once the
                            // dialog has actually been dismissed.
                            settingDialog
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            scene.onSceneResume();
                                            // A 0.4-second DelayModifier; when it finishes,
                                            // showMenu is called on the scene cast to MainScene.
                                            DelayModifier delay = new DelayModifier(0.4f);
                                            delay.addModifierListener(new IModifierListener<IEntity>() {

                                                @Override
                                                public void onModifierStarted(
                                                        IModifier<IEntity> pModifier, IEntity pItem) {
                                                }

                                                @Override
                                                public void onModifierFinished(
                                                        IModifier<IEntity> pModifier, IEntity pItem) {
                                                    ((MainScene) scene).showMenu();
                                                }
                                            });
                                            // Registering the modifier on the scene is what runs
                                            // it; without this line onModifierFinished would never
                                            // be called and the menu would not appear.
                                            scene.registerEntityModifier(delay);
                                        }
                                    });
                            settingDialog.dismiss();
                        }
                    });

                    // 商城按钮
                    Button shopBtn = new Button(activity);
                    shopBtn.setBackgroundResource(R.drawable.btn_pure_yellow);
                    LayoutParams shopParams = new LayoutParams(SizeHelper.xOGUnitToPixel(555),
                            SizeHelper.yOGUnitToPixel(65), SizeHelper.xOGUnitToPixel(35),
                            SizeHelper.yOGUnitToPixel(419));
                    shopBtn.setTypeface(typeFace);
                    shopBtn.setTextColor(Color.WHITE);
                    shopBtn.setText("商城");
                    shopBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
                    shopBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                    shopBtn.setGravity(Gravity.CENTER);
                    contentView.addView(shopBtn, shopParams);
                    shopBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Records an analytics event through TCAgent before acting.
                            TCAgent.onEvent(activity, "点击设置中商城按钮");
                            // Unlike the main menu button, this one resumes the scene and
                            // dismisses the dialog directly in the click handler, then queues the
                            // same 0.4-second delay.
                            scene.onSceneResume();
                            settingDialog.dismiss();
                            DelayModifier delay = new DelayModifier(0.4f);
                            delay.addModifierListener(new IModifierListener<IEntity>() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    // When the delay ends the scene switches to ShopScene through
                                    // its own startScene.
                                    scene.startScene(ShopScene.class);
                                }
                            });
                            scene.registerEntityModifier(delay);
                        }
                    });

                    // 关于按钮
                    Button aboutBtn = new Button(activity);
                    aboutBtn.setBackgroundResource(R.drawable.btn_pure_yellow);
                    LayoutParams aboutParams = new LayoutParams(SizeHelper.xOGUnitToPixel(555),
                            SizeHelper.yOGUnitToPixel(65), SizeHelper.xOGUnitToPixel(35),
                            SizeHelper.yOGUnitToPixel(499));
                    aboutBtn.setTypeface(typeFace);
                    aboutBtn.setTextColor(Color.WHITE);
                    aboutBtn.setText("关于");
                    aboutBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
                    aboutBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                    aboutBtn.setGravity(Gravity.CENTER);
                    contentView.addView(aboutBtn, aboutParams);
                    aboutBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // Same order as the shop button, except that dismiss() comes before
                            // onSceneResume.
                            TCAgent.onEvent(activity, "点击设置中关于按钮");
                            settingDialog.dismiss();
                            scene.onSceneResume();
                            DelayModifier delay = new DelayModifier(0.4f);
                            delay.addModifierListener(new IModifierListener<IEntity>() {

                                @Override
                                public void onModifierStarted(IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    // The About scene's resources are loaded inside the delayed
                                    // callback, just before the switch, so loading happens after
                                    // the dialog has closed.
                                    ResourceManager.loadAboutSceneResources();
                                    scene.startScene(AboutScene.class);
                                }
                            });
                            scene.registerEntityModifier(delay);
                        }
                    });

                    // 意见反馈
                    Button feedbackBtn = new Button(activity);
                    feedbackBtn.setBackgroundResource(R.drawable.btn_pure_yellow);
                    LayoutParams feedbackParams = new LayoutParams(SizeHelper.xOGUnitToPixel(555),
                            SizeHelper.yOGUnitToPixel(65), SizeHelper.xOGUnitToPixel(35),
                            SizeHelper.yOGUnitToPixel(579));
                    feedbackBtn.setTypeface(typeFace);
                    feedbackBtn.setTextColor(Color.WHITE);
                    feedbackBtn.setText("意见反馈");
                    feedbackBtn
                            .setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(34));
                    feedbackBtn.setShadowLayer(2.5f, 5.0f, 1.0f, Color.BLACK);
                    feedbackBtn.setGravity(Gravity.CENTER);
                    contentView.addView(feedbackBtn, feedbackParams);
                    feedbackBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            TCAgent.onEvent(activity, "点击设置中意见反馈按钮");
                            // Feedback needs a logged-in account, checked with isLogin rather than
                            // the isLoginAndNoExpires used by the account row. Without one a toast
                            // is shown and the settings dialog stays open.
                            if (AccountManager.getInstance().isLogin(activity)) {
                                settingDialog.dismiss();
                                scene.onSceneResume();
                                // The feedback dialog gets the same scene and isBackPause value
                                // this dialog was built with.
                                FeedBackDialogBuilder.buildFeedBackDialog(activity, scene,
                                        isBackPause);
                            } else {
                                ToastUtils.showShortToast(activity, "您需要登录之后才能使用该功能");
                            }
                        }
                    });

                    // 用户头像和登入按钮
                    RelativeLayout headLayoutContainer = new RelativeLayout(activity);
                    headLayoutContainer.setBackgroundResource(R.drawable.rank_item_bg);
                    // The account row is 578 by 133 at y 656. Its side padding of 54 and 35 keeps
                    // the avatar column and the login button away from the edges.
                    LayoutParams headParams = new LayoutParams(SizeHelper.xOGUnitToPixel(578),
                            SizeHelper.yOGUnitToPixel(133), SizeHelper.xOGUnitToPixel(26),
                            SizeHelper.yOGUnitToPixel(656));
                    contentView.addView(headLayoutContainer, headParams);
                    headLayoutContainer.setPadding(SizeHelper.xOGUnitToPixel(54), 0,
                            SizeHelper.xOGUnitToPixel(35), 0);
                    // The left column puts the avatar above the nickname and is pinned to the left
                    // of the row, centred vertically.
                    LinearLayout leftLayout = new LinearLayout(activity);
                    leftLayout.setOrientation(LinearLayout.VERTICAL);
                    leftLayout.setGravity(Gravity.CENTER);
                    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayoutContainer.addView(leftLayout, leftParams);
                    final ImageView avatarView = new ImageView(activity);
                    avatarView.setBackgroundResource(R.drawable.rank_item_invite_icon);
                    avatarView.setScaleType(ScaleType.FIT_XY);
                    // Padding and size both use xOGUnitToPixel on both axes so the 73 by 73 box
                    // stays square. The bottom padding is 7, against 2 on the other sides.
                    avatarView.setPadding(SizeHelper.xOGUnitToPixel(2),
                            SizeHelper.xOGUnitToPixel(2), SizeHelper.xOGUnitToPixel(2),
                            SizeHelper.xOGUnitToPixel(7));
                    LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(
                            SizeHelper.xOGUnitToPixel(73), SizeHelper.xOGUnitToPixel(73));
                    leftLayout.addView(avatarView, avatarParams);
                    final TextView nickNameView = new TextView(activity);
                    nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            SizeHelper.xOGUnitToPixel(20));
                    nickNameView.setTextColor(ResourceHandler.getColor(activity, R.color.blue));
                    // Placeholder only: setViewState replaces this text at the end of the build,
                    // before the dialog is shown.
                    nickNameView.setText("还没有未登录哦");
                    LinearLayout.LayoutParams nickNameParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    leftLayout.addView(nickNameView, nickNameParams);

                    // The label is left empty here; setViewState sets it from the account state,
                    // both at build time and after logout.
                    final Button loginBtn = new Button(activity);
                    loginBtn.setBackgroundResource(R.drawable.btn_red);
                    RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
                            SizeHelper.xOGUnitToPixel(210), SizeHelper.yOGUnitToPixel(65));
                    loginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    loginParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    loginBtn.setTextColor(Color.WHITE);
                    loginBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(25));
                    headLayoutContainer.addView(loginBtn, loginParams);

                    loginBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Login and logout run only while isGameOn is false. Otherwise a log
                            // line and a toast explain why, and the dialog stays as it is.
                            if (!((MainScene) scene).isGameOn()) {
                                // A current, unexpired login offers logout; any other state,
                                // including an expired login, starts a new login.
                                if (AccountManager.getInstance().isLoginAndNoExpires(activity)) {
                                    // 如果已经登陆了，提示用户是否确认退出账户
                                    final Dialog confirmDialog = new Dialog(activity,
                                            R.style.galrovelDialogFull);
                                    // Two-button confirm dialog: the first listener (yes) runs the
                                    // logout chain and the second (no) only closes the confirm
                                    // dialog.
                                    SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity,
                                            confirmDialog, "是", "否", "您是否确认退出账号？",
                                            new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    confirmDialog.dismiss();
                                                    LogUtils.v(
                                                            TAG,
                                                            "点击退出登录，首先将本地数据同步到服务器，然后执行退出操作...");
                                                    // The progress dialog is created here but shown only
                                                    // when the archive upload reports onStart; the
                                                    // error, failure and success paths each dismiss it.
                                                    final XProgressDialog progressDialog = new XProgressDialog(
                                                            activity);
                                                    // Logout is a chain: first the local archive is sent
                                                    // to the server, and only when that completes is the
                                                    // OAuth token revoked. A failed upload ends the
                                                    // chain with the user still logged in.
                                                    ArchiveInfoHandler.reportLocalArchiveInfoToServer(
                                                            activity, new WeiboListener() {

                                                                @Override
                                                                public void onStart() {
                                                                    progressDialog.setText("同步数据中...");
                                                                    progressDialog.show();
                                                                }

                                                                @Override
                                                                public void onError(String error) {
                                                                    progressDialog.dismiss();
                                                                    LogUtils.v(TAG, "数据同步失败，"
                                                                            + error);
                                                                    ToastUtils.showShortToast(
                                                                            activity,
                                                                            "网络连接失败，退不出去呦！");
                                                                    // On upload failure the token error handler gets a
                                                                    // callback that re-clicks the login button after a
                                                                    // new login. That re-enters this click handler and
                                                                    // starts the logout again from the confirm dialog.
                                                                    SinaTokenErrorHandler
                                                                            .handleTokenError(
                                                                                    activity,
                                                                                    error,
                                                                                    new SinaLoginCallback() {

                                                                                        @Override
                                                                                        public void afterLogin() {
                                                                                            loginBtn.performClick();
                                                                                        }
                                                                                    },
                                                                                    (MainScene) scene);
                                                                }

                                                                @Override
                                                                public void onComplete(String result) {
                                                                    LogUtils.v(TAG,
                                                                            "数据同步成功，开始进行注销操作...");
                                                                    // Revoking runs inside the upload's onComplete, so
                                                                    // it starts only after the archive has reached the
                                                                    // server.
                                                                    AccountManager
                                                                            .getInstance()
                                                                            .revokeoauth2(
                                                                                    activity,
                                                                                    new HttpListener<Boolean>() {

                                                                                        @Override
                                                                                        public void onStart() {
                                                                                            // Only the progress text changes here; the dialog is
                                                                                            // already showing from the upload's onStart.
                                                                                            progressDialog
                                                                                                    .setText("注销中，请稍候...");
                                                                                        }

                                                                                        @Override
                                                                                        public void onSuccess(
                                                                                                Boolean result) {
                                                                                            progressDialog
                                                                                                    .dismiss();
                                                                                            LogUtils.v(
                                                                                                    TAG,
                                                                                                    "注销成功");
                                                                                            // The stored avatar URL, nickname and UID are
                                                                                            // cleared and the account is logged out before
                                                                                            // setViewState runs, so the row it renders shows the
                                                                                            // logged-out state.
                                                                                            SPUtils.setSinaAvatarUrl(
                                                                                                    activity,
                                                                                                    "");
                                                                                            SPUtils.setSinaNickName(
                                                                                                    activity,
                                                                                                    "");
                                                                                            SPUtils.setSinaUID(
                                                                                                    activity,
                                                                                                    "");
                                                                                            SPUtils.resetGameState(activity);
                                                                                            AccountManager
                                                                                                    .getInstance()
                                                                                                    .logout(activity);
                                                                                            SPUtils.resetGameState(activity);
                                                                                            setViewState(
                                                                                                    activity,
                                                                                                    loginBtn,
                                                                                                    avatarView,
                                                                                                    nickNameView);
                                                                                            ((MainScene) scene)
                                                                                                    .afterSinaLoginOrLogout();
                                                                                            ((MainScene) scene)
                                                                                                    .setMailIndicatorNum(0);
                                                                                            ((MainScene) scene)
                                                                                                    .removeNativeViews();
                                                                                            // Closing the settings dialog and finishing and
                                                                                            // disposing the current scene come before the login
                                                                                            // textures are loaded and SinaLoginScene starts. The
                                                                                            // user therefore ends on the login scene, with
                                                                                            // nothing left of this dialog or scene.
                                                                                            settingDialog
                                                                                                    .dismiss();
                                                                                            scene.finish();
                                                                                            scene.dispose();
                                                                                            ResourceManager
                                                                                                    .loadSinaLoginTextures();
                                                                                            scene.startScene(SinaLoginScene.class);
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(
                                                                                                ErrorObject error) {
                                                                                            // If revoking fails the account stays logged in. The
                                                                                            // error is logged and shown as a toast, and only the
                                                                                            // progress dialog is closed, so the settings dialog
                                                                                            // stays open.
                                                                                            LogUtils.v(
                                                                                                    TAG,
                                                                                                    "注销失败，原因："
                                                                                                            + error.getError());
                                                                                            ToastUtils
                                                                                                    .showShortToast(
                                                                                                            activity,
                                                                                                            "注销失败:"
                                                                                                                    + error.getError());
                                                                                            progressDialog
                                                                                                    .dismiss();
                                                                                        }
                                                                                    });
                                                                }
                                                            });
                                                }
                                            }, new OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Declining only closes the confirm dialog; the
                                                    // settings dialog and the account stay as they were.
                                                    confirmDialog.dismiss();
                                                }
                                            });
                                } else {
                                    // 否则，尝试进行登录
                                    SinaLoginHandler.doSinaLoginAndLoadArchive(activity,
                                            (MainScene) scene, new SinaLoginCallback() {

                                                @Override
                                                public void afterLogin() {
                                                    // After a successful login the settings dialog
                                                    // closes, the scene is resumed and the mailbox is
                                                    // checked for the newly logged-in account.
                                                    settingDialog.dismiss();
                                                    scene.onSceneResume();
                                                    ((MainScene) scene).checkMailBox();
                                                }
                                            });
                                }
                            } else {
                                // The toast asks the user to go back to the main menu first.
                                LogUtils.v(TAG, "游戏进行中，不能进行登入/登出操作...");
                                ToastUtils.showShortToast(activity,
                                        "游戏进行中不能执行该操作，请返回主菜单再进行操作.");
                            }
                        }
                    });
                    // 刷新按钮状态
                    setViewState(activity, loginBtn, avatarView, nickNameView);

                    // Cancelling, for example with the back key, resumes the scene. Android calls
                    // this only on cancel, not on the direct dismiss() calls above, which is why
                    // each button resumes the scene itself.
                    settingDialog.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            scene.onSceneResume();
                        }
                    });
                    // show() comes last, after every view and listener is in place, so nothing on
                    // screen can be tapped before its handler exists.
                    settingDialog.show();
                }
            });
        }
    }

    /**
     * Renders the account row from stored state and can be called again at any time to refresh it,
     * as the logout success path does. It reads the login state from AccountManager and the
     * profile from SPUtils.
     */
    static void setViewState(Activity activity, Button loginBtn, ImageView avatarView,
            TextView nickNameView) {
        // Only a login that has not expired counts; an expired login is shown the same as a
        // logged-out one.
        if (AccountManager.getInstance().isLoginAndNoExpires(activity)) {
            // 设置头像
            ImageLoader.getInstance().displayImage(SPUtils.getSinaAvatarUrl(activity), avatarView);
            nickNameView.setText(SPUtils.getSinaNickName(activity));
            loginBtn.setText("退出登录");
        } else {
            // Clearing the image drawable leaves only the background icon set when the view was
            // built.
            avatarView.setImageDrawable(null);
            nickNameView.setText("未登录");
            loginBtn.setText("登录账户");
        }
    }
}
