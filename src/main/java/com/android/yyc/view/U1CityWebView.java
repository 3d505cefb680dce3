/*
 * A WebView that asks for a redraw each time it is measured, then measures exactly as the base
 * WebView does, adding no other behaviour.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.yyc.util.Debug;

public class U1CityWebView extends WebView {
	
	
	
	public U1CityWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public U1CityWebView(Context context) {
		super(context);
	}
	
	
	@Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 Debug.println("......................................>");
		 this.invalidate();
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
