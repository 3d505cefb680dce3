/*
 * Edit text that runs every typed or pasted chunk through StringUtils.filterEmoji. It does this by
 * appending one InputFilter after any filters already set, such as one from a maxLength attribute.
 */
package com.android.yyc.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.yyc.util.StringUtils;

/**
 * 不接受表情（BMP 以外字符）的输入框。
 */
public class NoFaceEditText extends EditText {

	public NoFaceEditText(Context context) {
		super(context);
		init();
	}

	public NoFaceEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoFaceEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 在已有的过滤器（如 maxLength）之后加上表情过滤 */
	private void init() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String text = source.subSequence(start, end).toString();
				String filtered = filterEmoji(text);
				// Returning null tells the framework to keep the source unchanged, so spans in it
				// survive when nothing was removed.
				return filtered.equals(text) ? null : filtered;
			}
		};
		setFilters(filters);
	}

	public static String filterEmoji(String source) {
		return StringUtils.filterEmoji(source);
	}
}
