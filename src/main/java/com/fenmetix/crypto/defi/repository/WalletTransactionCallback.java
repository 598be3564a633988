package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the approve-transaction request with the item built from the response.
 */
public final class WalletTransactionCallback extends ResponseCallback {

    public final Continuation<WalletTransactionItem> callback;

    public WalletTransactionCallback(Continuation<? super WalletTransactionItem> callback) {
        this.callback = (Continuation<WalletTransactionItem>) callback;
    }

    @Override
    public void onError(String expc) {
        // The request failed: the caller resumes with the failure's message.
        callback.resumeWith(ResultKt.createFailure(new Exception(expc)));
    }

    @Override
    public void onResponse(String response) {

        try {
            // Parsing into a JSONObject first means malformed JSON fails here; a body Gson cannot
            // read as a transaction fails too, and both resume the caller with the failure.
            callback.resumeWith(WalletTransactionItem.fromJsonString(new JSONObject(response).toString()));
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            callback.resumeWith(ResultKt.createFailure(new Exception(expc == null ? null : expc)));
        }
    }
}
