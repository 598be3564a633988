package com.fenmetix.crypto.defi.repository;

import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.l43;
import com.walletconnect.m43;
import com.walletconnect.n43;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

import java.math.BigDecimal;

/**
 * Builds an m43 from the allowance response; request supplies the token name.
 */
public final class AllowanceCallback extends s3b.c {

    public final ud2<m43> callback;
    public final n43 request;
    public final SyviNixRepository repository;

    public AllowanceCallback(ud2<? super m43> callback,
                             SyviNixRepository repository,
                             n43 request) {
        this.callback = (ud2<m43>) callback;
        this.repository = repository;
        this.request = request;
    }

    // Callback
    @Override
    public void a(String expc) {
        bzc.p(expc, callback);
    }

    @Override
    public void b(String response) {
        try {
            l43 getAllowanceDTO = repository.gson.e(response, l43.class);

            String tokenName = request.b();
            // Falls back to request.a() when request.b() is null.
            if (tokenName == null) {
                tokenName = request.a();
            }

            BigDecimal allowance = getAllowanceDTO.a();
            Boolean approved = getAllowanceDTO.c();
            // A null allowance becomes 0 and a null approved flag becomes false, so m43 never
            // receives either as null.
            m43 defiDetailModel = new m43(allowance == null ? new BigDecimal(0.0) : allowance,
                    getAllowanceDTO.b(), approved != null ? approved.booleanValue() : false,
                    getAllowanceDTO.d(), tokenName);

            callback.resumeWith(defiDetailModel);
        } catch (Exception exception) {
            String expc = exception.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
