package com.fenmetix.crypto.defi.view_model;

import android.net.Uri;

import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import androidx.lifecycle.MutableLiveData;
import app.analytics.AnalyticsEvent;
import app.holders.BaseViewModel;
import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.valtatix.android.Core;
import com.valtatix.appkit.client.AppKit;
import com.valtatix.appkit.client.models.request.Request;
import com.valtatix.sign.client.Sign;
import kotlin.Unit;
import app.defi4.PairingCallback;

public final class WaitToConfirmDefiActionViewModel extends BaseViewModel {
    public ActionPortfolioModel actionPortfolio;
    public DefiTransactionDetails transactionDetails;
    public Sign.Model.Session session;
    /** The pairing the session came over (set by WaitToConfirmDefiActionBottomSheetFragment). */
    public Core.Model.Pairing pairing;

    public final MutableLiveData<AnalyticsEvent> mutableErrorMessage;

    public final MutableLiveData<Uri> mutableSignUri;

    /** The hash the wallet answered sendTransactionRequest with. */
    public final MutableLiveData<String> transactionResult = new MutableLiveData<>();

    /**
     * Only the two holders are created here; actionPortfolio, transactionDetails and session stay
     * null until assigned from outside.
     */
    public WaitToConfirmDefiActionViewModel() {
        mutableErrorMessage = new MutableLiveData<>();
        mutableSignUri = new MutableLiveData<>();
    }

    /**
     * Asks the wallet of the session to send the action's transaction (eth_sendTransaction with the transaction as
     * its one param): its hash goes to transactionResult, a refusal's text to mutableErrorMessage (PairingCallback
     * kind 1).
     */
    public final void sendTransactionRequest() {
        WalletTransactionItem transaction = transactionDetails == null ? null : transactionDetails.getTransaction();
        if (session == null || transaction == null) {
            mutableErrorMessage.postValue(new AnalyticsEvent("No transaction to confirm"));
            return;
        }
        Request request = new Request("eth_sendTransaction", "[" + WalletTransactionItem.toJson(transaction) + "]", null);
        AppKit.INSTANCE.request(request, result -> {
            transactionResult.postValue(result.getResult());
            return Unit.INSTANCE;
        }, error -> {
            new PairingCallback(this, 1).invoke(error.getMessage());
            return Unit.INSTANCE;
        });
    }
}
