/*
 * Draws one dot per page of a bound ViewPager: the current page is filled with paintFill, the rest
 * with paintPage, and each dot is optionally outlined. The page count is read from the pager's
 * adapter on every measure and draw. The indicator redraws on onPageSelected and re-measures when
 * the adapter's data changes, through the registered observer.
 */
package com.android.u1city.shop.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private float radius;
	private Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3 dp; at density 2, for example, it is 6 px.
		radius = 3 * getResources().getDisplayMetrics().density;
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(0xFFFFFFFF);
		paintPage.setStyle(Paint.Style.FILL);
		paintPage.setColor(0x88FFFFFF);
		paintStroke.setStyle(Paint.Style.STROKE);
		paintStroke.setColor(0xFFDDDDDD);
		paintStroke.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
	}

	/**
	 * 绑定ViewPager，适配器需已设置（数据变化时自动重画）
	 */
	public void setViewPager(ViewPager view) {
		viewPager = view;
		PagerAdapter adapter = view.getAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// setOnPageChangeListener holds a single listener, so binding replaces any listener set on
		// the pager that way before.
		view.setOnPageChangeListener(this);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		paintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Dot centres are 3r apart, and the row is centred in the padded area. Example: with r 6,
		// 4 pages and an inner width of 200, spacing is 18, the span is 54 and the first centre
		// sits 73 px after the left padding.
		float spacing = radius * 3;
		float width = spacing * (count - 1);
		float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < count; i++) {
			float cx = startX + i * spacing;
			canvas.drawCircle(cx, cy, radius, i == current ? paintFill : paintPage);
			// A stroke width of 0 skips the outline entirely.
			if (paintStroke.getStrokeWidth() > 0) {
				canvas.drawCircle(cx, cy, radius, paintStroke);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// 每个圆点直径2r，间隔r
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 3 - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + paintStroke.getStrokeWidth() + 1);
		// resolveSize lets an EXACTLY spec, or an AT_MOST spec that is smaller, from the parent
		// override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
