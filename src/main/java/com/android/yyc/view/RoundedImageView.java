/*
 * Image view that clips its drawing to a rounded rectangle whose corner radius is half the shorter
 * side. A square view shows a circle, and a 200 by 100 view shows a pill shape.
 */
package com.android.yyc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像等圆图控件：按圆角裁剪绘制（半径为短边的一半）。
 */
public class RoundedImageView extends ImageView {
	private final Path path = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// The clip is set before super.onDraw so the image itself is cut to the shape.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
