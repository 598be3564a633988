package com.fenmetix.crypto.portfolio.edit.base;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.walletconnect.d06;
import com.walletconnect.f44;
import com.walletconnect.mf6;
import com.walletconnect.my5;
import com.walletconnect.ri8;
import com.walletconnect.ym0;

public class BaseEditPortfolioViewModel extends ym0 {

    @NonNull
    public final d06 portfolioRepository;
    @NonNull
    public final my5 dispatcher;

    public PortfolioKt portfolio;

    public final ri8<PortfolioKt> mutablePortfolio = new ri8<>();
    /**
     * Both names refer to the same object, so a value posted through mutablePortfolio is what
     * observers of portfolioLiveData receive.
     */
    public final ri8<PortfolioKt> portfolioLiveData = mutablePortfolio;

    public final ri8<f44<Object>> mutableResult = new ri8<>();
    public final ri8<f44<Object>> resultLiveData = mutableResult;

    public final ri8<f44<ConnectionPortfolio>> mutableConnectionPortfolioResult = new ri8<>();
    public final ri8<f44<ConnectionPortfolio>> connectionPortfolioResultLiveData = mutableConnectionPortfolioResult;

    public BaseEditPortfolioViewModel(@NonNull d06 portfolioRepository,
                                      @NonNull my5 dispatcher) {
        this.portfolioRepository = portfolioRepository;
        this.dispatcher = dispatcher;
    }

    public void loadData() {
    }

    /**
     * The portfolio field must be assigned before any caller reads it; this method never hands
     * back null.
     */
    public final PortfolioKt getPortfolio() {
        PortfolioKt portfolio = this.portfolio;
        if (portfolio != null) return portfolio;
        // reports the portfolio as not yet initialized
        mf6.r("portfolio");
        // If the call above returns, throwing null raises a NullPointerException, so execution
        // never continues past this point.
        throw null;
    }
}
