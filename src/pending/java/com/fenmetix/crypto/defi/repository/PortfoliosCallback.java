/*
 * Handles the portfolio-list reply. It parses the JSON array with PortfolioListTypeToken, replaces
 * the repository's portfolioDtos with the result, then lets emitPortfolioModels map them and
 * resume the continuation.
 */
package com.fenmetix.crypto.defi.repository;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;
import com.walletconnect.bzc;
import com.walletconnect.e6b;
import com.walletconnect.my9;
import com.walletconnect.s3b;
import com.walletconnect.ud2;

import java.util.List;

public final class PortfoliosCallback extends s3b.c {

    public final ud2<List<PortfolioModel>> callback;
    public final SyviNixRepository repository;

    public PortfoliosCallback(ud2<? super List<PortfolioModel>> callback,
                              SyviNixRepository repository) {
        this.callback = (ud2<List<PortfolioModel>>) (ud2) callback;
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
            List<my9> portfoliosDTO = repository.gson.f(response, new PortfolioListTypeToken().getType());
            // The clear runs only after parsing succeeds, so a reply that cannot be parsed leaves
            // the previous list in place. SyviNixRepository.c later re-maps whatever list this
            // leaves.
            repository.portfolioDtos.clear();
            repository.portfolioDtos.addAll(portfoliosDTO);
            repository.emitPortfolioModels(callback);
        } catch (Exception e) {
            String expc = e.getLocalizedMessage();
            callback.resumeWith(e6b.a(new Exception(expc == null ? null : expc)));
        }
    }
}
