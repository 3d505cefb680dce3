/*
 * Expandable list that draws the current top group's title over the list and pushes it up as the
 * next group's title arrives. configureHeaderView works out which group is on top, measures and
 * lays out the header view, and asks a PinnedHeaderAdapter to fill it. It runs after every layout
 * and every scroll callback, and dispatchDraw draws the header over the rows while it is visible.
 * The list is its own scroll listener, so an outside setOnScrollListener call stops the updates.
 */
package com.android.yyc.view_treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;

/**
 * 分组标题吸顶的 ExpandableListView：滚动时把当前组的标题（setHeaderView 给的视图）画在列表顶部，
 * 下一组标题到顶时把它顶上去。适配器实现 PinnedHeaderAdapter。
 */
public class IphoneTreeView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface PinnedHeaderAdapter {
		/** 0 不显示，1 显示，2 显示且可被下一组顶上去 */
		public int getPinnedHeaderState(int groupPosition, int childPosition);

		public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

		public boolean getChildLastView(int groupPosition);

		public List<String> getIndexList();
	}

	private static final int PINNED_HEADER_GONE = 0;
	private static final int PINNED_HEADER_VISIBLE = 1;
	private static final int PINNED_HEADER_PUSHED_UP = 2;
	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth, mHeaderHeight;

	public IphoneTreeView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/** 吸顶的组标题视图（height 只作初值，测量后以实际高度为准） */
	public void setHeaderView(View view, int height) {
		mHeaderView = view;
		// Replaced by the measured height on the next configureHeaderView call.
		mHeaderHeight = height;
		// Layout params already on the view are kept; otherwise full width and wrap-content height
		// are supplied.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		configureHeaderView(getFirstVisiblePosition());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	private void configureHeaderView(int firstVisible) {
		// With no header, no pinned-header adapter or no rows yet, nothing is drawn.
		if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		// 按列表宽度量出标题大小
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		long packed = getExpandableListPosition(firstVisible);
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// A negative group means the first visible row is a list header rather than a group or
		// child.
		if (group < 0) {
			// 顶部是列表头部
			mHeaderVisible = false;
			return;
		}
		int y = 0;
		int alpha = MAX_ALPHA;
		switch (mAdapter.getPinnedHeaderState(group, child)) {
		case PINNED_HEADER_GONE:
			mHeaderVisible = false;
			return;
		case PINNED_HEADER_PUSHED_UP:
			// 下一行是下一组的标题时，随第一行的底边往上顶
			long next = getExpandableListPosition(firstVisible + 1);
			int bottom = getChildAt(0).getBottom();
			// Pushes only when the next row is a group title and the first row ends above the
			// header's height. Example: height 60 and bottom 45 give y = -15 and alpha 255 * 45 /
			// 60 = 191.
			if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP && bottom < mHeaderHeight
					&& mHeaderHeight > 0) {
				y = bottom - mHeaderHeight;
				alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
			}
			break;
		case PINNED_HEADER_VISIBLE:
		default:
			break;
		}
		mAdapter.configurePinnedHeader(mHeaderView, group, child, alpha);
		// A negative y lays the header partly above the top edge, so only its lower part shows.
		mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
		mHeaderVisible = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
		// Redraws so the header follows the scroll even when no layout pass happens.
		invalidate();
	}
}
