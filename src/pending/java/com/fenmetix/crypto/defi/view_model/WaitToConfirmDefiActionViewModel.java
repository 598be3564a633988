package com.fenmetix.crypto.defi.view_model;

import android.net.Uri;

import com.fenmetix.crypto.models_kt.ActionPortfolioModel;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.walletconnect.f44;
import com.walletconnect.ri8;
import com.walletconnect.sign.client.Sign;
import com.walletconnect.ym0;

public final class WaitToConfirmDefiActionViewModel extends ym0 {
    public ActionPortfolioModel actionPortfolio;
    public DefiTransactionDetails transactionDetails;
    public Sign.Model.Session session;

    public final ri8<f44<String>> mutableErrorMessage;

    public final ri8<Uri> mutableSignUri;

    /**
     * Only the two holders are created here; actionPortfolio, transactionDetails and session stay
     * null until assigned from outside.
     */
    public WaitToConfirmDefiActionViewModel() {
        mutableErrorMessage = new ri8<>();
        mutableSignUri = new ri8<>();
    }
}
