/*
 * An accessory socket that reassembles fragmented incoming messages and forwards each complete one
 * to a single ConnectionListener. onReceive drives the shared PacketAssembler state: pending
 * fragment count, buffer, and total and received lengths. It drops a partial message whenever a
 * fragment breaks the expected sizes. onError and onServiceConnectionLost notify the listener once
 * and then clear it, so later data is dropped until a new listener is set. Connection loss also
 * removes the peer's agent from the stream socket and fires the lost callback.
 */
package io.grpc.oaf;

import android.util.Log;

import com.heytap.accessory.BaseSocket;
import com.heytap.accessory.bean.PeerAgent;

import java.util.concurrent.ConcurrentHashMap;

import oaflink.ConnectionListener;
import oaflink.ConsumerManager;
import oaflink.PacketAssembler;
import oaflink.SocketCallback;

public class OAFConnectionSocket extends BaseSocket implements SocketCallback {

    public final ConcurrentHashMap connections;
    public int defaultChannel;
    public ConnectionListener listener;
    public ConsumerManager streamSocket;
    public PeerAgent peerAgent;
    public ConnectionLostListener lostListener;
    public PacketAssembler packetAssembler;

    public OAFConnectionSocket() {
        super(OAFConnectionSocket.class.getName());
        this.connections = new ConcurrentHashMap();
        this.listener = null;
        this.streamSocket = null;
        this.peerAgent = null;
        this.lostListener = null;
        this.packetAssembler = new PacketAssembler();
        Log.i("OAFConnectionSocket", "new ServiceConnSocket");
    }

    /**
     * A null lookup result is not cached, so the connected peer is queried again on the next call.
     */
    public final PeerAgent getPeerAgent() {
        if (this.peerAgent == null) {
            this.peerAgent = getConnectedPeerAgent();
        }
        return this.peerAgent;
    }

    /**
     * Providers call this before closing a socket. It clears the stream socket and resets the
     * channel to 0, and leaves the listener and the assembler untouched.
     */
    public final void resetStream() {
        Log.d("OAFConnectionSocket", "setParameters, defaultChannel 0");
        Log.e("OAFConnectionSocket", "OAFStreamSocket is null");
        this.streamSocket = null;
        this.defaultChannel = 0;
    }

    @Override
    public final void onError(int channelId, String errorMessage, int errorCode) {
        Log.e("OAFConnectionSocket", "connection " + getConnectionId() + " error: " + errorCode);
        ConnectionListener listener = this.listener;
        if (listener != null) {
            listener.onError(errorMessage);
            // Clearing the listener after the callback means it hears at most one terminal event,
            // either an error or a loss.
            this.listener = null;
        }
    }

    @Override
    public final void onReceive(long connId, int channelId, byte[] data) {
        PacketAssembler assembler;

        if (this.listener == null) {
            Log.w("OAFConnectionSocket", "connection " + connId + " onReceive: socketEvtlistener is null");
            return;
        }

        assembler = this.packetAssembler;
        int cacheCoLocal = assembler.pendingFragments;
        byte[] notifyData;
        assemble:
        {
            // When no fragments are pending, this block starts a new message, and the result of
            // beginMessage is delivered unless it is null.
            if (cacheCoLocal == 0) {
                notifyData = assembler.beginMessage(data);
            } else {
                int recvBlockLen = data.length;
                if (recvBlockLen > 8) {
                    // The first four bytes are read as a big-endian int. Blocks of 8 bytes or
                    // fewer are never checked for a header.
                    int msgType = ((data[0] & 0xFF) << 24) +
                            ((data[1] & 0xFF) << 16) +
                            ((data[2] & 0xFF) << 8) + (data[3] & 0xFF);

                    // a new message header while fragments are pending: drop the cache and start over
                    if (1229145158 == msgType) {
                        Log.e("PacketAssemble", "invalid msg header flag: " + msgType);
                        assembler.reset();
                        notifyData = assembler.beginMessage(data);
                        break assemble;
                    }
                }

                // While more than one fragment is pending, each block must be exactly 64888 bytes.
                // The final fragment must exactly fill the remaining space: for example,
                // totalLength 70000 with 64888 received needs a 5112-byte tail. Any mismatch
                // discards the whole cached message.
                if (1 < cacheCoLocal && recvBlockLen != 64888) {
                    // invalid middle message fragment
                    Log.e("PacketAssemble", "invalid middle message fragment length " + recvBlockLen + ", drop cached message");
                    assembler.reset();
                    notifyData = null;
                } else if (1 == cacheCoLocal && recvBlockLen != assembler.totalLength - assembler.receivedLength) {
                    // invalid tail message fragment
                    Log.i("PacketAssemble",
                            "msgTotalLen " + assembler.totalLength + ", msgRecvLen " + assembler.receivedLength + ", recvBlockLen " + recvBlockLen);
                    Log.e("PacketAssemble", "invalid tail message fragment length " + recvBlockLen + ", drop cached message");
                    assembler.reset();
                    notifyData = null;
                } else {
                    // Accepted fragments are appended at receivedLength, so the buffer must
                    // already hold totalLength bytes or arraycopy throws.
                    System.arraycopy(data, 0, assembler.buffer, assembler.receivedLength, recvBlockLen);
                    cacheCoLocal = --assembler.pendingFragments;
                    assembler.receivedLength += recvBlockLen;
                    if (cacheCoLocal == 0) {
                        // When the pending count reaches zero, the assembled buffer is delivered
                        // and the assembler is cleared for the next message.
                        notifyData = assembler.buffer;
                        assembler.reset();
                        Log.v("PacketAssemble", "fragmented message receive done, msgRecvLen: " + assembler.receivedLength);
                    } else {
                        notifyData = null;
                    }
                }
            }
        }
        // A null here means the block was either buffered as a fragment or dropped after a size or
        // header check.
        if (notifyData == null) {
            Log.w("OAFConnectionSocket", "connection " + connId + " onReceive: listener is null");
            return;
        }
        this.listener.onDataReceived(notifyData, 8);
    }

    @Override
    public final void onServiceConnectionLost(long connId, int reason) {
        Log.w("OAFConnectionSocket", "connection " + connId + " losted, reason " + reason + ",peerAgent: " + this.getPeerAgent());
        ConnectionListener listener = this.listener;
        if (listener != null) {
            listener.onConnectionLost(reason);
            this.listener = null;
        }

        // getPeerAgent may query the connected peer here if none was cached. A null agent id is
        // still passed to removeAgent.
        String agentId = this.getPeerAgent() != null ? this.getPeerAgent().getAgentId() : null;
        ConsumerManager streamSocket = this.streamSocket;
        if (streamSocket != null) {
            streamSocket.removeAgent(agentId);
        }

        // The lost callback runs last, after the listener and the stream socket have been updated.
        ConnectionLostListener lostListener = this.lostListener;
        if (lostListener != null) {
            this.getPeerAgent();
            lostListener.onLost();
        }
    }

    public interface ConnectionLostListener {
        void onLost();
    }
}
