/*
 * Turns the reply to an approve request into a resume of the waiting continuation. A JSON body
 * whose "success" field is true resumes it with Unit, and any other value resumes it with a
 * failure.
 */
package com.fenmetix.crypto.defi.repository;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;
import kotlin.Unit;


import org.json.JSONException;
import org.json.JSONObject;

public final class ApproveCallback extends ResponseCallback {

    public final Continuation<Unit> callback;

    public ApproveCallback(Continuation<? super Unit> callback) {
        this.callback = (Continuation<Unit>) callback;
    }

    @Override
    public void onError(String expc) {
        // The request failed: the caller resumes with the failure's message.
        callback.resumeWith(ResultKt.createFailure(new Exception(expc)));
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // getBoolean throws JSONException when "success" is missing or cannot be read as a
            // boolean, and the catch below turns that into a failure that wraps the parse
            // exception.
            Boolean hasDataResponse = responseObject.getBoolean("success");
            if (hasDataResponse) {
                callback.resumeWith(Unit.INSTANCE);
            } else {
                callback.resumeWith(ResultKt.createFailure(new Exception()));
            }
        } catch (JSONException e) {
            callback.resumeWith(ResultKt.createFailure(new Exception(e)));
        }
    }
}
