/*
 * Horizontal pager container that lays out its children side by side, each one view width wide,
 * and shows one at a time by scrolling. onInterceptTouchEvent takes over gestures that move mostly
 * sideways. onTouchEvent drags the content and, on release, picks a screen from the fling velocity
 * or the nearest position. scrollToScreen animates there through the Scroller that computeScroll
 * advances each frame. mCurScreen holds the current screen, and the listener hears about drags,
 * releases and screen changes.
 */
package com.android.yyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏容器：子视图并排、各占满一屏，左右滑动或 scrollToScreen 切换。
 */
public class ScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		/** 正在拖动 */
		public void onViewScroing();

		/** 手指抬起 */
		public void actionUp();

		/** 切换到第 view 屏 */
		public void onViewChange(int view);
	}

	/**
	 * Fling threshold in pixels per second, compared with the velocity computed in onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private boolean mIsBeingDragged;
	private OnViewChangeListener mOnViewChangeListener;

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		mOnViewChangeListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to this container's full width; heights follow the parent's height
		// spec.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
			}
			// Advances even past gone children, so each child keeps its own screen slot.
			childLeft += width;
		}
		if (mScroller.isFinished()) {
			// Keeps the current screen in view after a size change without interrupting a running
			// animation.
			scrollTo(mCurScreen * width, 0);
		}
	}

	/** 滑到第 whichScreen 屏 */
	public void scrollToScreen(int whichScreen) {
		// Clamped to existing screens; with no children it becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (delta != 0) {
			// Duration is 2 ms per pixel, so moving 720 px takes 1440 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			invalidate();
		}
		// The listener hears the change when the animation starts, and only if the target differs
		// from the current screen.
		if (mCurScreen != whichScreen) {
			mCurScreen = whichScreen;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.onViewChange(mCurScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// postInvalidate keeps frames coming until the Scroller reports it is done.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A touch during an animation is captured at once, so the moving content can be
			// grabbed.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			// Dragging starts only once horizontal travel passes the touch slop and exceeds
			// vertical travel, which leaves vertical gestures to children.
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mLastMotionY)) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			int maxX = (getChildCount() - 1) * getWidth();
			// The drag is clamped between the first and last screen, so there is no overscroll.
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(newX, 0);
			mLastMotionX = x;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.onViewScroing();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which goes to the previous screen.
			// Otherwise the nearest screen wins, e.g. width 720 and scrollX 1100 give (1100 + 360)
			// / 720 = 2.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				scrollToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				scrollToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// 停在离得最近的一屏
				scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			if (mOnViewChangeListener != null) {
				mOnViewChangeListener.actionUp();
			}
			break;
		}
		// Returning true for every event, DOWN included, keeps the whole gesture coming here.
		return true;
	}
}
