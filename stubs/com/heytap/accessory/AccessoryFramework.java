// Stand-in for the accessory framework app com.heytap.accessory, in process: it keeps the created
// agents, their service channels, connects a requester to an acceptor with a pair of sockets of
// the agents' socket classes, and carries messages between agents. Calls run on the caller's
// thread; nothing goes through the agents' onBind.
package com.heytap.accessory;

import com.heytap.accessory.bean.PeerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class AccessoryFramework {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int CONNECTION_CLOSED = 2;

    private static final List<BaseAgent> AGENTS = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, int[]> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<PeerAgent, BaseAgent> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicLong CONNECTION_IDS = new AtomicLong();
    private static final AtomicLong MESSAGE_IDS = new AtomicLong();

    private AccessoryFramework() {
    }

    static void register(BaseAgent agent) {
        AGENTS.add(agent);
    }

    static void unregister(BaseAgent agent) {
        AGENTS.remove(agent);
    }

    static int[] channels(Class<?> agentClass) {
        return CHANNELS.getOrDefault(agentClass, new int[0]);
    }

    public static void setServiceChannels(Class<? extends BaseAgent> agentClass, int... ids) {
        CHANNELS.put(agentClass, ids);
    }

    public static PeerAgent peerOf(BaseAgent agent) {
        return new PeerAgent(agent.getPackageName(), agent.mName);
    }

    // The other registered agents, as the framework answers a peer search.
    public static void findPeers(BaseAgent agent) {
        List<PeerAgent> peers = new ArrayList<>();
        for (BaseAgent other : AGENTS) {
            if (other != agent) {
                peers.add(peerOf(other));
            }
        }
        agent.onFindPeerAgentsResponse(peers.toArray(new PeerAgent[0]), SUCCESS);
    }

    public static void updatePeers(BaseAgent agent, PeerAgent[] peers, int status) {
        agent.onPeerAgentsUpdated(peers, status);
    }

    // The requester asks the acceptor for a connection; the acceptor accepts or rejects it.
    public static void connect(BaseAgent requester, BaseAgent acceptor) {
        PeerAgent peer = peerOf(requester);
        REQUESTS.put(peer, requester);
        acceptor.onServiceConnectionRequested(peer);
    }

    static void accept(BaseAgent acceptor, PeerAgent peer) {
        BaseAgent requester = REQUESTS.remove(peer);
        if (requester == null) {
            return;
        }
        BaseSocket acceptorSocket;
        BaseSocket requesterSocket;
        try {
            acceptorSocket = acceptor.mSocketClass.getDeclaredConstructor().newInstance();
            requesterSocket = requester.mSocketClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            requester.onServiceConnectionResponse(peerOf(acceptor), null, FAILURE);
            return;
        }
        long connectionId = CONNECTION_IDS.incrementAndGet();
        acceptorSocket.mConnectionId = connectionId;
        requesterSocket.mConnectionId = connectionId;
        acceptorSocket.mPeerAgent = peer;
        requesterSocket.mPeerAgent = peerOf(acceptor);
        acceptorSocket.mPaired = requesterSocket;
        requesterSocket.mPaired = acceptorSocket;
        acceptor.onServiceConnectionResponse(peer, acceptorSocket, SUCCESS);
        requester.onServiceConnectionResponse(requesterSocket.mPeerAgent, requesterSocket, SUCCESS);
    }

    static void reject(BaseAgent acceptor, PeerAgent peer) {
        BaseAgent requester = REQUESTS.remove(peer);
        if (requester != null) {
            requester.onServiceConnectionResponse(peerOf(acceptor), null, FAILURE);
        }
    }

    // The framework reports an error on a connection.
    public static void error(BaseSocket socket, int channelId, String message, int errorCode) {
        socket.onError(channelId, message, errorCode);
    }

    // A message from one agent to another: the receiver's message channels get it, the sender's
    // hear it was sent, or that it failed when the receiver is not there.
    public static long sendMessage(BaseAgent from, BaseAgent to, byte[] data) {
        int id = (int) MESSAGE_IDS.incrementAndGet();
        PeerAgent toPeer = peerOf(to);
        if (!AGENTS.contains(to)) {
            for (BaseMessage message : from.mMessages) {
                message.onError(toPeer, id, FAILURE);
            }
            return id;
        }
        for (BaseMessage message : to.mMessages) {
            message.onReceive(peerOf(from), data);
        }
        for (BaseMessage message : from.mMessages) {
            message.onSent(toPeer, id);
        }
        return id;
    }
}
