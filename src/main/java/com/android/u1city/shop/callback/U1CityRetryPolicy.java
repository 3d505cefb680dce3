/*
 * A Volley retry policy with a fixed 7000 ms timeout. Its reported retry count is always zero, and
 * retry neither throws nor records the error.
 */
package com.android.u1city.shop.callback;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class U1CityRetryPolicy implements RetryPolicy{
	
	private static final int TIME_OUT = 7000;
	/**
	 * 获取请求超时时间
	 */
	@Override
	public int getCurrentTimeout() {
		return TIME_OUT;
	}

	/**
	 * 获取重试次数
	 */
	@Override
	public int getCurrentRetryCount() {
		return 0;
	}

	/**
	 * 在网络请求过程中发生的错误
	 */
	@Override
	public void retry(VolleyError error) throws VolleyError {
		
	}

}
