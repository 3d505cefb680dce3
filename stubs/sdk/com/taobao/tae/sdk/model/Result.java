// Stand-in for the Taobao TAE SDK call result (not available from a registry); see README.
package com.taobao.tae.sdk.model;

public class Result<T> {
    public T data;
}
