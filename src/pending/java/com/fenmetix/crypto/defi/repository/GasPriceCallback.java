/*
 * Resumes the continuation with the fast tier of the received gas prices. On an error, or when the
 * payload is null, it passes the continuation to fr4.h instead.
 */
package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.models_kt.GasPriceItem;
import com.fenmetix.crypto.models_kt.GasPrices;
import com.walletconnect.cb5;
import com.walletconnect.fr4;
import com.walletconnect.ud2;

public final class GasPriceCallback extends cb5 {

    public final ud2<GasPriceItem> callback;

    public GasPriceCallback(ud2<? super GasPriceItem> callback) {
        this.callback = (ud2<GasPriceItem>) callback;
    }

    @Override
    public void a(String expc) {
        fr4.h(callback);
    }

    @Override
    public void c(GasPrices gasPrices) {
        // A null GasPrices takes the same route as a transport error.
        if (gasPrices != null) {
            callback.resumeWith(gasPrices.getFast());
        } else {
            fr4.h(callback);
        }
    }
}
