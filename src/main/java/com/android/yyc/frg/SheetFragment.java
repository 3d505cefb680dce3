/*
 * Shows a bottom sheet over the current activity. show() adds the fragment on the back stack.
 * onCreateView then builds a dimmed full-screen overlay with a white bottom panel and attaches it
 * to android.R.id.content instead of returning it as the fragment's view. Subclasses fill the
 * panel in fillPanel and receive taps in onSheetClick. dismiss() pops and removes the fragment,
 * which makes onDestroyView remove the overlay and call onSheetDismissed. mDismissed makes
 * repeated show or dismiss calls do nothing.
 */
package com.android.yyc.frg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部弹出面板（ActionSheetForAndroid 的做法）：半透明背景 + 底部面板，
 * 视图在代码里建好后加到 Activity 的内容视图（android.R.id.content）上。
 * ActionSheetButton、ActionSheet、EditTextFrg 各自填面板。
 */
abstract class SheetFragment extends Fragment implements View.OnClickListener {
	static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	/**
	 * Fixed id for the dim background, which lets onClick tell it from panel buttons; a button
	 * given this id would be treated as a background tap.
	 */
	static final int BG_VIEW_ID = 10;

	private boolean mDismissed = true;
	boolean mIsCancel = true;
	private View mView;
	private ViewGroup mGroup;

	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Adding to the back stack lets the Back key pop the sheet, which also destroys the view
		// and triggers onSheetDismissed.
		ft.addToBackStack(null);
		ft.commit();
	}

	public void dismiss() {
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		getFragmentManager().popBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	public boolean ismDismissed() {
		return mDismissed;
	}

	/** 填底部面板 */
	abstract void fillPanel(Context context, LinearLayout panel);

	/** 面板关闭后通知监听 */
	abstract void onSheetDismissed();

	/** 点了面板上的按钮（点外面可取消时也算取消） */
	abstract void onSheetClick(int id);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDismissed = false;
		// Hides the soft keyboard of the focused view so it does not cover the panel.
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
		mView = createView();
		mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
		mGroup.addView(mView);
		// The base Fragment returns null here, so the overlay in the content frame is the sheet's
		// only visible part.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		onSheetDismissed();
	}

	private View createView() {
		Context context = getActivity();
		FrameLayout parent = new FrameLayout(context);
		parent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		View bg = new View(context);
		bg.setId(BG_VIEW_ID);
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		parent.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		// A clickable panel stops taps on its empty space from reaching the background below,
		// which could cancel the sheet.
		panel.setClickable(true);
		panel.setBackgroundColor(Color.WHITE);
		int padding = dp(10);
		panel.setPadding(padding, padding, padding, padding);
		fillPanel(context, panel);
		parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return parent;
	}

	/**
	 * Converts dp to pixels with the display density and truncates; 10dp at density 1.5 gives 15
	 * pixels.
	 */
	int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		// getArguments() must be set before a background tap. The tap reaches onSheetClick only
		// when ARG_CANCELABLE_ONTOUCHOUTSIDE is true.
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		onSheetClick(v.getId());
	}
}
