package com.fenmetix.crypto.activities;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.crypto.network.CoinApi;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.util.UiUtils;

import net.api.ResponseCallback;

import org.json.JSONObject;

/**
 * A saved transaction refreshes the stored portfolios and closes the form with RESULT_OK, handing
 * back the portfolio it went to in "extra_key_portfolio_id" (as the other result senders do): the
 * form's selected portfolio, else the one the server put it in (the answer's "portfolio"). A
 * refusal is shown and the form can be sent again.
 */
class AddTransactionCallback extends ResponseCallback {

    private final AddTransactionActivity activity;

    AddTransactionCallback(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgressDialog();
        PortfoliosManager.INSTANCE.updatePortfolios(updated -> null);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_key_portfolio_id", portfolioId(response)));
        activity.finish();
    }

    private String portfolioId(String response) {
        if (activity.selectedPortfolio != null) return activity.selectedPortfolio.getIdentifier();
        try {
            JSONObject portfolio = new JSONObject(response).optJSONObject("portfolio");
            if (portfolio != null) {
                String id = portfolio.optString("id", portfolio.optString("i", ""));
                if (!id.isEmpty()) return id;
            }
        } catch (Exception ignored) {
            // an answer that is no JSON object names no portfolio
        }
        return "";
    }

    @Override
    public void onError(String error) {
        activity.hideProgressDialog();
        activity.addTransactionButton.setEnabled(true);
        activity.containerShadow.setShadowEnabled(true);
        UiUtils.showAlert(activity, CoinApi.message(error));
    }
}
