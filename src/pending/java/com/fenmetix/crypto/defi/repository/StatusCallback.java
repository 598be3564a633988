package com.fenmetix.crypto.defi.repository;

import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.g20;
import com.walletconnect.mf6;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

import org.json.JSONObject;

/**
 * Maps the transaction status response onto g20.
 */
public final class StatusCallback extends s3b.c {

    public final ud2<g20> callback;

    public StatusCallback(ud2<? super g20> callback) {
        this.callback = (ud2<g20>) callback;
    }

    // Callback
    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            // getString throws when "status" is missing, so that case resumes with a failure
            // rather than ERROR.
            String status = responseObj.getString("status");

            if (mf6.d(status, "success")) {
                callback.resumeWith(g20.SUCCESS);
            } else if (mf6.d(status, "pending")) {
                callback.resumeWith(g20.PENDING);
            } else {
                callback.resumeWith(g20.ERROR);
            }
        } catch (Exception exception) {
            String expc = exception.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
