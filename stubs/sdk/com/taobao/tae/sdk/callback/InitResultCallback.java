// Stand-in for the Taobao TAE SDK init callback (not available from a registry); see README.
package com.taobao.tae.sdk.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
