/*
 * Uses the base edit view model unchanged: the inherited loadData does nothing, so this screen
 * works only with the portfolio and LiveData it inherits.
 */
package com.fenmetix.crypto.portfolio.edit.manual;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosRepository;
import com.fenmetix.crypto.util.AppDispatchers;

public final class EditManualPortfolioViewModel extends BaseEditPortfolioViewModel {

    public EditManualPortfolioViewModel(
        @NonNull PortfoliosRepository portfolioRepository,
        @NonNull AppDispatchers dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }
}
