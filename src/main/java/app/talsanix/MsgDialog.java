/*
 * Static helpers for user messages: Alert shows a titled dialog with one confirm button, and
 * ShowToast reuses one shared Toast so that repeated messages replace each other.
 */
package app.talsanix;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/** 显示消息窗口 **/
public class MsgDialog {

	/** 系统自带的消息窗口 **/
	public static void Alert(Activity content, String msg) {

		AlertDialog alert = new AlertDialog.Builder(content).setTitle("提示")
				.setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** 显示消息提示窗口(Toast) **/
	public static Toast toast = null;

	@SuppressWarnings("unused")
	public static void ShowToast(Activity content, String text) {
		String msg = text;

		// Null or empty text is ignored.
		if (msg != null && msg.length() > 0) {
			if (toast == null) {
				toast = Toast.makeText(content, "", Toast.LENGTH_SHORT);
			}
			toast.setText(msg);
			toast.show();
		}
	}

}
