/*
 * A ViewPager that turns its own pages on a timer. A Handler message runs scrollOnce and then
 * reschedules itself, so pages keep turning every interval until stopAutoScroll removes the
 * pending message. dispatchTouchEvent pauses the loop on touch-down and restarts it on release;
 * isStopByTouch records that the pause came from a touch. The no-argument Handler is bound to the
 * looper of the thread that creates the view.
 */
package com.android.u1city.shop.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动翻页的ViewPager（广告栏）
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private int direction = RIGHT;
	private boolean isCycle = true;
	private boolean stopScrollWhenTouch = true;
	private boolean isAutoScroll = false;
	private boolean isStopByTouch = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				// It reschedules even when scrollOnce did nothing, which keeps the loop alive so
				// pages added to the adapter later start turning without a restart.
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始自动翻页，每隔delayTimeInMills翻一页
	 */
	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first guarantees at most one pending scroll message, so repeated starts never
		// stack timers.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	// 翻一页，到头时循环回另一端
	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count <= 1) {
			return;
		}
		// Example: with 3 pages going RIGHT from page 2, next is 3, which is past the end. With
		// isCycle it jumps to 0 without animation; otherwise it stays on 2.
		int next = direction == LEFT ? getCurrentItem() - 1 : getCurrentItem() + 1;
		if (next < 0) {
			if (isCycle) {
				setCurrentItem(count - 1, false);
			}
		} else if (next >= count) {
			if (isCycle) {
				setCurrentItem(0, false);
			}
		} else {
			setCurrentItem(next, true);
		}
	}

	// 触摸时停止，松开后继续
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			// A touch while auto-scroll is off neither stops nor starts anything, because
			// isStopByTouch stays false.
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
					&& isStopByTouch) {
				isStopByTouch = false;
				// Restarts with the last interval, so the next turn comes one full interval after
				// release.
				startAutoScroll((int) interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	/**
	 * LEFT 向前翻，其他值向后翻
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}
}
