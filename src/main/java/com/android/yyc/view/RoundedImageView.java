package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像等圆图控件（这里按普通 ImageView 显示）。
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
