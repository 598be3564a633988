/*
 * Ends a delete request for AddTransactionActivity. The progress dialog is hidden in both
 * outcomes. Success sets RESULT_OK and finishes the activity.
 */
package com.fenmetix.crypto.activities;

import android.app.Activity;

import com.fenmetix.crypto.network.CoinApi;
import com.fenmetix.crypto.util.UiUtils;

import net.api.ResponseCallback;

/** A deleted transaction closes the form with RESULT_OK; a refusal is shown. */
class DeleteTransactionCallback extends ResponseCallback {

    private final AddTransactionActivity activity;

    DeleteTransactionCallback(AddTransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideProgressDialog();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(String error) {
        // On error the activity stays open, and the alert shows what CoinApi.message makes of the
        // error text.
        activity.hideProgressDialog();
        UiUtils.showAlert(activity, CoinApi.message(error));
    }
}
