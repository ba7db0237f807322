/*
 * Handles message callbacks for an accessory BaseAgent. Each callback only writes one info line
 * through the shared logger: the received byte count, the error code of a failed send, or the id
 * of a sent message.
 */
package lanretia;

import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseMessage;
import com.heytap.accessory.bean.PeerAgent;
import log.Logger;

public final class MessageHandler extends BaseMessage {
    /**
     * The logger is tagged with the simple class name and is static, so every handler instance
     * writes through this one logger.
     */
    public static final Logger logger = new Logger(MessageHandler.class.getSimpleName());

    @Override
    public final void onReceive(PeerAgent peerAgent, byte[] data) {
        // Only the payload length is logged, never its bytes, and data must not be null because
        // its length is read.
        logger.i("onReceive " + data.length + " bytes");
    }

    /**
     * The agent goes straight to BaseMessage; this class keeps no state of its own.
     */
    public MessageHandler(BaseAgent baseAgent) {
        super(baseAgent);
    }

    @Override
    public final void onError(PeerAgent peerAgent, int id, int errorCode) {
        // Only the error code is logged; the message id is ignored.
        logger.i("onError " + errorCode);
    }

    @Override
    public final void onSent(PeerAgent peerAgent, int id) {
        logger.i("onSent: " + id);
    }
}
