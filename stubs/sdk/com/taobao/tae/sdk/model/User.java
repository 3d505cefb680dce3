// Stand-in for the Taobao TAE SDK user (not available from a registry); see README.
package com.taobao.tae.sdk.model;

public class User {
    public String nick;
    public String avatarUrl;
}
