/*
 * Parses the save-transaction reply with the repository's Gson and resumes the waiting
 * continuation with the returned URL when the reply reports success. A false or missing flag, a
 * transport error or a parse error each resume it once with a failure instead.
 */
package com.fenmetix.crypto.defi.repository;

import app.defi.repository.DefiRepository;
import defi.dto.DefiSaveTransactionDTO;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import net.api.ResponseCallback;

public final class SaveTransactionCallback extends ResponseCallback {

    public final Continuation<String> callback;
    public final DefiRepository repository;

    public SaveTransactionCallback(Continuation<? super String> callback,
                                   DefiRepository repository) {
        this.callback = (Continuation<String>) callback;
        this.repository = repository;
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
            DefiSaveTransactionDTO parsedResponse = repository.getGson().fromJson(response, DefiSaveTransactionDTO.class);
            // Boolean.TRUE.equals treats a null success field as not successful instead of
            // throwing on unboxing, so a reply without the flag becomes a failure with no message.
            if (Boolean.TRUE.equals(parsedResponse.getSuccess())) {
                callback.resumeWith(parsedResponse.getUrl());
            } else {
                callback.resumeWith(ResultKt.createFailure(new Exception()));
            }
        } catch (Exception e) {
            callback.resumeWith(ResultKt.createFailure(new Exception(e)));
        }
    }
}
