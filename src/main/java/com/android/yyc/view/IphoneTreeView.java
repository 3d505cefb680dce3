/*
 * Pins the title of the top group of an ExpandableListView by drawing a caller-supplied header
 * view over the list. On every dispatchDraw, configureHeaderView asks the adapter, when it
 * implements IphoneTreeHeaderAdapter, for the state of the first visible row. It then lets the
 * adapter fill the header, lays it out at the top, possibly shifted up, and draws it after the
 * rows. dispatchTouchEvent captures gestures that start inside the pinned header and hands the
 * release to onHeaderClick, which clicks a clickable child under the finger or toggles the group.
 * The header only appears once both setHeaderView and a matching adapter are set.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组标题固定在顶部的ExpandableListView（类似iPhone通讯录）
 */
public class IphoneTreeView extends ExpandableListView {

	public interface IphoneTreeHeaderAdapter {
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * @return 0 隐藏 / 1 显示 / 2 被下一组推上去
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

		void onHeadViewClick(int groupPosition, int status);

		int getHeadViewClickStatus(int groupPosition);
	}

	private View headerView;
	private boolean headerVisible;
	private int headerHeight;
	private boolean headClick = true;
	private boolean touchInHeader;
	/**
	 * Null when the adapter given to setAdapter does not implement the interface; the header then
	 * never shows.
	 */
	private IphoneTreeHeaderAdapter treeAdapter;

	public IphoneTreeView(Context context) {
		super(context);
	}

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeaderView(View view) {
		headerView = view;
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setFadingEdgeLength(0);
		requestLayout();
	}

	/**
	 * 点击固定标题时是否展开/收起该组
	 */
	public void setHeadClick(boolean headClick) {
		this.headClick = headClick;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		treeAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
	}

	// 按第一个可见项所在的组刷新固定标题
	private void configureHeaderView() {
		// Reset first so every early return below leaves the header hidden for this frame.
		headerVisible = false;
		if (headerView == null || treeAdapter == null || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		// The first visible position maps to no group or child, for example a list header view, so
		// no title is pinned.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		int state = treeAdapter.getTreeHeaderState(group, child);
		if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_GONE) {
			return;
		}
		int y = 0;
		int alpha = 255;
		if (state == IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP) {
			int bottom = getChildAt(0).getBottom();
			// Example: a 60 px header over a first row ending at 30 px gives y = -30 and alpha
			// 127, so the header slides up and fades as the next group arrives.
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * bottom / headerHeight;
			}
		}
		treeAdapter.configureTreeHeader(headerView, group, child, alpha);
		// Re-measured only when the header asked for layout or the list width changed;
		// headerHeight keeps the last measured value between frames.
		if (headerView.isLayoutRequested() || headerView.getWidth() != getWidth()) {
			headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerView.getMeasuredHeight();
		}
		headerView.layout(0, y, getWidth(), y + headerHeight);
		headerVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		configureHeaderView();
		if (headerVisible) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (headerVisible) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Only the vertical band is checked because the header is laid out across the full
			// list width.
			boolean inHeader = y >= headerView.getTop() && y < headerView.getBottom();
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (inHeader) {
					touchInHeader = true;
					// Consuming DOWN keeps the list from starting a scroll or item press under the
					// header, and the following MOVEs are swallowed too.
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchInHeader) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchInHeader) {
					touchInHeader = false;
					if (inHeader) {
						// The click fires only if the finger lifts still inside the header; y is
						// shifted into header coordinates, while x needs no shift because the
						// header's left edge is 0.
						onHeaderClick(x, y - headerView.getTop());
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel clears the capture and still passes the event to the list.
				touchInHeader = false;
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 点到标题里的按钮就执行它，否则按需展开/收起该组
	private void onHeaderClick(int x, int y) {
		View target = findClickable(headerView, x, y);
		if (target != null) {
			target.performClick();
			return;
		}
		if (!headClick) {
			return;
		}
		int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (isGroupExpanded(group)) {
			collapseGroup(group);
			// The adapter is told 0 after collapsing and 1 after expanding.
			treeAdapter.onHeadViewClick(group, 0);
		} else {
			expandGroup(group);
			treeAdapter.onHeadViewClick(group, 1);
		}
		// Scrolls so the toggled group sits at the top of the list.
		setSelectedGroup(group);
	}

	private View findClickable(View v, int x, int y) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Walks children from last to first, so the child drawn on top wins where children
			// overlap. Coordinates are shifted into each child's own space before recursing.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					View found = findClickable(child, x - child.getLeft(), y - child.getTop());
					if (found != null) {
						return found;
					}
				}
			}
		}
		// If no child claims the point, the view itself counts only when clickable; invisible or
		// gone subtrees never match.
		return v.isClickable() ? v : null;
	}
}
