/*
 * Builds a horizontal, centred row holding a small indeterminate spinner and a white loading
 * caption; both constructors run the same buildView, so inflating from XML and creating it in code
 * give identical children.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrovel.game.popstarog.utils.SizeHelper;

/**
 * 加载更多的View
 * 
 */
public class LoadMoreView extends LinearLayout {

	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildView(context);
	}

	public LoadMoreView(Context context) {
		super(context);
		buildView(context);
	}

	/**
	 * Adds 5 units of bottom padding; the caption is sized at 25 units on SizeHelper's x scale,
	 * and the spinner keeps its default size.
	 */
	private void buildView(Context context) {
		setPadding(0, 0, 0, SizeHelper.yOGUnitToPixel(5));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		ProgressBar progressBar = new ProgressBar(context,null, android.R.attr.progressBarStyleSmall);
		addView(progressBar);
		
		TextView loadingTipsView = new TextView(context);
		loadingTipsView.setTextColor(Color.WHITE);
		loadingTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(25));
		loadingTipsView.setText("更多数据加载中...");
		addView(loadingTipsView);
	}

}
