/*
 * Takes the fee-coin answer for AddTransactionActivity. On success it parses a Coin, stores it as
 * the activity's fee coin and adds its symbol to the fee label. On error it shows an alert.
 */
package com.fenmetix.crypto.activities;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.network.CoinApi;
import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.UiUtils;

import net.api.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** The exchange pair's quote coin, fetched to pay the fee in. */
class FeeCoinCallback extends ResponseCallback {

    private final AddTransactionActivity activity;

    FeeCoinCallback(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgressDialog();
        Coin coin;
        try {
            coin = Coin.fromJson(new JSONObject(response));
        } catch (JSONException e) {
            coin = null;
        }
        if (coin != null) {
            activity.feeCoin = coin;
            // With the symbol ETH, for example, the label is the fee string, two spaces, then
            // (ETH).
            activity.feeLabel.setText(String.format("%s  (%s)", activity.getString(R.string.label_fee), coin.getSymbol()));
        }
    }

    @Override
    public void onError(String error) {
        activity.hideProgressDialog();
        UiUtils.showAlert(activity, CoinApi.message(error));
    }
}
