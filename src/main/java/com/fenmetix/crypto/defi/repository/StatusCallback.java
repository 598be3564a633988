/*
 * Reads the "status" field of a transaction-status reply and resumes the waiting continuation with
 * an ApproveStatus. A reply that cannot be parsed resumes it with a failure that carries the
 * exception's localized message.
 */
package com.fenmetix.crypto.defi.repository;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;
import app.defi3.ApproveStatus;


import org.json.JSONObject;

/**
 * Maps the transaction status response onto ApproveStatus.
 */
public final class StatusCallback extends ResponseCallback {

    public final Continuation<ApproveStatus> callback;

    public StatusCallback(Continuation<? super ApproveStatus> callback) {
        this.callback = (Continuation<ApproveStatus>) callback;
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
            JSONObject responseObj = new JSONObject(response);
            // getString throws when "status" is absent, so such a reply reaches the catch block as
            // a failure rather than mapping to ERROR.
            String status = responseObj.getString("status");

            if ("success".equals(status)) {
                callback.resumeWith(ApproveStatus.SUCCESS);
            } else if ("pending".equals(status)) {
                callback.resumeWith(ApproveStatus.PENDING);
            } else {
                callback.resumeWith(ApproveStatus.ERROR);
            }
        } catch (Exception exception) {
            String expc = exception.getLocalizedMessage();
            callback.resumeWith(ResultKt.createFailure(new Exception(expc == null ? null : expc)));
        }
    }
}
