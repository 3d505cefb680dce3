package com.android.yyc.frg;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部弹出的文字编辑框（编辑荐言）：一个填好原文的输入框和确定按钮。
 * 点确定时把输入的文字交给监听，取消（点外面、返回键）时交回原文。
 */
public class EditTextFrg extends Fragment implements View.OnClickListener {
	private static final String ARG_TEXT = "text";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
	private static final int BG_VIEW_ID = 10;
	private static final int OK_BUTTON_ID = 100;

	private boolean mDismissed = true;
	private boolean mIsCancel = true;
	private ActionSheetEtListener mListener;
	private View mView;
	private ViewGroup mGroup;
	private EditText et_content;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void show(FragmentManager manager, String tag) {
		if (!mDismissed) {
			return;
		}
		mDismissed = false;
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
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

	public void setActionSheetListener(ActionSheetEtListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = createView();
		mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
		mGroup.addView(mView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		if (mGroup != null && mView != null) {
			mGroup.removeView(mView);
		}
		super.onDestroyView();
		if (mListener != null) {
			String content = mIsCancel ? getArguments().getString(ARG_TEXT) : et_content.getText().toString().trim();
			mListener.onDismiss(this, content);
		}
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
		panel.setClickable(true);
		panel.setBackgroundColor(Color.WHITE);
		int padding = dp(10);
		panel.setPadding(padding, padding, padding, padding);

		et_content = new EditText(context);
		et_content.setMinLines(3);
		et_content.setGravity(Gravity.TOP);
		et_content.setText(getArguments().getString(ARG_TEXT));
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
		lp.topMargin = padding;
		panel.addView(ok, lp);
		parent.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		return parent;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == BG_VIEW_ID && !getArguments().getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
			return;
		}
		mIsCancel = v.getId() != OK_BUTTON_ID;
		dismiss();
	}

	public static class Builder {
		private Context mContext;
		private FragmentManager mFragmentManager;
		private String mTag = "actionSheet";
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
