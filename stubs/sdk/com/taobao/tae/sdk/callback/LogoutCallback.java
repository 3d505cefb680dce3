// Stand-in for the Taobao TAE SDK logout callback (not available from a registry); see README.
package com.taobao.tae.sdk.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
