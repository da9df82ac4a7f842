/*
 * Builds one mail row in code as an AbsoluteLayout, placing each child at fixed x and y offsets
 * converted by SizeHelper. A background strip, a framed avatar, a nickname, a description and a
 * time badge are laid out at construction, and every constructor runs the same buildView. The four
 * ID constants are assigned to the avatar and the three text views so that code holding the row
 * can find them by id and fill them in.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.popstar.sina.R;

public class MailViewItem extends AbsoluteLayout {
	/**
	 * Ids 0 to 3 are set on children after they are added; the avatar's id sits on a view nested
	 * inside the icon frame, which findViewById on the row still reaches.
	 */
	public static final int ID_AVATAR = 0;
	public static final int ID_NICK_NAME = 1;
	public static final int ID_DESC = 2;
	public static final int ID_TIME = 3;


	public MailViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildView(context);
	}

	public MailViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildView(context);
	}

	public MailViewItem(Context context) {
		super(context);
		buildView(context);
	}
	
	private void buildView(Context context) {
		// The 5 units of bottom padding lie below the 73-unit background, leaving a gap under each
		// row.
		setPadding(0, 0, 0, SizeHelper.yOGUnitToPixel(5));
		
		ImageView backgroundImageView = new ImageView(context);
		backgroundImageView.setBackgroundResource(R.drawable.rank_item_bg);
		// AbsoluteLayout.LayoutParams takes width, height, x and y in that order, so the
		// background fills 576 by 73 units from the top-left corner.
		AbsoluteLayout.LayoutParams backgroundImageViewParams = new AbsoluteLayout.LayoutParams(
				SizeHelper.xOGUnitToPixel(576), SizeHelper.yOGUnitToPixel(73),
				SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(0));
		addView(backgroundImageView, backgroundImageViewParams);
		
		LinearLayout iconBgParent = new LinearLayout(context);
		iconBgParent.setBackgroundResource(R.drawable.rank_item_icon_bg);
		// The frame's padding of 5 left, 3 top, 8 right and 6 bottom leaves the avatar about 59 by
		// 60 units inside the 72 by 69 frame placed at (12, 2).
		iconBgParent.setPadding(SizeHelper.xOGUnitToPixel(5),SizeHelper.yOGUnitToPixel(3),SizeHelper.xOGUnitToPixel(8),SizeHelper.yOGUnitToPixel(6));
		AbsoluteLayout.LayoutParams iconBgParentParams = new AbsoluteLayout.LayoutParams(
				SizeHelper.xOGUnitToPixel(72), SizeHelper.yOGUnitToPixel(69),
				SizeHelper.xOGUnitToPixel(12), SizeHelper.yOGUnitToPixel(2));
		addView(iconBgParent,iconBgParentParams);
		
		ImageView avatarView = new ImageView(context);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		iconBgParent.addView(avatarView, avatarParams);
		avatarView.setId(ID_AVATAR);
		
		TextView nickNameTextView = new TextView(context);
		nickNameTextView.setText("sample_player");
		nickNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(22));
		// The nickname and description share x 97, just right of the frame that ends at 84, and
		// are stacked at y 10 and y 40.
		nickNameTextView.setTextColor(ResourceHandler.getColor(getContext(), R.color.blue));
		AbsoluteLayout.LayoutParams nickNameTextViewParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				SizeHelper.xOGUnitToPixel(97), SizeHelper.yOGUnitToPixel(10));
		addView(nickNameTextView, nickNameTextViewParams);
		nickNameTextView.setId(ID_NICK_NAME);
		
		TextView descTextView = new TextView(context);
		descTextView.setText("10000000");
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(20));
		descTextView.setTextColor(ResourceHandler.getColor(getContext(), R.color.pink_red));
		AbsoluteLayout.LayoutParams descTextViewParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				SizeHelper.xOGUnitToPixel(97), SizeHelper.yOGUnitToPixel(40));
		addView(descTextView, descTextViewParams);
		descTextView.setId(ID_DESC);
		
		TextView timeTextView = new TextView(context);
		timeTextView.setText("x小时前");
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(15));
		timeTextView.setGravity(Gravity.CENTER);
		// The time badge uses the shared GameConstants.typeFace and sits near the right end at x
		// 450, y 14, sized to its text over the mail_time_bg image.
		timeTextView.setTypeface(GameConstants.typeFace);
		timeTextView.setTextColor(ResourceHandler.getColor(
				getContext(), R.color.white));
		timeTextView.setBackgroundResource(R.drawable.mail_time_bg);
		AbsoluteLayout.LayoutParams timeTextViewParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				SizeHelper.xOGUnitToPixel(450), SizeHelper.yOGUnitToPixel(14));
		addView(timeTextView, timeTextViewParams);
		timeTextView.setId(ID_TIME);
	}
}
