/*
 * Collects up to six TextViews from the given layout, then turns key codes from the activity's
 * KeyboardView into a digit buffer and redraws the boxes after each change. The listener gets
 * inputIng while fewer than six digits are present and inputHasOver when the sixth arrives.
 * setTvsText and setTvxTextEmpty change the buffer without any callback.
 */
package com.android.yyc.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talsanix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 6 位微店码的数字键盘：驱动界面上的 KeyboardView（R.id.keyboard_view，键盘 R.xml.symbols_num），
 * 把输入的数字依次填进 llyt_input 里的 6 个 TextView。
 * 键码：'0'..'9' 为 48..57，Keyboard.KEYCODE_DELETE(-5) 删除，KEYCODE_DONE(-4)/KEYCODE_CANCEL(-3) 收起键盘。
 */
public class KeyboardUtil {
	public static final int CODE_LENGTH = 6;

	private KeyboardView keyboardView;
	/**
	 * Boxes in depth-first layout order; box i shows character i of input.
	 */
	private List<TextView> tvs = new ArrayList<TextView>();
	private InputListener listener;
	/**
	 * The only record of the entered code; the TextViews just mirror it.
	 */
	private StringBuilder input = new StringBuilder();

	public KeyboardUtil(Activity activity, LinearLayout llyt_input, InputListener listener) {
		this.listener = listener;
		findTextViews(llyt_input);
		keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(activity, R.xml.symbols_num));
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		// actionListener is a field initializer, so it is already set when this constructor body
		// runs.
		keyboardView.setOnKeyboardActionListener(actionListener);
	}

	private void findTextViews(ViewGroup group) {
		// Stops once six are found, including inside nested groups. Any TextView subclass, such as
		// a Button, is taken as a box.
		for (int i = 0; i < group.getChildCount() && tvs.size() < CODE_LENGTH; i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				tvs.add((TextView) child);
			} else if (child instanceof ViewGroup) {
				findTextViews((ViewGroup) child);
			}
		}
	}

	private KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			inputKey(primaryCode);
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/** 处理一个键码（键盘的 onKey 调它） */
	public void inputKey(int primaryCode) {
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
				showText();
				if (listener != null) {
					// Reports the shorter code through inputIng even when it was full before. A
					// delete on an empty buffer changes nothing and reports nothing.
					listener.inputIng(input.toString());
				}
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
			hideKeyboard();
		} else if (primaryCode >= '0' && primaryCode <= '9') {
			// Digits beyond six are dropped with no callback.
			if (input.length() >= CODE_LENGTH) {
				return;
			}
			input.append((char) primaryCode);
			showText();
			if (listener != null) {
				// Only the completing digit triggers inputHasOver. Typing 1 to 6 gives five
				// inputIng calls, then inputHasOver("123456").
				if (input.length() < CODE_LENGTH) {
					listener.inputIng(input.toString());
				} else {
					listener.inputHasOver(input.toString());
				}
			}
		}
	}

	private void showText() {
		for (int i = 0; i < tvs.size(); i++) {
			tvs.get(i).setText(i < input.length() ? String.valueOf(input.charAt(i)) : "");
		}
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
	}

	/** 用给定的码填满输入框（扫码所得），不回调 */
	public void setTvsText(String text) {
		input.setLength(0);
		if (text != null) {
			// Longer text is cut to its first six characters; it is not checked to be digits.
			input.append(text.length() > CODE_LENGTH ? text.substring(0, CODE_LENGTH) : text);
		}
		showText();
	}

	/** 清空输入框 */
	public void setTvxTextEmpty() {
		input.setLength(0);
		showText();
	}

	public String getInputText() {
		return input.toString();
	}

	public interface InputListener {
		void inputIng(String input);

		void inputHasOver(String input);
	}
}
