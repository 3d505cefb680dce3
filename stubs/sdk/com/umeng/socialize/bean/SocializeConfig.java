// Stand-in for the Umeng social SDK config (not available from a registry): keeps the toast switch; see README.
package com.umeng.socialize.bean;

public class SocializeConfig {
    public boolean toastClosed;

    public void closeToast() {
        toastClosed = true;
    }
}
