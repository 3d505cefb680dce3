/*
 * Scrollable row of text tabs, one per ViewPager page, with the selected title colored and an
 * underline that slides between tabs as the pager scrolls. setViewPager builds the tabs from the
 * adapter's page titles, and tapping a tab sets the pager's current item. The strip never
 * registers with the pager. The caller's page change listener has to forward onPageScrolled,
 * onPageSelected and onPageScrollStateChanged, which keep the underline, the highlighted color and
 * the scroll offset current.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 横向分页标签栏：每页一个标题，点击切换页面，选中页标题高亮并画下划线。
 * 不设置ViewPager的监听，页面切换由调用者在自己的OnPageChangeListener里转给
 * onPageScrolled / onPageSelected / onPageScrollStateChanged。
 */
public class PagerNoSlidingTabStrip extends HorizontalScrollView {
	private static final int CHECKED_TEXT_COLOR = 0xFFE4393C;
	private static final int UNCHECKED_TEXT_COLOR = 0xFF666666;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint;
	private int indicatorHeight;
	private int tabPadding;
	/**
	 * Page the underline starts from; together with currentPositionOffset (0 to 1) it gives how
	 * far the underline has moved toward the next tab.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Only this decides the highlighted text color; it can differ from currentPosition while a
	 * swipe is in progress.
	 */
	private int selectedPosition = 0;
	private boolean allCaps = false;

	public PagerNoSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerNoSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport plus weight 1 on each tab spreads a few short tabs over the full width;
		// many tabs keep their content width and the row scrolls.
		setFillViewport(true);
		// Needed so onDraw runs and paints the underline.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorHeight = dp(2);
		tabPadding = dp(12);
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(CHECKED_TEXT_COLOR);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 按ViewPager适配器的页标题生成标签
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addTab(i, adapter.getPageTitle(i));
			}
		}
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setAllCaps(allCaps);
			tab.setTextColor(i == selectedPosition ? CHECKED_TEXT_COLOR : UNCHECKED_TEXT_COLOR);
		}
	}

	public void setAllCaps(boolean allCaps) {
		this.allCaps = allCaps;
		updateTabStyles();
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Example: on page 2 at offset 0.5 with a 100 px tab, the centering target moves 50 px
			// past tab 2's start.
			scrollToChild(position, (int) (positionOffset * tab.getWidth()));
		}
		invalidate();
	}

	public void onPageSelected(int position) {
		selectedPosition = position;
		updateTabStyles();
	}

	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
			// Re-centers on the settled page with no offset once the swipe ends.
			scrollToChild(pager.getCurrentItem(), 0);
		}
	}

	// 把选中的标签滚到中间
	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centers the tab: a tab at left 300 and 100 px wide in a 400 px strip gives
			// scrollTo(150); HorizontalScrollView clamps values past either end.
			scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && next != null) {
			// Interpolates both edges: between tabs starting at 0 and 120 at offset 0.25, the left
			// edge is drawn at 30.
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
