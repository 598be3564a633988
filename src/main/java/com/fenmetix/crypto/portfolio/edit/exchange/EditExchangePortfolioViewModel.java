/*
 * Edits a portfolio linked to an exchange connection. loadData fetches the connection description
 * for the portfolio's connection type and publishes it with a found flag. updatePortfolio sends
 * the edited settings as a PUT and, on success, saves the returned portfolio in the repository and
 * posts a one-shot result. Both requests drive the shared loading and error LiveData.
 * updatePortfolio needs the connection loaded first: without it, it clears the error, reloads the
 * connection and sends nothing.
 */
package com.fenmetix.crypto.portfolio.edit.exchange;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosRepository;
import com.fenmetix.crypto.util.AppDispatchers;
import com.google.gson.Gson;
import androidx.lifecycle.MutableLiveData;
import common.Event;
import net.api.ApiClient;
import net.api.HttpMethod;
import net.api.ResponseCallback;
import okhttp3.RequestBody;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditExchangePortfolioViewModel extends BaseEditPortfolioViewModel {

    /**
     * Starts false and becomes true only after a connection response parses to a non-null object.
     */
    public final MutableLiveData<Boolean> isConnectionPortfolioFound = new MutableLiveData<>(false);

    public final MutableLiveData<ConnectionPortfolio> connectionPortfolio = new MutableLiveData<>();

    public final MutableLiveData<Event<Map<String, String>>> mutableMapResult = new MutableLiveData<>();

    public final MutableLiveData<Event<String>> mutableStringResult = new MutableLiveData<>();

    public String apiKey = "";

    public String passphrase = "";

    public int accountBalance;

    public int openOrders;

    public double weeklyInterest;

    public boolean isAddApiKeyBtnVisible;

    public boolean isPassPhraseVisible;

    public EditExchangePortfolioViewModel(
        @NonNull PortfoliosRepository portfolioRepository,
        @NonNull AppDispatchers dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }

    @Override
    public final void loadData() {
        loadConnectionPortfolio();
    }

    public final void updatePortfolio(
        @NonNull String name,
        double usdCost,
        @NonNull String totalCostCurrency,
        boolean showIgnored,
        boolean priceNotifications,
        @NonNull Map<String, String> additionalInfo
    ) {
        ConnectionPortfolio connectionPortfolio = this.connectionPortfolio.getValue();
        // With no connection loaded yet, the update is dropped rather than queued; the caller must
        // call again once the connection arrives.
        if (connectionPortfolio == null) {
            // setValue must run on the main thread; the callbacks below use postValue, which works
            // from any thread.
            getErrorLiveData().setValue(null);
            loadConnectionPortfolio();
            return;
        }
        // The loading flag is set true here and reset to false in both callbacks below, so every path that
        // starts the request ends in one of them.
        getLoadingLiveData().setValue(true);
        // getPortfolio throws if the portfolio was never assigned.
        String identifier = getPortfolio().getIdentifier();
        String url = ApiClient.BASE_URL + "v4/portfolios";
        JSONObject body = new JSONObject();
        try {
            body.put("portfolioId", identifier);
            body.put("name", name);
            body.put("totalCost", usdCost);
            body.put("totalCostCurrency", totalCostCurrency);
            body.put("isShowOnTotalDisabled", showIgnored);
            body.put("isOrderNotificationsEnabled", priceNotifications);
            // An empty map leaves the additionalInfo key out entirely instead of sending an empty
            // object.
            if (!additionalInfo.isEmpty()) {
                body.put("additionalInfo", new JSONObject(additionalInfo));
            }
            body.put("piVersion", "v6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().request(
            url,
            HttpMethod.PUT,
            ApiClient.headersWithAuth(),
            RequestBody.create(body.toString(), ApiClient.JSON_MEDIA_TYPE),
            new ResponseCallback() {
                @Override
                public void onError(String message) {
                    getLoadingLiveData().postValue(false);
                    getErrorLiveData().postValue(message);
                }

                @Override
                public void onResponse(@NonNull String portfoliosJsonString) {
                    // If the response does not parse to a portfolio, nothing is saved, but loading
                    // still ends and the success result is still posted.
                    PortfolioKt it = PortfolioKt.Companion.fromJsonString(portfoliosJsonString);
                    if (it != null) {
                        String selectionType = it.getSelectionType();
                        String portfolioJson = portfoliosJsonString;
                        // For a sub-portfolio the parent id is added under prt before saving; if
                        // that rewrite fails, the response is saved unchanged.
                        if (getPortfolio().isSubPortfolio()) {
                            try {
                                portfolioJson = new JSONObject(portfoliosJsonString)
                                    .put("prt", getPortfolio().getParentId()).toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The selection type in the response picks the repository list; when it is
                        // absent the portfolio goes to MY_PORTFOLIOS.
                        portfolioRepository.savePortfolio(it.getIdentifier(),
                            portfolioJson,
                            selectionType != null ? PortfolioSelectionType.fromType(selectionType)
                                : PortfolioSelectionType.MY_PORTFOLIOS);
                    }
                    getLoadingLiveData().postValue(false);
                    mutableResult.postValue(new Event<>(null));
                }
            }
        );
    }

    public final void loadConnectionPortfolio() {
        getLoadingLiveData().setValue(true);
        // The portfolio keeps its connection's id as connectionType; v7/portfolios/support/{id} answers that connection.
        ApiClient.getInstance().get(ApiClient.BASE_URL + "v7/portfolios/support/" + getPortfolio()
            .getConnectionType(), new ResponseCallback() {
            @Override
            public void onError(String message) {
                getErrorLiveData().postValue(message);
                getLoadingLiveData().postValue(false);
            }

            @Override
            public void onResponse(@NonNull String response) {
                // Loading clears before parsing, so it resets even when the body yields nothing to
                // publish.
                getLoadingLiveData().postValue(false);
                ConnectionPortfolio connectionPortfolio = new Gson().fromJson(response, ConnectionPortfolio.class);
                // Gson returns null for an empty body, which leaves the connection and the found
                // flag as they were.
                if (connectionPortfolio == null) return;
                // The qualified this is needed because the local variable shadows the field of the
                // same name.
                EditExchangePortfolioViewModel.this.connectionPortfolio.postValue(connectionPortfolio);
                isConnectionPortfolioFound.postValue(true);
            }
        });
    }
}
