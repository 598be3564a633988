package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the approve-transaction request with the item built from the response.
 */
public final class WalletTransactionCallback extends s3b.c {

    public final ud2<WalletTransactionItem> callback;

    public WalletTransactionCallback(ud2<? super WalletTransactionItem> callback) {
        this.callback = (ud2<WalletTransactionItem>) callback;
    }

    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {

        try {
            // Parsing into a JSONObject first means malformed JSON fails here. Only JSONException
            // is caught.
            callback.resumeWith(WalletTransactionItem.Companion.fromJsonString(new JSONObject(response).toString()));
        } catch (JSONException e) {
            String expc = e.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
