/*
 * A ScrollView that, after each scroll change, tells a listener when it is at the bottom or the
 * top, measured against its first child.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚到顶部或底部时回调的 ScrollView。
 */
public class BorderScrollView extends ScrollView {

	public interface OnBorderListener {
		/** 滚到底部，t 为当前 scrollY */
		public void onBottom(int t);

		/** 滚到顶部 */
		public void onTop();
	}

	private OnBorderListener onBorderListener;

	public BorderScrollView(Context context) {
		super(context);
	}

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onBorderListener == null || getChildCount() == 0) {
			return;
		}
		View content = getChildAt(0);
		// Bottom when the visible window reaches the child's end: child 2000 tall, view 800,
		// scrollY 1200 gives 2000 >= 2000. This is checked first, so content that fits entirely
		// gets onBottom at scrollY 0, not onTop.
		if (t + getHeight() >= content.getMeasuredHeight()) {
			// Fires on every scroll change while at the border, not once.
			onBorderListener.onBottom(t);
		} else if (t == 0) {
			onBorderListener.onTop();
		}
	}
}
