/*
 * Builds one tappable row, the same size as a ranking entry, that invites friends to play. Tapping
 * the background button runs doInvite, which checks the stored account session. With a live login
 * it opens the SDK invite screen and logs an analytics event. Otherwise it shows a two-button
 * confirm dialog. Confirming runs the login-and-load-archive flow, whose callback closes the
 * dialog and calls doInvite again.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.mgp.android.account.AccountManager;
import com.orange.entity.scene.Scene;
import com.sina.mgp.sdk.api.InteractionAPI;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.game.popstarog.scene.MainScene;
import com.galrovel.game.popstarog.utils.SinaLoginCallback;
import com.galrovel.game.popstarog.utils.SinaLoginHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.popstar.sina.R;

public class RankInviteView extends AbsoluteLayout {

    /**
     * Kept for the login check, the invite screen, the analytics event and the dialog, all of
     * which run later on a tap.
     */
    private Activity activity;
    /**
     * Used only in the login path, where it is cast to MainScene; any other Scene makes that cast
     * throw once the user confirms.
     */
    private Scene scene;

    public RankInviteView(Activity activity, Scene scene) {
        super(activity);
        this.activity = activity;
        this.scene = scene;
        buildView(activity);
    }


    private void buildView(Context context) {
        // The 5-unit bottom padding under the 74-unit content matches RankViewItem, so invite and
        // rank rows stack with the same gap.
        setPadding(0, 0, 0, SizeHelper.yOGUnitToPixel(5));

        Button inviteBtn = new Button(context);
        inviteBtn.setBackgroundResource(R.drawable.rank_item_bg);
        // The button covers the whole 528 by 74 unit row from the origin, and the icons and text
        // added later are drawn over it. Taps on those non-clickable views fall through to the
        // button.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(528), SizeHelper.yOGUnitToPixel(74),
                SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(0));
        addView(inviteBtn, params);

        inviteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doInvite();
            }
        });

        ImageView plusView = new ImageView(context);
        plusView.setBackgroundResource(R.drawable.rank_item_invite_plus);
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(57), SizeHelper.yOGUnitToPixel(55),
                SizeHelper.xOGUnitToPixel(10), SizeHelper.yOGUnitToPixel(9));
        addView(plusView, params);

        ImageView avatarView = new ImageView(context);
        avatarView.setBackgroundResource(R.drawable.rank_item_invite_icon);
        avatarView.setPadding(SizeHelper.xOGUnitToPixel(2), SizeHelper.yOGUnitToPixel(2), SizeHelper.xOGUnitToPixel(2), SizeHelper.yOGUnitToPixel(5));
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(71), SizeHelper.yOGUnitToPixel(69),
                SizeHelper.xOGUnitToPixel(73), SizeHelper.yOGUnitToPixel(2));
        addView(avatarView, params);

        TextView tipsView = new TextView(context);
        tipsView.setText("邀请好友一起玩,海量星星等你拿!");
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(25));
        tipsView.setTextColor(ResourceHandler.getColor(getContext(), R.color.blue));
        // Starts at x 154, the column RankViewItem uses for the nickname. It is 73 units high and
        // vertically centred, so the single line sits mid-row.
        params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SizeHelper.yOGUnitToPixel(73),
                SizeHelper.xOGUnitToPixel(154), SizeHelper.yOGUnitToPixel(0));
        tipsView.setGravity(Gravity.CENTER_VERTICAL);
        addView(tipsView, params);

        inviteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doInvite();
            }
        });
    }

    private void doInvite() {
        // Logged in and not expired goes straight to the invite screen; any other state asks the
        // user to log in first.
        if (AccountManager.getInstance().isLoginAndNoExpires(activity)) {
            InteractionAPI interactionAPI = new InteractionAPI();
            interactionAPI.invateUI(activity, "我在玩 #Popstar消灭星星!#,你也来试试吧", "http://cdn.example/statics/images/logo.png");
            TCAgent.onEvent(activity, "邀请好友");
        } else {
            final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
            SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity, dialog, "确定", "取消", "想要邀请好友？微博登录吧！", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback re-enters doInvite, so the session is checked again; if login
                    // left no valid session, the prompt simply appears anew.
                    SinaLoginHandler.doSinaLoginAndLoadArchive(activity, (MainScene) scene, new SinaLoginCallback() {
                        @Override
                        public void afterLogin() {
                            dialog.dismiss();
                            doInvite();
                        }
                    });
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, and no invite is attempted.
                    dialog.dismiss();
                }
            });
        }
    }

}
