/*
 * Shows a short toast whose text is the string resource named by message, looked up in
 * TaeSdk.context when the runnable runs.
 */
package com.taobao.tae.sdk.util;

import android.widget.Toast;

import com.taobao.tae.sdk.TaeSdk;

final class ToastRunnable
  implements Runnable
{
  final String message;
  
  ToastRunnable(String message)
  {
    this.message = message;
  }
  
  @Override
  public final void run() {
    Toast.makeText(
      TaeSdk.context, 
      ResourceHelper.getString2(this.message), 0)
      .show();
  }
}
