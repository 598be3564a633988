package com.fenmetix.crypto.activities;

import android.app.Activity;

import com.fenmetix.crypto.network.CoinApi;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.util.UiUtils;

import net.api.ResponseCallback;

/**
 * A saved transaction refreshes the stored portfolios and closes the form with RESULT_OK; a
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
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(String error) {
        activity.hideProgressDialog();
        activity.addTransactionButton.setEnabled(true);
        activity.containerShadow.setShadowEnabled(true);
        UiUtils.showAlert(activity, CoinApi.message(error));
    }
}
