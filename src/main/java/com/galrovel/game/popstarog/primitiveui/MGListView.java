/*
 * Extends ListView with a pull-down refresh header and a load-more footer. onTouchEvent moves the
 * header through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH by changing its top padding. A
 * release in the last state calls doRefresh, which notifies the refresh listener and stays in
 * REFRESHING until the owner calls onRefreshComplete. An idle scroll at the last row calls the
 * load-more listener, and onLoadComplecte must follow before another load can fire. setFootView
 * has to run before either load-more path, because both use footView.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.galrovel.game.popstarog.utils.SizeHelper;

/**
 * 支持下拉刷新和加载更多的ListView。
 * 第一行是下拉刷新的头部，所以数据从position 1开始；底部的加载更多view只在加载时显示。
 */
public class MGListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = "MGListView";

	// 下拉刷新头部的状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	// 手指移动距离与头部露出高度的比例
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ProgressBar headProgressBar;
	private TextView headTipsView;
	/**
	 * Natural height of the header: hiding it uses a top padding of minus this value, and pulling
	 * past it arms release-to-refresh.
	 */
	private int headContentHeight;
	private int headState;

	// 开始下拉时手指的Y坐标，小于0表示没有在下拉
	private float startY = -1;

	private View footView;
	private boolean isLoadingMore = false;

	private OnRefreshListener refreshListener;
	private onLoadMoreListener loadMoreListener;

	public MGListView(Context context) {
		super(context);
		buildHeadView(context);
		setOnScrollListener(this);
	}

	private void buildHeadView(Context context) {
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);

		headProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headView.addView(headProgressBar);

		headTipsView = new TextView(context);
		headTipsView.setTextColor(Color.WHITE);
		headTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.xOGUnitToPixel(25));
		headView.addView(headTipsView);

		// 先测量出头部的高度，隐藏时用负的上边距把它收起
		headView.measure(0, 0);
		// Passing 0 for both specs means UNSPECIFIED, so this is the header's own content height
		// before any layout.
		headContentHeight = headView.getMeasuredHeight();
		// Added as a non-selectable header, so the header takes position 0 and
		// getFirstVisiblePosition()==0 means the list is at its top.
		addHeaderView(headView, null, false);
		changeHeadState(DONE);
	}

	private void changeHeadState(int state) {
		headState = state;
		headProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			headTipsView.setText("松开刷新");
		} else if (state == REFRESHING) {
			headTipsView.setText("正在刷新...");
		} else {
			headTipsView.setText("下拉刷新");
		}
		// PULL and RELEASE leave the padding alone, because onTouchEvent sets it from the finger
		// offset right after the state change.
		if (state == DONE) {
			headView.setPadding(0, -headContentHeight, 0, 0);
		} else if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (headState == REFRESHING) {
				break;
			}
			// 列表在顶部时才开始记录下拉
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			if (startY >= 0) {
				// The drag is truncated to whole pixels and divided by RATIO. For example, a 300px
				// drag gives 100; with a 60px header that passes the threshold, so the state
				// becomes RELEASE_TO_REFRESH and a padding of 40 pushes the header below its
				// resting place.
				int offset = (int) (ev.getY() - startY) / RATIO;
				if (offset > 0) {
					changeHeadState(offset >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				} else if (headState != DONE) {
					// Dragging back above the start point collapses the header but keeps startY,
					// so pulling down again continues the same gesture.
					changeHeadState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the threshold refreshes. A short pull snaps back, and REFRESHING
			// or DONE stay as they are.
			if (headState == RELEASE_TO_REFRESH) {
				doRefresh();
			} else if (headState == PULL_TO_REFRESH) {
				changeHeadState(DONE);
			}
			startY = -1;
			break;
		}
		// The event always goes on to ListView, so normal scrolling and clicks still work during a
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 显示刷新头部并通知刷新监听器
	 */
	public void doRefresh() {
		LogUtils.v(TAG, "开始刷新...");
		changeHeadState(REFRESHING);
		setSelection(0);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		changeHeadState(DONE);
	}

	/**
	 * 设置加载更多时显示在底部的view
	 */
	public void setFootView(View view) {
		footView = view;
		// 套一层布局，隐藏footView后底部不占高度
		LinearLayout footContainer = new LinearLayout(getContext());
		footContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The view is hidden until a load starts. The wrapping container stays in the list but has
		// no height.
		view.setVisibility(View.GONE);
		addFooterView(footContainer, null, false);
	}

	/**
	 * 加载更多结束，隐藏底部
	 */
	public void onLoadComplecte() {
		isLoadingMore = false;
		// Requires setFootView to have run. Clearing the flag lets the next idle-at-bottom scroll
		// start another load.
		footView.setVisibility(View.GONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadMoreListener(onLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * getCount includes the header and footer rows, so the count check demands at least one data
	 * row. For example, with only the header and footer present, 2 equals 1+1 and nothing loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表有数据、滚动停止时最后一行可见，并且没有在刷新或加载，则开始加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& loadMoreListener != null && !isLoadingMore && headState != REFRESHING) {
			LogUtils.v(TAG, "滚动到底部，开始加载更多...");
			isLoadingMore = true;
			footView.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新监听器
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多监听器
	 */
	public interface onLoadMoreListener {
		void onLoadMore();
	}
}
