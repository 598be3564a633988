package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

/**
 * Completes b() with the parsed swap transaction details.
 */
public final class TransactionDetailsCallback extends s3b.c {

    public final ud2<DefiTransactionDetails> callback;

    public TransactionDetailsCallback(ud2<? super DefiTransactionDetails> callback) {
        this.callback = (ud2<DefiTransactionDetails>) callback;
    }

    // Callback
    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {
        try {
            DefiTransactionDetails details = DefiTransactionDetails.Companion.fromJsonString(response);
            if (details != null) {
                callback.resumeWith(details);
            } else {
                callback.resumeWith(e6b.a(new Exception()));
            }
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
