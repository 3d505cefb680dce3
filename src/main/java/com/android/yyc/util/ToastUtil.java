/*
 * Shows toasts with the App context from any thread. On the main thread it shows directly;
 * elsewhere it posts to a main-looper Handler created on first need. The public methods differ
 * only in text, duration and top placement.
 */
package com.android.yyc.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import app.talsanix.unit.App;

/**
 * Toast 工具：用 App 的 Context，在主线程显示。
 */
public class ToastUtil {
	private static Handler handler;

	public static void showToast(String text) {
		show(text, Toast.LENGTH_SHORT, false);
	}

	public static void showToastLong(String text) {
		show(text, Toast.LENGTH_LONG, false);
	}

	public static void showNotNetToast() {
		show("网络不给力，请检查网络连接", Toast.LENGTH_SHORT, false);
	}

	public static void showNotNetToast(String text) {
		show(text, Toast.LENGTH_SHORT, false);
	}

	public static void showNewDayToast(String text) {
		show(text, Toast.LENGTH_LONG, true);
	}

	public static void showCtrlSuccessful() {
		show("操作成功", Toast.LENGTH_SHORT, false);
	}

	public static void showCtrlFailed() {
		show("操作失败", Toast.LENGTH_SHORT, false);
	}

	private static void show(final String text, final int duration, final boolean top) {
		// Nothing is shown without an app context or with null text.
		if (App.getContext() == null || text == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(App.getContext(), text, duration);
				if (top) {
					// Top center, 120 pixels down.
					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 120);
				}
				toast.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			// Lazy creation under the class lock, so concurrent background callers build one
			// Handler.
			synchronized (ToastUtil.class) {
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
			}
			handler.post(r);
		}
	}
}
