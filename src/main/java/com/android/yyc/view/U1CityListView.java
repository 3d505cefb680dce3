/*
 * ListView that measures itself tall enough for all its rows, for use inside a scroll view.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按内容撑满高度的 ListView（放在 ScrollView 里用）。
 */
public class U1CityListView extends ListView {

	public U1CityListView(Context context) {
		super(context);
	}

	public U1CityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public U1CityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by two because a measure spec keeps its mode in the top two bits; AT_MOST
		// with this huge limit makes the list report its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
