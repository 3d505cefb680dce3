/*
 * Delivers a ResultCode's code and message to a FailureCallback; a null callback is skipped, so
 * notifyFailure may be given null.
 */
package com.taobao.tae.sdk.util;

import com.taobao.tae.sdk.callback.FailureCallback;
import com.taobao.tae.sdk.constant.ResultCode;

final class FailureCallbackRunnable implements Runnable
{
	final FailureCallback callback;
	final ResultCode code;

	FailureCallbackRunnable(FailureCallback failureCallback, ResultCode resultCode)
	{
		this.callback = failureCallback;
		this.code = resultCode;
	}

	@Override
	public final void run() {
		if (this.callback != null)
			this.callback.onFailure(this.code.code, this.code.message);
	}
}
