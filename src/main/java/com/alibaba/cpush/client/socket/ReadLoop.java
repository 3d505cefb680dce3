/*
 * Runs as the client's read thread: it calls client.selector.a() repeatedly while
 * client.selector.d() returns true, and stops at the first throwable.
 */
package com.alibaba.cpush.client.socket;

import java.net.SocketTimeoutException;

final class ReadLoop implements Runnable {

    final SocketClient client;

    ReadLoop(SocketClient client) {

        this.client = client;
    }

    @Override
    public final void run() {

        while (client.selector.d()) { // selector running
            try {
                client.selector.a();
            } catch (Throwable e) {
                // Failures are not reported once the read thread is interrupted. Otherwise a
                // timeout becomes onConnectFailed and any other error becomes onDisconnected.
                if (client.listener != null && !client.readThread.isInterrupted()) {
                    if (e instanceof SocketTimeoutException) {
                        client.listener.onConnectFailed();
                    } else {
                        client.listener.onDisconnected();
                    }
                }
                break;
            }
        }

    }
}
