/*
 * A bottom-sheet button menu built on SheetFragment. fillPanel builds one button per title from
 * the arguments, followed by a cancel button, and routes every click to onSheetClick. Each
 * button's id encodes its position, which onSheetClick turns back into an index for
 * onOtherButtonClick after dismissing. onSheetDismissed tells the listener whether the sheet was
 * cancelled. Builder keeps the titles and flags in the arguments bundle and sets the listener on
 * the instance.
 */
package com.android.yyc.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 底部弹出的按钮菜单（ActionSheetForAndroid 的做法）：半透明背景 + 一列按钮 + 取消按钮，
 * 视图在代码里建好后加到 Activity 的内容视图（android.R.id.content）上。
 */
public class ActionSheetButton extends SheetFragment {
	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	public static final int CANCEL_BUTTON_ID = 100;

	private ActionSheetButtonListener mListener;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void setActionSheetListener(ActionSheetButtonListener listener) {
		mListener = listener;
	}

	@Override
	void fillPanel(Context context, LinearLayout panel) {
		// This is null when no titles were given, and then only the cancel button appears.
		String[] titles = getArguments().getStringArray(ARG_OTHER_BUTTON_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				Button button = new Button(context);
				// Ids start one past CANCEL_BUTTON_ID, so titles[0] gets 101 and titles[1] gets
				// 102.
				button.setId(CANCEL_BUTTON_ID + i + 1);
				button.setText(titles[i]);
				button.setOnClickListener(this);
				panel.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
		Button cancel = new Button(context);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setText(getArguments().getString(ARG_CANCEL_BUTTON_TITLE));
		cancel.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 10 dp gap separates the cancel button from the buttons above it.
		lp.topMargin = dp(10);
		panel.addView(cancel, lp);
	}

	@Override
	void onSheetDismissed() {
		if (mListener != null) {
			mListener.onDismiss(this, mIsCancel);
		}
	}

	@Override
	void onSheetClick(int id) {
		// Ids at or below CANCEL_BUTTON_ID count as cancel. The flag is set before dismiss so
		// onSheetDismissed sees it.
		mIsCancel = id <= CANCEL_BUTTON_ID;
		dismiss();
		if (!mIsCancel && mListener != null) {
			// Inverts the id, for example 102 - 100 - 1 = index 1. The call comes after dismiss,
			// so the listener hears of the click once the sheet has started closing.
			mListener.onOtherButtonClick(this, id - CANCEL_BUTTON_ID - 1);
		}
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mTag = "actionSheet";
		private String mCancelButtonTitle = "取消";
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetButtonListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setListener(ActionSheetButtonListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		/**
		 * Public, so the same argument bundle can be built without showing a sheet; the keys match
		 * those read in fillPanel.
		 */
		public Bundle prepareArguments() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			bundle.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			return bundle;
		}

		public ActionSheetButton show() {
			ActionSheetButton sheet = (ActionSheetButton) Fragment.instantiate(mContext,
					ActionSheetButton.class.getName(), prepareArguments());
			sheet.setActionSheetListener(mListener);
			sheet.show(mFragmentManager, mTag);
			return sheet;
		}
	}

	public static interface ActionSheetButtonListener {
		void onDismiss(ActionSheetButton actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheetButton actionSheet, int index);
	}
}
