package com.fenmetix.crypto.portfolio.edit.exchange;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;
import com.walletconnect.aw3;
import com.walletconnect.b3b;
import com.walletconnect.d06;
import com.walletconnect.dl;
import com.walletconnect.f44;
import com.walletconnect.ic5;
import com.walletconnect.ke0;
import com.walletconnect.l4;
import com.walletconnect.my5;
import com.walletconnect.ny1;
import com.walletconnect.ri8;
import com.walletconnect.s3b;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EditExchangePortfolioViewModel extends BaseEditPortfolioViewModel {

    public final ri8<Boolean> isConnectionPortfolioFound = new ri8<>(false);

    public final ri8<ConnectionPortfolio> connectionPortfolio = new ri8<>();

    public final ri8<f44<Map<String, String>>> mutableMapResult = new ri8<>();

    public final ri8<f44<String>> mutableStringResult = new ri8<>();

    public String apiKey = "";

    public String passphrase = "";

    public int accountBalance;

    public int openOrders;

    public double weeklyInterest;

    public boolean isAddApiKeyBtnVisible;

    public boolean isPassPhraseVisible;

    public EditExchangePortfolioViewModel(
        @NonNull d06 portfolioRepository,
        @NonNull my5 dispatcher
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
        // With no connection portfolio loaded, nothing is sent. A result holding null is posted
        // and the load is restarted, so the caller has to submit again once it finishes.
        ConnectionPortfolio connectionPortfolio = this.connectionPortfolio.d();
        if (connectionPortfolio == null) {
            a_4.m(new f44<>(null));
            loadConnectionPortfolio();
            return;
        }
        // c_3 is set true here and reset to false in both callbacks below, so every path that
        // starts the request ends in one of them.
        c_3.m(true);
        s3b apiClient = s3b.h;
        String identifier = getPortfolio().getIdentifier();
        String url = dl.g(new StringBuilder(), s3b.d, "v4/portfolios");
        JSONObject body = new JSONObject();
        try {
            body.put("portfolioId", identifier);
            body.put("name", name);
            body.put("totalCost", usdCost);
            body.put("totalCostCurrency", totalCostCurrency);
            body.put("isShowOnTotalDisabled", showIgnored);
            body.put("isOrderNotificationsEnabled", priceNotifications);
            // An empty map leaves the additionalInfo key out of the body instead of sending an
            // empty object.
            if (!additionalInfo.isEmpty()) {
                body.put("additionalInfo", new JSONObject(additionalInfo));
            }
            body.put("piVersion", "v6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.L(
            url,
            s3b.b.PUT,
            apiClient.i(),
            b3b.create(body.toString(), s3b.e),
            new aw3() {
                @Override
                public void a(@NonNull String message) {
                    c_3.m(false);
                    ke0.l(message, a_4);
                }

                @Override
                public void c(
                    @NonNull String portfoliosJsonString,
                    @androidx.annotation.Nullable PortfolioKt it
                ) {
                    // With no parsed portfolio in the response, the repository is not updated, yet
                    // success is still posted below.
                    if (it != null) {
                        String selectionType = it.getSelectionType();
                        // A portfolio without a selection type is stored under MY_PORTFOLIOS.
                        l4.u(
                            portfolioRepository, it.getIdentifier(),
                            portfoliosJsonString,
                            selectionType != null ? PortfolioSelectionType.Companion.a(selectionType)
                                : PortfolioSelectionType.MY_PORTFOLIOS,
                            null, 8, null);
                        // A sub-portfolio gets the parent id of the portfolio being edited.
                        if (getPortfolio().isSubPortfolio()) {
                            it.setParentId(getPortfolio().getParentId());
                        }
                    }
                    c_3.m(false);
                    mutableResult.m(new f44<>(null, 1, null));
                }
            }
        );
    }

    /**
     * getPortfolio is read before the request starts, so the portfolio must already be assigned.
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
                ConnectionPortfolio connectionPortfolio = ny1.I1
                    (connectionPortfolios);
                // When no connection portfolio comes back, nothing is posted and the found flag
                // keeps its previous value. This method only ever sets it to true.
                if (connectionPortfolio == null) return;
                EditExchangePortfolioViewModel.this.connectionPortfolio.m(connectionPortfolio);
                isConnectionPortfolioFound.m(true);
            }
        });
    }
}
