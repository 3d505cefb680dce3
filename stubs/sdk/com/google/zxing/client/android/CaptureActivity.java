// Stand-in for the vendored zxing scanner screen (a camera; not rebuilt): a plain Activity that does nothing; tests set its result through Robolectric; see README.
package com.google.zxing.client.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
