// Stand-in for the Taobao TAE SDK activity-result relay (not available from a registry): does nothing; see README.
package com.taobao.tae.sdk.callback;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
