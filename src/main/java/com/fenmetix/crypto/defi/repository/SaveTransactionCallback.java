package com.fenmetix.crypto.defi.repository;

import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.mf6;
import com.walletconnect.q83;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

/**
 * Completes j() with the value from the save response.
 */
public final class SaveTransactionCallback extends s3b.c {

    public final ud2<String> callback;
    public final SyviNixRepository repository;

    public SaveTransactionCallback(ud2<? super String> callback,
                                   SyviNixRepository repository) {
        this.callback = (ud2<String>) callback;
        this.repository = repository;
    }

    // Callback
    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {
        try {
            q83 parsedResponse = repository.gson.e(response, q83.class);
            // Only an exact TRUE succeeds. A null or false flag gives a failure with no message.
            if (mf6.d(parsedResponse.a(), Boolean.TRUE)) {
                callback.resumeWith(parsedResponse.b());
            } else {
                callback.resumeWith(e6b.a(new Exception()));
            }
        } catch (Exception e) {
            // Parse errors are wrapped as the cause, not copied as the message.
            callback.resumeWith(e6b.a(new Exception(e)));
        }
    }
}
