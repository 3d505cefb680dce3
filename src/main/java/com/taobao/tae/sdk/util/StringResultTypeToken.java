/*
 * Subclassing TypeToken keeps Result<String> available to Gson at runtime despite erasure.
 */
package com.taobao.tae.sdk.util;

import com.alibaba.external.google.gson.reflect.TypeToken;
import com.taobao.tae.sdk.model.Result;

final class StringResultTypeToken extends TypeToken<Result<String>>{
}
