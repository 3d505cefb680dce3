// Stand-in for the Taobao TAE SDK session (not available from a registry): holds the signed-in user; see README.
package com.taobao.tae.sdk.model;

public class Session {
    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
