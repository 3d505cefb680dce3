/*
 * Thin wrapper around PopupWindow for a dropdown panel. Call setContentView first, then preShow to
 * make the window full width, focusable and closable by touching outside, then onShow to drop it
 * below an anchor view.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹出窗口：setContentView → preShow → onShow(anchor)
 */
public class U1CityPopupWindows {
	protected PopupWindow window;
	protected View rootView;

	public U1CityPopupWindows(Context context) {
		window = new PopupWindow(context);
	}

	public void setContentView(View root) {
		rootView = root;
		window.setContentView(root);
	}

	/**
	 * 显示前的设置：点外面或返回键关闭
	 */
	public void preShow() {
		// PopupWindow relies on a background drawable for outside touches and the back key to
		// dismiss it, so a transparent one is set.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setTouchable(true);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// Re-applies rootView, so setContentView has to run before preShow.
		window.setContentView(rootView);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	// 在anchor下方显示
	public void onShow(View anchor) {
		window.showAsDropDown(anchor);
	}

	public void dismiss() {
		window.dismiss();
	}
}
