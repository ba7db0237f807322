package lanretia;

import com.heytap.accessory.BaseAgent;
import com.heytap.accessory.BaseMessage;
import com.heytap.accessory.bean.PeerAgent;
import log.Logger;

/**
 * Only logs peer traffic. Received bytes, sent ids and errors are not otherwise acted on.
 */
public final class MessageHandler extends BaseMessage {
    public static final Logger logger = new Logger(MessageHandler.class.getSimpleName());

    @Override
    public final void onReceive(PeerAgent peerAgent, byte[] bArr) {
        logger.i("onReceive " + bArr.length + " bytes");
    }

    public MessageHandler(BaseAgent baseAgent) {
        super(baseAgent);
    }

    @Override
    public final void onError(PeerAgent peerAgent, int i, int i2) {
        // Only the second error code is logged; the first is ignored.
        logger.i("onError " + i2);
    }

    @Override
    public final void onSent(PeerAgent peerAgent, int i) {
        logger.i("onSent: " + i);
    }
}
