// Stand-in for the Tencent QQ SDK UI listener (not available from a registry); see README.
package com.tencent.tauth;

public interface IUiListener {
    void onCancel();

    void onComplete(Object response);

    void onError(UiError error);
}
