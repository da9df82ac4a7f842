/*
 * Fills a dialog supplied by the caller with a centred 450-unit message panel and a row of one or
 * two buttons, then shows it, all on the UI thread. Both methods build the same layout: a 640 by
 * 960 unit root, a padded panel with the share_bg background, a centred message and a button row,
 * with the two-button form adding a second button. The button listeners come from the caller and
 * nothing here dismisses the dialog, which is also made non-cancelable, so closing it is left to
 * those listeners.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.popstar.sina.R;

public class SinaConfirmDialogBuilder {
	
	/**
	 * The single button is the red confirm button. The dialog's style comes from the caller, and
	 * setContentView here replaces any content the dialog already had.
	 */
	public static void buildOneBtnConfirmDialog(final Activity activity, final Dialog dialog, final String btnMsg, final String showedMsg, final View.OnClickListener clickListener) {
        // All view work is posted to the UI thread, so this can be called from any thread, and it
        // returns before the dialog is shown.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                LinearLayout rootView = new LinearLayout(activity);
                // setContentView gives the root its layout params, which is why the width and
                // height are assigned only after it.
                dialog.setContentView(rootView);
                rootView.getLayoutParams().width = SizeHelper
                        .xOGUnitToPixel(640);
                rootView.getLayoutParams().height = SizeHelper
                        .yOGUnitToPixel(960);
                rootView.setGravity(Gravity.CENTER);
                LinearLayout contentView = new LinearLayout(activity);
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
                contentView.setOrientation(LinearLayout.VERTICAL);
                contentView.setBackgroundResource(R.drawable.share_bg);
                // Padding of 30 units on each side leaves 390 of the panel's 450 units for the
                // message and the buttons.
                contentView.setPadding(SizeHelper.xOGUnitToPixel(30), SizeHelper.yOGUnitToPixel(30), SizeHelper.xOGUnitToPixel(30), SizeHelper.yOGUnitToPixel(30));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(SizeHelper.xOGUnitToPixel(450), ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.addView(contentView, linearParams);
                TextView showedMsgView = new TextView(activity);
                showedMsgView.setTextColor(ResourceHandler.getColor(activity,
                        R.color.black));
                // The text size is in raw pixels scaled by SizeHelper, so it follows the design
                // width rather than the user's font scale.
                showedMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        SizeHelper.xOGUnitToPixel(20));
                showedMsgView.setGravity(Gravity.CENTER);
                showedMsgView.setText(showedMsg);
                linearParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                contentView.addView(showedMsgView, linearParams);
                LinearLayout twoBtnLayout = new LinearLayout(activity);
                twoBtnLayout.setWeightSum(2.0f);
                twoBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The 30-unit top padding separates the buttons from the message, and gravity
                // CENTER keeps the single 137-unit button in the middle of the row.
                twoBtnLayout.setPadding(0, SizeHelper.yOGUnitToPixel(30), 0, 0);
                twoBtnLayout.setGravity(Gravity.CENTER);
                linearParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                contentView.addView(twoBtnLayout, linearParams);
                // 确定按钮
                Button okBtn = new Button(activity);
                okBtn.setBackgroundResource(R.drawable.btn_confirm_red);
                okBtn.setTextColor(ResourceHandler.getColor(activity,
                        R.color.white));
                okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper
                        .xOGUnitToPixel(18));
                okBtn.setText(btnMsg);
                // The caller's listener is attached unchanged and receives this button as its View
                // argument.
                okBtn.setOnClickListener(clickListener);
                linearParams = new LinearLayout.LayoutParams(SizeHelper.xOGUnitToPixel(137),
                        SizeHelper.yOGUnitToPixel(44));
                twoBtnLayout.addView(okBtn, linearParams);
                // 对话框弹出动画
                dialog.getWindow()
                        .setWindowAnimations(R.style.galrovelDialogAnimScale);
                // Because the dialog is non-cancelable, neither the back key nor a touch outside
                // closes it; only code in the listener can.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        
    }
	
	/**
	 * Same layout as the one-button form, but with a red ok button followed by a blue cancel
	 * button in one row, each wired to its own caller listener.
	 */
	public static void buildTwoBtnConfirmDialog(final Activity activity, final Dialog dialog, final String okMsg, final String cancelMsg, final String showedMsg, final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
	    activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                LinearLayout rootView = new LinearLayout(activity);
                dialog.setContentView(rootView);
                rootView.getLayoutParams().width = SizeHelper
                        .xOGUnitToPixel(640);
                rootView.getLayoutParams().height = SizeHelper
                        .yOGUnitToPixel(960);
                rootView.setGravity(Gravity.CENTER);
                LinearLayout contentView = new LinearLayout(activity);
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
                contentView.setOrientation(LinearLayout.VERTICAL);
                contentView.setBackgroundResource(R.drawable.share_bg);
                contentView.setPadding(SizeHelper.xOGUnitToPixel(30), SizeHelper.yOGUnitToPixel(30), SizeHelper.xOGUnitToPixel(30), SizeHelper.yOGUnitToPixel(30));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(SizeHelper.xOGUnitToPixel(450), ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.addView(contentView, linearParams);
                TextView showedMsgView = new TextView(activity);
                showedMsgView.setTextColor(ResourceHandler.getColor(activity,
                        R.color.black));
                showedMsgView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        SizeHelper.xOGUnitToPixel(20));
                showedMsgView.setGravity(Gravity.CENTER);
                showedMsgView.setText(showedMsg);
                linearParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                contentView.addView(showedMsgView, linearParams);
                LinearLayout twoBtnLayout = new LinearLayout(activity);
                twoBtnLayout.setWeightSum(2.0f);
                twoBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
                twoBtnLayout.setPadding(0, SizeHelper.yOGUnitToPixel(30), 0, 0);
                twoBtnLayout.setGravity(Gravity.CENTER);
                linearParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                contentView.addView(twoBtnLayout, linearParams);
                // 确定按钮
                Button okBtn = new Button(activity);
                okBtn.setBackgroundResource(R.drawable.btn_confirm_red);
                okBtn.setTextColor(ResourceHandler.getColor(activity,
                        R.color.white));
                okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper
                        .xOGUnitToPixel(18));
                okBtn.setText(okMsg);
                okBtn.setOnClickListener(okListener);
                linearParams = new LinearLayout.LayoutParams(
                        SizeHelper.xOGUnitToPixel(137),
                        SizeHelper.yOGUnitToPixel(44));
                // The 30-unit right margin spaces the two buttons, making the row 137 + 30 + 137 =
                // 304 units, inside the 390 units left by the panel padding.
                linearParams.rightMargin = SizeHelper.xOGUnitToPixel(30);
                twoBtnLayout.addView(okBtn, linearParams);
                // 取消按钮
                Button cancelBtn = new Button(activity);
                cancelBtn.setBackgroundResource(R.drawable.btn_confirm_blue);
                cancelBtn.setTextColor(ResourceHandler.getColor(activity,
                        R.color.white));
                cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper
                        .xOGUnitToPixel(18));
                cancelBtn.setText(cancelMsg);
                // Pressing cancel only runs cancelListener; it does not close the dialog, which is
                // made non-cancelable below.
                cancelBtn.setOnClickListener(cancelListener);
                linearParams = new LinearLayout.LayoutParams(
                        SizeHelper.xOGUnitToPixel(137),
                        SizeHelper.yOGUnitToPixel(44));
                twoBtnLayout.addView(cancelBtn, linearParams);
                // 对话框弹出动画
                dialog.getWindow()
                        .setWindowAnimations(R.style.galrovelDialogAnimScale);
                // As in the one-button form, neither the back key nor an outside touch closes the
                // dialog, so both listeners decide when it goes away.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
	    
	}
	
	
}
