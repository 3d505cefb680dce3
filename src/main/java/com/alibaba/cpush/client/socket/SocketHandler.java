/*
 * Socket event callbacks for SocketClient: connection changes are mirrored into the shared
 * connected flag and the listener, and each received frame becomes a typed message. A frame is
 * read as a FrameHeader, and its type code picks one of eighteen message classes. The payload is
 * then decoded according to that message's encryption type, and only some message kinds are handed
 * to the listener. Parse errors signalled by InvalidDataPacket are reported through onError.
 */
package com.alibaba.cpush.client.socket;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.AckMessage;
import com.alibaba.cpush.codec.AliasMessage;
import com.alibaba.cpush.codec.ClientInfoMessage;
import com.alibaba.cpush.codec.ConnectAckMessage;
import com.alibaba.cpush.codec.DeviceMessage;
import com.alibaba.cpush.codec.ErrorMessage;
import com.alibaba.cpush.codec.FrameHeader;
import com.alibaba.cpush.codec.HandshakeMessage;
import com.alibaba.cpush.codec.LoginMessage;
import com.alibaba.cpush.codec.LogoutMessage;
import com.alibaba.cpush.codec.Message2;
import com.alibaba.cpush.codec.NotifyMessage;
import com.alibaba.cpush.codec.PingMessage;
import com.alibaba.cpush.codec.PushMessage;
import com.alibaba.cpush.codec.QueryMessage;
import com.alibaba.cpush.codec.RegisterMessage;
import com.alibaba.cpush.codec.ReportMessage;
import com.alibaba.cpush.codec.StatusMessage;
import com.alibaba.cpush.codec.TagMessage;
import com.alibaba.cpush.codec.UnbindMessage;
import com.alibaba.cpush.codec.crypto.PacketCodec;
import com.alibaba.cpush.codec.support.PacketBuffer;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;

import naga.n;

final class SocketHandler extends n {

    final SocketClient client;

    SocketHandler(SocketClient client) {
        this.client = client;
    }

    @Override
    public final void a() { // connected
        // The flag is set before notifying, so isConnected already returns true inside
        // onConnected.
        client.connected.set(true);
        if (client.listener != null) {
            client.listener.onConnected();
        }
    }

    @Override
    public final void a(Exception ex) { // disconnected
        client.connected.set(false);
        // Order matters: ConnectException is an IOException, so it has to be tested before the
        // IOException branch or it would be reported as a plain disconnect. Exceptions that are
        // not IOExceptions only clear the flag and trigger no listener call.
        if (client.listener != null) {
            if (ex instanceof EOFException) {
                client.listener.onDisconnected();
            } else if (ex instanceof ConnectException) {
                client.listener.onError(ex);
            } else if (ex instanceof IOException) {
                client.listener.onDisconnected();
            }
        }
    }

    @Override
    public final void b() {
    }

    @Override
    public final void a(byte[] data) { // receive data
        // The same buffer goes to FrameHeader and then to the payload decoders, so header and body
        // come from one byte array.
        PacketBuffer buffer = new PacketBuffer(data);
        try {
            FrameHeader header = new FrameHeader(buffer);
            Message2 packet = null;
            // Type codes 1 to 18 each map to one message class. Any other code leaves packet null
            // and is rejected below; e.g. type 19 leads to onError with "unknown_messageType".
            switch (header.type) {
                case 1:
                    packet = new HandshakeMessage(header);
                    break;
                case 2:
                    packet = new ConnectAckMessage(header);
                    break;
                case 3:
                    packet = new TagMessage(header);
                    break;
                case 4:
                    packet = new StatusMessage(header);
                    break;
                case 5:
                    packet = new UnbindMessage(header);
                    break;
                case 6:
                    packet = new AliasMessage(header);
                    break;
                case 7:
                    packet = new PingMessage(header);
                    break;
                case 8:
                    packet = new ReportMessage(header);
                    break;
                case 9:
                    packet = new PushMessage(header);
                    break;
                case 10:
                    packet = new ClientInfoMessage(header);
                    break;
                case 11:
                    packet = new AckMessage(header);
                    break;
                case 12:
                    packet = new QueryMessage(header);
                    break;
                case 13:
                    packet = new NotifyMessage(header);
                    break;
                case 14:
                    packet = new LoginMessage(header);
                    break;
                case 15:
                    packet = new LogoutMessage(header);
                    break;
                case 16:
                    packet = new ErrorMessage(header);
                    break;
                case 17:
                    packet = new RegisterMessage(header);
                    break;
                case 18:
                    packet = new DeviceMessage(header);
                    break;

            }
            if (packet != null) {
                EncryptType encryptType = packet.getEncryptType();
                if (encryptType == EncryptType.asymmetrical) { // Asymmetrical
                    packet.setPayload(PacketCodec.decodeAsymmetric(header, buffer));
                } else if (encryptType == EncryptType.symmetrical) {
                    // Symmetric payloads need the session key that SocketClient.send recorded from
                    // the outgoing handshake; until a handshake has been sent, the key is null.
                    packet.setPayload(PacketCodec.decodeSymmetric(header, buffer, client.sessionKey));
                } else {
                    packet.setPayload(buffer);
                }
            } else {
                throw new InvalidDataPacket("unknown_messageType");
            }

            // Only nine kinds reach the listener: ConnectAck, Notify, Push, Ack, Alias, Error,
            // Tag, Device and Logout. Handshake, Status, Unbind, Ping, Report, ClientInfo, Query,
            // Login and Register messages are decoded and then not forwarded.
            if (client.listener != null) {

                if (packet instanceof ConnectAckMessage) {
                    // A ConnectAck also marks the client connected, even when the socket connect
                    // event has already done so.
                    client.connected.set(true);
                    client.listener.onMessage((ConnectAckMessage) packet);

                } else if (packet instanceof NotifyMessage) {
                    client.listener.onMessage((NotifyMessage) packet);

                } else if (packet instanceof PushMessage) {
                    client.listener.onMessage((PushMessage) packet);

                } else if (packet instanceof AckMessage) {
                    client.listener.onMessage((AckMessage) packet);

                } else if (packet instanceof AliasMessage) {
                    client.listener.onMessage((AliasMessage) packet);

                } else if (packet instanceof ErrorMessage) {
                    client.listener.onMessage((ErrorMessage) packet);

                } else if (packet instanceof TagMessage) {
                    client.listener.onMessage((TagMessage) packet);

                } else if (packet instanceof DeviceMessage) {
                    client.listener.onMessage((DeviceMessage) packet);

                } else if (packet instanceof LogoutMessage) {
                    client.listener.onMessage((LogoutMessage) packet);
                }
            }

        } catch (InvalidDataPacket e) {
            if (client.listener != null) {
                client.listener.onError(e);
            }
        }
    }
}
