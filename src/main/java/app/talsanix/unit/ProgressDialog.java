/*
 * Keeps at most one platform progress dialog in a static field: show dismisses any previous one
 * before creating the next, and cancel dismisses it and forgets it.
 */
package app.talsanix.unit;

import android.content.Context;

/** 全局唯一的"请稍候"转圈对话框 */
public class ProgressDialog {
	private static android.app.ProgressDialog dialog;

	public static void show(Context context, CharSequence message, boolean indeterminate, boolean cancelable) {
		cancel();
		dialog = android.app.ProgressDialog.show(context, null, message, indeterminate, cancelable);
	}

	public static void cancel() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
