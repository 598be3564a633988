/*
 * Holds the state shared by the portfolio edit screens: the repository and dispatchers passed in,
 * the portfolio being edited, and LiveData channels for the portfolio, a one-shot result and a
 * one-shot connection result. Subclasses override loadData and read the portfolio through
 * getPortfolio, so the portfolio field must be assigned before either is called.
 */
package com.fenmetix.crypto.portfolio.edit.base;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosRepository;
import common.Event;
import kotlin.UninitializedPropertyAccessException;
import com.fenmetix.crypto.util.AppDispatchers;
import androidx.lifecycle.MutableLiveData;
import com.fenmetix.crypto.base.BaseViewModel;

public class BaseEditPortfolioViewModel extends BaseViewModel {

    @NonNull
    public final PortfoliosRepository portfolioRepository;
    @NonNull
    public final AppDispatchers dispatcher;

    public PortfolioKt portfolio;

    public final MutableLiveData<PortfolioKt> mutablePortfolio = new MutableLiveData<>();
    /**
     * The read-side name refers to the same object as the mutable one, so a value set through
     * either is seen by observers of both; the two pairs below work the same way.
     */
    public final MutableLiveData<PortfolioKt> portfolioLiveData = mutablePortfolio;

    public final MutableLiveData<Event<Object>> mutableResult = new MutableLiveData<>();
    public final MutableLiveData<Event<Object>> resultLiveData = mutableResult;

    public final MutableLiveData<Event<ConnectionPortfolio>> mutableConnectionPortfolioResult = new MutableLiveData<>();
    public final MutableLiveData<Event<ConnectionPortfolio>> connectionPortfolioResultLiveData = mutableConnectionPortfolioResult;

    public BaseEditPortfolioViewModel(@NonNull PortfoliosRepository portfolioRepository,
                                      @NonNull AppDispatchers dispatcher) {
        this.portfolioRepository = portfolioRepository;
        this.dispatcher = dispatcher;
    }

    /**
     * Does nothing here; subclasses that fetch data override it.
     */
    public void loadData() {
    }

    public final PortfolioKt getPortfolio() {
        // Reads the field once into a local so the null check and the return use the same value; a
        // null field throws rather than returning null.
        PortfolioKt portfolio = this.portfolio;
        if (portfolio != null) return portfolio;
        // reports the portfolio as not yet initialized
        throw new UninitializedPropertyAccessException("lateinit property portfolio has not been initialized");
    }
}
