/*
 * Lays out one row of a ranking list in a fixed 528 by 74 unit frame. Each child gets a small
 * integer id so other code can find and fill it. All three constructors route into buildView,
 * which adds a background, a medal with the rank number drawn over it, a framed avatar, a
 * nickname, a right-aligned score and a hidden star button. Positions are absolute design units
 * converted to pixels through SizeHelper, so the row keeps its proportions across screens.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.ResourceHandler;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.game.popstarog.utils.SizeHelper;
import com.galrovel.popstar.sina.R;

public class RankViewItem extends AbsoluteLayout {


    /**
     * These ids are unique only within one row, so a lookup must be made on the row itself, not on
     * a parent that holds several rows.
     */
    public static final int ID_BG = 0;
    public static final int ID_MEDAL = 1;
    public static final int ID_RANK_NUM = 2;
    public static final int ID_AVATAR = 3;
    public static final int ID_NICK_NAME = 4;
    public static final int ID_SCORE = 5;
    public static final int ID_STAR = 6;


    /**
     * Every constructor calls buildView, so a row inflated from XML gets the same children as one
     * created in code.
     */
    public RankViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildView(context);
    }

    public RankViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildView(context);
    }

    public RankViewItem(Context context) {
        super(context);
        buildView(context);
    }

    private void buildView(Context context) {
        // The 5-unit bottom padding gives the gap between consecutive rows in the list.
        setPadding(0, 0, 0, SizeHelper.yOGUnitToPixel(5));

        ImageView backgroundView = new ImageView(context);
        backgroundView.setBackgroundResource(R.drawable.rank_item_bg);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(528), SizeHelper.yOGUnitToPixel(74),
                SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(0));
        backgroundView.setId(ID_BG);
        addView(backgroundView, params);

        ImageView medalView = new ImageView(context);
        medalView.setBackgroundResource(R.drawable.rank_1);
        // The medal sits at x 15 inside the first 74-unit square, which the rank number also
        // occupies.
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(46), SizeHelper.yOGUnitToPixel(60),
                SizeHelper.xOGUnitToPixel(15), SizeHelper.yOGUnitToPixel(1));
        addView(medalView, params);
        medalView.setId(ID_MEDAL);

        TextView rankNumView = new TextView(context);
        rankNumView.setText("1");
        rankNumView.setGravity(Gravity.CENTER);
        rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX,SizeHelper.xOGUnitToPixel(40));
        rankNumView.setTextColor(ResourceHandler.getColor(context , R.color.blue));
        // Black shadow with a radius of 2 units, offset 0 across and 1 unit down.
        rankNumView.setShadowLayer(SizeHelper.xOGUnitToPixel(2), SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(1), ResourceHandler.getColor(context , R.color.black));
        // The view's own paint is switched so the digits are drawn as blue outlines 1 unit wide
        // instead of filled glyphs.
        TextPaint textPaint = rankNumView.getPaint();
        textPaint.setColor(ResourceHandler.getColor(context, R.color.blue));
        textPaint.setStyle(Paint.Style.STROKE);//设置空心
        textPaint.setStrokeWidth(SizeHelper.xOGUnitToPixel(1));
        // This view covers the same 74 by 74 square from the origin and is added after the medal,
        // so the centred number is drawn over the medal image.
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(74), SizeHelper.yOGUnitToPixel(74), SizeHelper.xOGUnitToPixel(0), SizeHelper.yOGUnitToPixel(0));
        addView(rankNumView, params);
        rankNumView.setId(ID_RANK_NUM);

        LinearLayout avatarFrameView = new LinearLayout(context);
        avatarFrameView.setBackgroundResource(R.drawable.rank_item_icon_bg);
        // Padding of 5, 3, 8 and 6 units (left, top, right, bottom) shrinks the area the avatar
        // fills inside the 72 by 69 frame, which starts at x 76.
        avatarFrameView.setPadding(SizeHelper.xOGUnitToPixel(5), SizeHelper.yOGUnitToPixel(3), SizeHelper.xOGUnitToPixel(8), SizeHelper.yOGUnitToPixel(6));
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(72), SizeHelper.yOGUnitToPixel(69),
                SizeHelper.xOGUnitToPixel(76), SizeHelper.yOGUnitToPixel(3));
        addView(avatarFrameView, params);


        ImageView avatarView = new ImageView(context);
        // FIT_XY stretches any image set here to fill the frame's padded area, ignoring aspect
        // ratio.
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarFrameView.addView(avatarView, innerParams);
        // The id goes on the inner image, not on the frame, so a lookup by ID_AVATAR returns the
        // ImageView to load a picture into.
        avatarView.setId(ID_AVATAR);

        TextView nickNameView = new TextView(context);
        nickNameView.setText("SampleUser");
        nickNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(25));
        nickNameView.setTextColor(ResourceHandler.getColor(getContext() , R.color.blue));
        // Wrapping its content, the nickname starts at x 154 and 6 units down, on the upper half
        // of the row above the score.
        params = new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                SizeHelper.xOGUnitToPixel(154), SizeHelper.yOGUnitToPixel(6));
        addView(nickNameView, params);
        nickNameView.setId(ID_NICK_NAME);

        TextView scoreView = new TextView(context);
        scoreView.setText("10000000");
        scoreView.setTypeface(GameConstants.typeFace);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(35));
        scoreView.setTextColor(ResourceHandler.getColor(getContext(), R.color.pink_red));
        // These shadow values are raw pixels, not passed through SizeHelper. The shadow therefore
        // stays the same size on every screen while the text scales.
        scoreView.setShadowLayer(2.5f, 5, 1, Color.rgb(203,191,191));
        // The score box runs from x 157 to 461 and is right-aligned. Scores of any length end at
        // the same edge, just left of the star button at x 468.
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(304), LayoutParams.WRAP_CONTENT,
                SizeHelper.xOGUnitToPixel(157), SizeHelper.yOGUnitToPixel(38));
        scoreView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(scoreView, params);
        scoreView.setId(ID_SCORE);

        //星星按钮，默认隐藏
        Button starBtn = new Button(context);
        starBtn.setBackgroundResource(R.drawable.btn_star);
        params = new AbsoluteLayout.LayoutParams(SizeHelper.xOGUnitToPixel(58), SizeHelper.yOGUnitToPixel(53),
                SizeHelper.xOGUnitToPixel(468), SizeHelper.yOGUnitToPixel(13));
        addView(starBtn, params);
        starBtn.setId(ID_STAR);
        // No click listener is set here, so any action has to be attached by the code that finds
        // the button through ID_STAR and shows it.
        starBtn.setVisibility(View.GONE);
    }

}
