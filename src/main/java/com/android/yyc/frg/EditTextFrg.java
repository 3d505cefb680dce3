/*
 * A bottom-sheet text editor built on SheetFragment. fillPanel puts a multi-line EditText,
 * prefilled with the argument text, and an OK button on the panel. Each edit is pushed to the
 * listener through scrollIng. On dismissal, onSheetDismissed hides the keyboard and delivers
 * either the trimmed input after OK or the unchanged original text when mIsCancel is set.
 */
package com.android.yyc.frg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 底部弹出的文字编辑框（编辑荐言）：一个填好原文的输入框和确定按钮。
 * 点确定时把输入的文字交给监听，取消（点外面、返回键）时交回原文。
 */
public class EditTextFrg extends SheetFragment {
	private static final String ARG_TEXT = "text";
	private static final int OK_BUTTON_ID = 100;

	private ActionSheetEtListener mListener;
	private EditText et_content;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void setActionSheetListener(ActionSheetEtListener listener) {
		mListener = listener;
	}

	@Override
	void onSheetDismissed() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token to close the keyboard before the listener runs.
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		if (mListener != null) {
			// Example: if the original is "abc" and the user types "  xyz " and presses OK, the
			// listener gets "xyz"; if cancelled, it gets "abc".
			String content = mIsCancel ? getArguments().getString(ARG_TEXT) : et_content.getText().toString().trim();
			mListener.onDismiss(this, content);
		}
	}

	@Override
	void fillPanel(Context context, LinearLayout panel) {
		et_content = new EditText(context);
		et_content.setMinLines(3);
		et_content.setGravity(Gravity.TOP);
		et_content.setText(getArguments().getString(ARG_TEXT));
		// Puts the cursor after the prefilled text.
		et_content.setSelection(et_content.getText().length());
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mListener != null) {
					// Sends the raw, untrimmed text on every change, unlike the value given on
					// dismissal.
					mListener.scrollIng(EditTextFrg.this, s.toString());
				}
			}
		});
		panel.addView(et_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(context);
		ok.setId(OK_BUTTON_ID);
		ok.setText("确定");
		ok.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(10);
		panel.addView(ok, lp);
	}

	@Override
	void onSheetClick(int id) {
		// Any id other than OK counts as cancel. The flag is set before dismiss so
		// onSheetDismissed picks the right text.
		mIsCancel = id != OK_BUTTON_ID;
		dismiss();
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mTag = "actionSheet";
		/**
		 * Defaults to "", so if setText is never called, the editor opens empty and a cancel
		 * returns "".
		 */
		private String mText = "";
		private boolean mCancelableOnTouchOutside;
		private ActionSheetEtListener mListener;

		public Builder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public Builder setText(String text) {
			mText = text;
			return this;
		}

		public Builder setListener(ActionSheetEtListener listener) {
			mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public EditTextFrg show() {
			Bundle bundle = new Bundle();
			bundle.putString(ARG_TEXT, mText);
			bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			EditTextFrg sheet = (EditTextFrg) Fragment.instantiate(mContext, EditTextFrg.class.getName(), bundle);
			sheet.setActionSheetListener(mListener);
			sheet.show(mFragmentManager, mTag);
			return sheet;
		}
	}

	public static interface ActionSheetEtListener {
		void scrollIng(EditTextFrg actionSheet, String text);

		void onDismiss(EditTextFrg actionSheet, String content);
	}
}
