/*
 * Runnable that reads the stored agreement state for the context and passes it, boxed as a
 * Boolean, to the callback on whichever thread runs the task.
 */
package com.heytap.accessory.file;

import android.content.Context;

import com.oplus.synergy.callback.UserAgreementStatusCallback;

import useragreement.UserAgreementState;

/**
 * Asks the user-agreement state and hands the answer to the callback. Mode 3 is the only one used.
 */
public final class UserAgreementQueryTask implements Runnable {
    public final Context context;
    public final UserAgreementStatusCallback callback;
    public final int mode;

    public UserAgreementQueryTask(Context context, UserAgreementStatusCallback callback, int mode) {
        this.context = context;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The callback is called once per run, with no error path.
        callback.onResult(Boolean.valueOf(UserAgreementState.isAgreed(context)));
    }
}
