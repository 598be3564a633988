package com.fenmetix.crypto.portfolio.edit.wallet;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.walletconnect.d06;
import com.walletconnect.ic5;
import com.walletconnect.ke0;
import com.walletconnect.my5;
import com.walletconnect.ny1;
import com.walletconnect.ri8;
import com.walletconnect.s3b;

import java.util.List;

public final class EditWalletPortfolioViewModel extends BaseEditPortfolioViewModel {

    public final ri8<Boolean> isConnectionPortfolioFound = new ri8<>(false);

    public final ri8<ConnectionPortfolio> connectionPortfolio = new ri8<>();

    public int portfolioLimit;

    public int presetPortfolioLimit;

    public EditWalletPortfolioViewModel(
        @NonNull d06 portfolioRepository,
        @NonNull my5 dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }

    @Override
    public final void loadData() {
        loadConnectionPortfolio();
    }

    /**
     * getPortfolio must return an assigned portfolio before this runs. c_3 is set true here and
     * reset to false in both callbacks.
     */
    public final void loadConnectionPortfolio() {
        c_3.m(true);
        s3b.h.I(getPortfolio()
            .getConnectionId(), new ic5() {
            @Override
            public void a(@NonNull String message) {
                ke0.l(message, a_4);
                c_3.m(false);
            }

            @Override
            public void c(@NonNull List<ConnectionPortfolio> connectionPortfolios) {
                c_3.m(false);
                ConnectionPortfolio connectionPortfolio = ny1.I1(connectionPortfolios);
                // When no connection portfolio comes back, nothing is posted and the found flag
                // keeps its value. This method never sets it back to false.
                if (connectionPortfolio == null) return;
                EditWalletPortfolioViewModel.this.connectionPortfolio.m(connectionPortfolio);
                isConnectionPortfolioFound.m(true);
            }
        });
    }
}
