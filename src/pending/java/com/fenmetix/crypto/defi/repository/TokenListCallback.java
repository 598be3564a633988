/*
 * Parses a token-search reply into s43 and passes it to the repository's convertTokenLists, which
 * resumes the continuation. A parse error instead resumes it with e6b.a of the message.
 */
package com.fenmetix.crypto.defi.repository;

import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.s3b;
import com.walletconnect.s43;
import com.walletconnect.t43;
import com.walletconnect.ud2;

public final class TokenListCallback extends s3b.c {

    public final ud2<t43> callback;
    public final SyviNixRepository repository;

    public TokenListCallback(ud2<? super t43> callback,
                             SyviNixRepository repository) {
        this.callback = (ud2<t43>) callback;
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
            s43 resourcesDTO = repository.gson.e(response, s43.class);
            // Unlike the balances callback, this result is never stored in cachedPortfolioDto, so
            // search results do not replace the cached balances.
            repository.convertTokenLists(resourcesDTO, callback);
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
