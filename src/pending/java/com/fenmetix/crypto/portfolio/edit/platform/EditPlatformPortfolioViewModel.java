package com.fenmetix.crypto.portfolio.edit.platform;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.walletconnect.d06;
import com.walletconnect.my5;

/**
 * No loadData override, so the base version runs and fetches nothing.
 */
public final class EditPlatformPortfolioViewModel extends BaseEditPortfolioViewModel {

    public EditPlatformPortfolioViewModel(
        @NonNull d06 portfolioRepository,
        @NonNull my5 dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }
}
