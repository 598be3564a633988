package com.fenmetix.crypto.defi.repository;

import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.eod;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the approve POST. A parse error resumes with a failure that wraps the JSONException as
 * its cause.
 */
public final class ApproveCallback extends s3b.c {

    public final ud2<eod> callback;

    public ApproveCallback(ud2<? super eod> callback) {
        this.callback = (ud2<eod>) callback;
    }

    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            Boolean hasDataResponse = responseObject.getBoolean("success");
            if (hasDataResponse != null) {
                callback.resumeWith(eod.a);
            } else {
                callback.resumeWith(e6b.a(new Exception()));
            }
        } catch (JSONException e) {
            callback.resumeWith(e6b.a(new Exception(e)));
        }
    }
}
