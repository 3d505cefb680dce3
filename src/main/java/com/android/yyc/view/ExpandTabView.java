/*
 * Builds a row of equal-width buttons from parallel lists of titles and views. A tapped button
 * shows its view in one shared PopupWindow below the row. showPopup sets mSelectPosition and calls
 * show(); the dismiss listener clears it and calls hide(). The button at CHECK_POSITION toggles
 * and reports its state instead of opening a popup. Each view that is opened must implement
 * ExpandTabBaseAction, since it is cast to that.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条：一排按钮，点按钮在条下方弹出对应的筛选视图（ExpandTabItemLeft/Middle/Right），再点收起。
 * 第三个按钮（“实体门店”）是勾选开关，不弹视图，点一下回调 OnButtonClickListener.isCheck。
 */
public class ExpandTabView extends LinearLayout {

	public interface OnButtonClickListener {
		/** 弹出第 selectPosition 个视图 */
		public void onClick(int selectPosition);

		/** “实体门店”开关变化 */
		public void isCheck(boolean isCheck);
	}

	/** 勾选开关所在的位置 */
	private static final int CHECK_POSITION = 2;

	/**
	 * Created on the first popup and reused; only its content view is swapped.
	 */
	public PopupWindow popupWindow;

	private List<TextView> mButtons = new ArrayList<TextView>();
	private List<View> mViews = new ArrayList<View>();
	/**
	 * -1 when no popup view is open.
	 */
	private int mSelectPosition = -1;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

	/**
	 * 设置按钮文字和对应的弹出视图，按钮个数 = 视图个数；toExpand 为“实体门店”开关的初始状态。
	 */
	public void setValue(ArrayList<String> texts, ArrayList<View> views, boolean toExpand) {
		// Closes any open popup first, so its dismiss listener works on the old buttons before
		// they are cleared.
		onPressBack();
		removeAllViews();
		mButtons.clear();
		mViews.clear();
		// All views are kept, but buttons are made only for indexes present in both lists.
		mViews.addAll(views);
		for (int i = 0; i < views.size() && i < texts.size(); i++) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setSingleLine(true);
			button.setText(texts.get(i));
			// The index read back by the click listener.
			button.setTag(i);
			if (i == CHECK_POSITION) {
				button.setSelected(toExpand);
			}
			button.setOnClickListener(mButtonListener);
			addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			mButtons.add(button);
		}
	}

	public String getTitle(int position) {
		if (position < mButtons.size()) {
			return mButtons.get(position).getText().toString();
		}
		return "";
	}

	public void setTitle(String title, int position) {
		if (position < mButtons.size()) {
			mButtons.get(position).setText(title);
		}
	}

	/** 收起弹出的视图，返回之前是否在显示 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	private View.OnClickListener mButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			if (position == CHECK_POSITION) {
				// Closes any open popup view before toggling.
				onPressBack();
				v.setSelected(!v.isSelected());
				if (mOnButtonClickListener != null) {
					mOnButtonClickListener.isCheck(v.isSelected());
				}
				return;
			}
			// Computed before onPressBack because dismissal resets mSelectPosition to -1. Tapping
			// the open button only closes it; another button closes the old view and opens its
			// own.
			boolean wasShowing = position == mSelectPosition && popupWindow != null && popupWindow.isShowing();
			onPressBack();
			if (!wasShowing) {
				showPopup(position);
				if (mOnButtonClickListener != null) {
					mOnButtonClickListener.onClick(position);
				}
			}
		}
	};

	private void showPopup(int position) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点在当前选中的按钮上时不在这里收起，交给按钮点击去收起
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE && mSelectPosition >= 0
							&& mSelectPosition < mButtons.size()) {
						View button = mButtons.get(mSelectPosition);
						int[] loc = new int[2];
						button.getLocationOnScreen(loc);
						float x = event.getRawX();
						float y = event.getRawY();
						// Consuming an outside touch on the selected button keeps the popup open
						// so that button's click can close it. Otherwise the touch would dismiss
						// it first and the click would reopen it.
						return x >= loc[0] && x < loc[0] + button.getWidth()
								&& y >= loc[1] && y < loc[1] + button.getHeight();
					}
					return false;
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mSelectPosition >= 0 && mSelectPosition < mButtons.size()) {
						mButtons.get(mSelectPosition).setSelected(false);
						((ExpandTabBaseAction) mViews.get(mSelectPosition)).hide();
					}
					mSelectPosition = -1;
				}
			});
		}
		// Set before showing so the dismiss listener and touch interceptor know the current
		// button.
		mSelectPosition = position;
		mButtons.get(position).setSelected(true);
		View view = mViews.get(position);
		((ExpandTabBaseAction) view).show();
		popupWindow.setContentView(view);
		popupWindow.showAsDropDown(this);
	}
}
