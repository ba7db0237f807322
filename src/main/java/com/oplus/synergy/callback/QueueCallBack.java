package com.oplus.synergy.callback;

import java.util.UUID;

/**
 * Progress of a queued engine request.
 */
public interface QueueCallBack {
    // The engine's session reached the client.
    void EnqueueCallback(UUID requestID, String engineName);

    // The engine created its session.
    void EngineStartSuccessCallback(UUID requestID, String engineName);
}
