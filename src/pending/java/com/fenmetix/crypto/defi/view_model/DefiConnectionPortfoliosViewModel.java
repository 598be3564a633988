/*
 * Stores the three constructor dependencies and starts actionType at "swap". It creates one ri8
 * holder for portfolio lists that both mutablePortfolios and portfolios point to. Nothing in this
 * class fills that list.
 */
package com.fenmetix.crypto.defi.view_model;

import com.walletconnect.emd;
import com.walletconnect.jy5;
import com.walletconnect.mf6;
import com.walletconnect.my5;
import com.walletconnect.ri8;
import com.walletconnect.wra;
import com.walletconnect.ym0;

import java.util.List;

public final class DefiConnectionPortfoliosViewModel extends ym0 {
    public final jy5 repository;
    public final my5 dispatcher;
    public final wra settings;
    public String actionType;
    public final ri8<List<emd>> mutablePortfolios;
    public final ri8<List<emd>> portfolios;

    public DefiConnectionPortfoliosViewModel(jy5 repository, my5 dispatcher, wra settings) {
        mf6.i(dispatcher, "dispatcher");
        this.repository = repository;
        this.dispatcher = dispatcher;
        this.settings = settings;
        mutablePortfolios = new ri8<>();
        // portfolios is not a copy but the same object as mutablePortfolios, so anything put
        // through one is seen through the other.
        portfolios = mutablePortfolios;
        actionType = "swap";
    }
}
