/*
 * Draws a centred row of page-indicator dots, filling the one at the current index with a distinct
 * colour. setCount resets the selection to the first dot and scrollTo moves it, and each triggers
 * a redraw that reads both fields.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.talsanix.R;

import com.android.yyc.util.Debug;

public class IndicatorView extends View {

	Paint paint;
	int count = 0;
	int index = 0;
	DisplayMetrics metrics;
	public IndicatorView(Context context) {
		super(context);
		init();
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	/**
	 * Pixel slot per dot, gap included; the row spans count times this.
	 */
	int childWidth=35;//包括间隙
	@Override
	protected void onDraw(Canvas canvas) {
		// With zero or one page no dots are drawn.
		if(count<2)
			return;
		int y = getHeight() / 2;
		// Radius scales with view width, so a 600-pixel view gives radius 10.
		int width = getWidth() / 60;
		int start = (getWidth() - count * childWidth) / 2;
		int cx;
		// Truncated, so a density of 2.75 counts as 2 and takes the else branch.
		int density=(int) metrics.density;
		for (int i = 0; i < count; i++) {
			if(density>2){
				cx = start + childWidth * (i*density-1)-childWidth/2;
			}else{
				// With start 0, dot 0 is centred at 35 - 17 = 18 and dot 1 at 53.
				cx = start + childWidth * (i+1)-childWidth/2;
			}
			 
			Debug.println("........cx.............>"+cx+";i:"+i+";left"+start+".........>"+metrics.density);
			if (index == i) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getResources().getColor(R.color.indicator_current));
				canvas.drawCircle(cx, y, width, paint);
			} else {
				paint.setColor(getResources().getColor(R.color.indicator_other));
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, y, width, paint);
			}
		}
		super.onDraw(canvas);
	}

	// 初始化
	private void init() {
		this.paint = new Paint();  
		paint.setColor(Color.WHITE);  
        paint.setAntiAlias(true);
        metrics = this.getResources().getDisplayMetrics();
	}

	public void setCount(int count) {
		this.count = count;
		this.index = 0;
		this.invalidate();
	}

	/**
	 * No bounds check, so an index outside 0 to count-1 highlights no dot.
	 */
	public void scrollTo(int index) {
		this.index = index;
		this.invalidate();
	}

}
