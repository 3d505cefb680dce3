/*
 * Registered by SocketClient.connect, it maps a reported throwable to a listener event: a socket
 * timeout becomes onConnectFailed and anything else becomes onError wrapping it. With no listener
 * set, nothing happens.
 */
package com.alibaba.cpush.client.socket;

import java.net.SocketTimeoutException;

import naga.b_2;

final class ErrorHandler implements b_2 {

    final SocketClient client;

    ErrorHandler(SocketClient client) {

        this.client = client;
    }

    @Override
    public final void a(Throwable th) {

        if (th instanceof SocketTimeoutException) {
            if(client.listener != null) {
                client.listener.onConnectFailed();
            }
        } else {
            if (client.listener != null) {
                client.listener.onError(new Exception(th));
            }
        }
    }
}
