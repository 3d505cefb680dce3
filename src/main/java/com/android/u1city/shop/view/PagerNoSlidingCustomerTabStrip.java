/*
 * Subclasses PagerNoSlidingTabStrip without changing its behaviour; its two constructors only
 * forward their arguments to the parent.
 */
package com.android.u1city.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.yyc.view.PagerNoSlidingTabStrip;

/**
 * 居家日用页的分页标签栏，与PagerNoSlidingTabStrip相同
 */
public class PagerNoSlidingCustomerTabStrip extends PagerNoSlidingTabStrip {

	public PagerNoSlidingCustomerTabStrip(Context context) {
		super(context);
	}

	public PagerNoSlidingCustomerTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
