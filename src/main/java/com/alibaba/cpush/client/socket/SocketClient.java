/*
 * Client end of the push channel socket. connect reports onConnecting, gets a socket for the first
 * server's address and port from the selector, attaches SocketHandler and SocketOptions, and
 * starts a ReadLoop thread. send frames outgoing messages and encrypts them when the message asks
 * for it. State is shared through package-private fields: SocketHandler reads sessionKey and sets
 * connected, and the helpers report through listener.
 */
package com.alibaba.cpush.client.socket;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.model.NamedCode;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.client.ChannelListener;
import com.alibaba.cpush.codec.Message2;
import com.alibaba.cpush.codec.HandshakeMessage;
import com.alibaba.cpush.codec.PacketEncodable;
import com.alibaba.cpush.codec.crypto.PacketCodec;
import com.alibaba.cpush.codec.support.PacketBuffer;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

import naga.e;
import naga.h;
import naga.n;

public final class SocketClient {

    e selector = null;

    private h socket = null;

    /**
     * Taken from the last HandshakeMessage sent; SocketHandler passes it to decodeSymmetric for
     * incoming symmetric packets.
     */
    String sessionKey;

    /**
     * Set to true by SocketHandler on connection events and on ConnectAck messages, and to false
     * on disconnect and in close; isConnected reads it.
     */
    AtomicBoolean connected = new AtomicBoolean(false);

    private n eventHandler = new SocketHandler(this);

    /**
     * connect uses only the first entry; an empty array makes connect report onError.
     */
    private NamedCode[] servers;

    ChannelListener listener;

    Thread readThread;

    public SocketClient(ChannelListener listener, NamedCode... servers) {

        this.servers = servers;
        this.listener = listener;
    }

    public final void connect() throws ChannelException {

        if (listener != null) {
            listener.onConnecting();
        }
        if (socket != null) {
            if (socket.i()) {
                socket.j();
            }
        }

        boolean newSelector = false;
        try {

            // A new selector gets its own ErrorHandler, and newSelector forces a new read thread
            // below so that a loop runs against the new selector.
            if(selector == null || !selector.d()) {
                newSelector = true;
                selector = new e();
                selector.a(new ErrorHandler(this));
            }

            NamedCode server = servers[0];

            socket = selector.a(InetAddress.getByName(server.name), server.code);

        } catch (Throwable th) {
            // ConnectException is a SocketException, so both become onConnectFailed. DNS failures
            // (UnknownHostException) and all other errors go to onError, and nothing after this
            // point runs.
            if (listener != null) {
                if (th instanceof ConnectException || th instanceof SocketException) {
                    listener.onConnectFailed();
                } else {
                    listener.onError(new Exception(th));
                }
            }
            return;
        }

        SocketOptions opts = new SocketOptions();
        socket.a(opts);
        socket.a(eventHandler);
        // A thread is also started when the previous one has ended, so a reconnect after ReadLoop
        // has exited resumes reading.
        if (newSelector || readThread == null || !readThread.isAlive()) {
            readThread = new Thread(new ReadLoop(this), "CloudChannelSocket-Thread");
            readThread.setPriority(Thread.NORM_PRIORITY);
            readThread.start();
        }
    }


    public final void send(Message2 message) throws ChannelException {

        if (message instanceof HandshakeMessage) {
            this.sessionKey = ((HandshakeMessage)message).sessionKey;
        }
        if (socket != null) {
            byte[] body = message.encodeBody();
            byte[] frame;
            if (body != null) {
                EncryptType encryptType = message.getEncryptType();
                if (encryptType == EncryptType.asymmetrical) {
                    body = PacketCodec.encodeAsymmetric(body);
                } else if (encryptType == EncryptType.symmetrical) {
                    body = PacketCodec.encodeSymmetric(body);
                }
                // Length is taken after encryption, so the header describes the bytes actually
                // sent; e.g. a body encrypted to 112 bytes gives length 112 and a buffer of 112
                // plus the header size.
                int length = body.length;
                byte[] header = PacketCodec.encodeHeader((PacketEncodable) message, length);
                PacketBuffer buffer = PacketBuffer.allocate(length + header.length);
                buffer.put(header).put(body);
                frame = buffer.toByteArray();
            } else {
                // messages without a body consist of the header only
                frame = PacketCodec.encodeHeader((PacketEncodable) message, 0);
            }
            socket.a(frame);
        }
    }

    public final boolean isConnected() {

        return this.connected.get();
    }

    public final void close() {

        connected.set(false);
        if (selector != null && selector.d()) {
            selector.c();
        }
    }
}
