/*
 * ListView with an image header and optional caption that reports two events. A downward pull that
 * starts at the very top and is released more than three touch slops lower calls reFresh. The last
 * row coming into view calls loadMore. onTouchEvent tracks the pull in mInitialY and mPulling, and
 * the view registers itself as its own scroll listener to watch for the end of the list.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带大图头部的 ListView：头部是一张图（可加一行标题压在图底部）；
 * 在顶部下拉松手回调 PullRefreshListener.reFresh，最后一项出现时回调 LoadMoreListener.loadMore。
 */
public class PullToZoomListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullRefreshListener {
		public void reFresh();
	}

	public interface LoadMoreListener {
		public void loadMore();
	}

	private FrameLayout mHeaderContainer;
	private ImageView mHeaderImage;
	private TextView mTitle;
	private PullRefreshListener mPullRefreshListener;
	private LoadMoreListener mLoadMoreListener;
	private int mTouchSlop;
	private float mInitialY;
	private boolean mPulling;
	/**
	 * Total item count at the last loadMore call, -1 before any; it blocks repeat callbacks while
	 * the count is unchanged.
	 */
	private int mLoadMoreTotal = -1;

	public PullToZoomListView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Header height follows a 16:9 ratio of the screen width, so a 1080 px wide screen gives
		// 607 px.
		int height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
		mHeaderContainer = new FrameLayout(context);
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		mHeaderImage = new ImageView(context);
		mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addHeaderView(mHeaderContainer);
		// Set on super at construction; a later setOnScrollListener call from outside replaces it
		// and load-more stops.
		super.setOnScrollListener(this);
	}

	/** 头部大图 */
	public ImageView getHeaderView() {
		return mHeaderImage;
	}

	/** 在头部图片底部加一行标题 */
	public void addTitle(String title) {
		if (mTitle == null) {
			mTitle = new TextView(getContext());
			mTitle.setTextColor(Color.WHITE);
			// Semi-transparent black behind white text keeps the caption readable over the image.
			mTitle.setBackgroundColor(0x66000000);
			int padding = Math.round(8 * getResources().getDisplayMetrics().density);
			mTitle.setPadding(padding, padding, padding, padding);
			mHeaderContainer.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		mTitle.setText(title);
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		mPullRefreshListener = listener;
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	private boolean isAtTop() {
		View first = getChildAt(0);
		// True when the first row, the image header, is showing and its top has not moved above
		// the top padding; a list with no children also counts as at the top.
		return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mPulling = isAtTop();
			break;
		case MotionEvent.ACTION_MOVE:
			// Any upward movement or leaving the top cancels the pull for the rest of the gesture.
			if (ev.getY() < mInitialY || !isAtTop()) {
				mPulling = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: with a touch slop of 8 px the finger must end more than 24 px below where
			// it went down.
			if (mPulling && ev.getY() - mInitialY > mTouchSlop * 3 && mPullRefreshListener != null) {
				mPullRefreshListener.reFresh();
			}
			mPulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			break;
		}
		// Always passed on so the list still scrolls and handles clicks normally.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 有数据且最后一项可见时加载更多，同一总数只回调一次
		if (mLoadMoreListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mLoadMoreTotal) {
			// totalItemCount includes the image header and any footers, so an empty adapter never
			// triggers; with one header and 20 rows the callback fires once at 21 and again only
			// after the count changes.
			mLoadMoreTotal = totalItemCount;
			mLoadMoreListener.loadMore();
		}
	}
}
