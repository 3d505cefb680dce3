/*
 * Wraps any ListAdapter so a GridView can show full-width header and footer rows around its data
 * cells. Each added view goes into a FullWidthLayout that measures to the grid's inner width. The
 * inner HeaderFooterAdapter maps every grid position to a header, a data item, a footer or an
 * invisible filler cell. The adapter keeps its own column count, and onMeasure refreshes it and
 * notifies again, because the real column count is only settled during measuring. Calling
 * setAdapter again unregisters the previous wrapper from its data source before wrapping the new
 * one.
 */
package com.android.yyc.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、尾部的 GridView：头部、尾部各占整行。
 * 每个头部占一行的 numColumns 个位置（首格是头部，其余是空格），所以第一项数据的位置是 头部数 × 列数；
 * 尾部前先补空格把最后一行填满。头部、尾部不可点击。
 */
public class GridViewWith extends GridView {

	private List<View> mHeaderViews = new ArrayList<View>();
	private List<View> mFooterViews = new ArrayList<View>();
	private HeaderFooterAdapter mWrapAdapter;

	public GridViewWith(Context context) {
		super(context);
	}

	public GridViewWith(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWith(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		mHeaderViews.add(wrap(v));
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	public void addFooterView(View v) {
		mFooterViews.add(wrap(v));
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapAdapter != null) {
			// Drops the old wrapper's observer on the old data source, so later changes there no
			// longer refresh this grid.
			mWrapAdapter.release();
		}
		mWrapAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
		super.setAdapter(mWrapAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量时才确定，变了就重排
		if (mWrapAdapter != null && mWrapAdapter.numColumns != columns()) {
			mWrapAdapter.numColumns = columns();
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// Clamped to at least 1 so the modulo and division in the adapter never see zero or a
		// negative column count before layout.
		return Math.max(1, getNumColumns());
	}

	private View wrap(View v) {
		FullWidthLayout layout = new FullWidthLayout(getContext());
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Keeps the caller's height, fixed or WRAP_CONTENT, while the width is forced to fill the
		// wrapper.
		int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
		layout.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return layout;
	}

	/** 宽度撑满整个 GridView 的容器 */
	private class FullWidthLayout extends FrameLayout {

		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// An EXACTLY spec of the grid width minus its horizontal padding lets a header in one
			// cell span the whole row instead of one column.
			int width = GridViewWith.this.getMeasuredWidth() - GridViewWith.this.getPaddingLeft()
					- GridViewWith.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private ListAdapter mAdapter;
		int numColumns = columns();

		private DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderFooterAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterDataSetObserver(mObserver);
		}

		private int headerCount() {
			return mHeaderViews.size() * numColumns;
		}

		/** 数据加上补齐最后一行的空格 */
		private int itemCount() {
			int count = mAdapter.getCount();
			int rest = count % numColumns;
			// Rounds the data count up to full rows: with 3 columns and 7 items, rest is 1 and the
			// result is 9.
			return rest == 0 ? count : count + numColumns - rest;
		}

		@Override
		public int getCount() {
			// Example with 2 headers, 3 columns, 7 items and 1 footer: 6 + 9 + 3 = 18 positions,
			// data at 6 to 12, fillers at 13 and 14, footer at 15.
			return headerCount() + itemCount() + mFooterViews.size() * numColumns;
		}

		/** 数据在内部适配器里的位置，不是数据时返回 -1 */
		private int itemPosition(int position) {
			int p = position - headerCount();
			return p >= 0 && p < mAdapter.getCount() ? p : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled per position, which rejects headers,
			// footers and fillers.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = itemPosition(position);
			return p >= 0 && mAdapter.isEnabled(p);
		}

		@Override
		public Object getItem(int position) {
			int p = itemPosition(position);
			return p >= 0 ? mAdapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = itemPosition(position);
			return p >= 0 ? mAdapter.getItemId(p) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = itemPosition(position);
			// Non-data cells get AdapterView's header/footer type, which the grid's recycler does
			// not keep, so they are never handed back as convertView for data cells.
			return p >= 0 ? mAdapter.getItemViewType(p) : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = itemPosition(position);
			if (p >= 0) {
				return mAdapter.getView(p, convertView, parent);
			}
			if (position < headerCount()) {
				// Only the first cell of each header row shows the header view; the rest of that
				// row falls through to a blank.
				if (position % numColumns == 0) {
					return mHeaderViews.get(position / numColumns);
				}
			} else {
				// Offset into the footer rows; it is negative for the fillers after the data, so
				// those also become blanks.
				int f = position - headerCount() - itemCount();
				if (f >= 0 && f % numColumns == 0) {
					return mFooterViews.get(f / numColumns);
				}
			}
			// 头部/尾部所在行的其余格子、补齐最后一行的格子：空白
			View blank = new View(getContext());
			blank.setVisibility(View.INVISIBLE);
			return blank;
		}
	}
}
