/*
 * Receives the user-agreement answer as a boxed Boolean; SceneTask is one implementation.
 */
package com.oplus.synergy.callback;

/**
 * The answer of the user-agreement check.
 */
public interface UserAgreementStatusCallback {
    void onResult(Boolean agreed);
}
