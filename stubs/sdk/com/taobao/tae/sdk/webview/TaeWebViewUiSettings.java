// Stand-in for the Taobao TAE SDK web page settings (not available from a registry); see README.
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
    public String title;
}
