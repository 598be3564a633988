/*
 * Edits a portfolio linked to a wallet connection. loadData fetches the connection description for
 * the portfolio's connection type and, when the response parses, publishes it and sets the found
 * flag. Loading is set on the main thread before the request and cleared from whichever callback
 * answers.
 */
package com.fenmetix.crypto.portfolio.edit.wallet;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.google.gson.Gson;
import net.api.ApiClient;
import net.api.ResponseCallback;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosRepository;
import com.fenmetix.crypto.util.AppDispatchers;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public final class EditWalletPortfolioViewModel extends BaseEditPortfolioViewModel {

    /**
     * Starts false and becomes true only after a connection response parses to a non-null object.
     */
    public final MutableLiveData<Boolean> isConnectionPortfolioFound = new MutableLiveData<>(false);

    public final MutableLiveData<ConnectionPortfolio> connectionPortfolio = new MutableLiveData<>();

    public int portfolioLimit;

    public int presetPortfolioLimit;

    public EditWalletPortfolioViewModel(
        @NonNull PortfoliosRepository portfolioRepository,
        @NonNull AppDispatchers dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }

    @Override
    public final void loadData() {
        loadConnectionPortfolio();
    }

    public final void loadConnectionPortfolio() {
        getLoadingLiveData().setValue(true);
        // The portfolio keeps its connection's id as connectionType (PortfolioKt.Json.cnn); the stand-in answers
        // v7/portfolios/support/{id} with that connection.
        ApiClient.getInstance().get(ApiClient.BASE_URL + "v7/portfolios/support/" + getPortfolio()
            .getConnectionType(), new ResponseCallback() {
            @Override
            public void onError(String message) {
                getErrorLiveData().postValue(message);
                getLoadingLiveData().postValue(false);
            }

            @Override
            public void onResponse(@NonNull String response) {
                // singletonList accepts null and always holds exactly one element, so a null parse
                // from an empty body reaches the null check below as a null entry.
                List<ConnectionPortfolio> connectionPortfolios = java.util.Collections.singletonList(
                    new Gson().fromJson(response, ConnectionPortfolio.class));
                // Loading clears before the null check, so it resets even when nothing is
                // published.
                getLoadingLiveData().postValue(false);
                ConnectionPortfolio connectionPortfolio = connectionPortfolios.isEmpty() ? null : connectionPortfolios.get(0);
                if (connectionPortfolio == null) return;
                // The qualified this is needed because the local variable shadows the field of the
                // same name.
                EditWalletPortfolioViewModel.this.connectionPortfolio.postValue(connectionPortfolio);
                isConnectionPortfolioFound.postValue(true);
            }
        });
    }
}
