/*
 * Converts a swap-transaction reply into DefiTransactionDetails through its fromJsonString factory
 * and resumes the waiting continuation with it. A null result or any thrown exception resumes the
 * continuation with a failure instead.
 */
package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;

public final class TransactionDetailsCallback extends ResponseCallback {

    public final Continuation<DefiTransactionDetails> callback;

    public TransactionDetailsCallback(Continuation<? super DefiTransactionDetails> callback) {
        this.callback = (Continuation<DefiTransactionDetails>) callback;
    }

    // Callback
    @Override
    public void onError(String expc) {
        // The request failed: the caller resumes with the failure's message.
        callback.resumeWith(ResultKt.createFailure(new Exception(expc)));
    }

    @Override
    public void onResponse(String response) {
        try {
            DefiTransactionDetails details = DefiTransactionDetails.fromJsonString(response);
            // A null from the factory counts as an unusable reply and becomes a failure with no
            // message.
            if (details != null) {
                callback.resumeWith(details);
            } else {
                callback.resumeWith(ResultKt.createFailure(new Exception()));
            }
        } catch (Exception e) {
            // Only the localized message is passed on, so the caller never sees the original
            // exception type or its stack trace.
            String expc = e.getLocalizedMessage();
            callback.resumeWith(ResultKt.createFailure(new Exception(expc == null ? null : expc)));
        }
    }
}
