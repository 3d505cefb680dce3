// Stand-in for the Umeng social SDK config (not available from a registry); see README.
package com.umeng.socialize.bean;

public class SocializeConfig {
    public void closeToast() {
    }
}
