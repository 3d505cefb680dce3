/*
 * A ListView subclass that adds no behavior and only passes its three constructors through, so it
 * can be named in layouts.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 普通列表（特产馆页面用）。
 */
public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
