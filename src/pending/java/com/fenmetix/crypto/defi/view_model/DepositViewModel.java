/*
 * Fills in the two hooks of BaseEarnViewModel for a deposit. After an approval it reloads the
 * source coin by its identifier. On a refresh it calls s3b.h with the current blockchain, the
 * syviNix wallet address and an ok0 built from this view model and that model. depositQuote starts
 * as an empty ri8 for quote models.
 */
package com.fenmetix.crypto.defi.view_model;

import com.fenmetix.crypto.defi.earn.BaseEarnViewModel;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.SyviNixModel;
import com.fenmetix.crypto.models_kt.EarnDepositQuoteModel;
import com.walletconnect.ky5;
import com.walletconnect.l5a;
import com.walletconnect.mf6;
import com.walletconnect.my5;
import com.walletconnect.ok0;
import com.walletconnect.oye;
import com.walletconnect.ps7;
import com.walletconnect.ri8;
import com.walletconnect.s3b;

public final class DepositViewModel extends BaseEarnViewModel {

    public final ri8<EarnDepositQuoteModel> depositQuote;

    public DepositViewModel(ky5 repository, my5 dispatcher, UserSettings settings, oye walletManager, ps7 sessionManager, l5a appConfig) {
        super(repository, dispatcher, settings, walletManager, sessionManager, appConfig);
        mf6.i(repository, "repository");
        mf6.i(dispatcher, "dispatcher");
        depositQuote = new ri8<>();
    }

    @Override
    public final void onApproveSuccess() {
        // The reload only runs with a source coin, and that coin's identifier is the one loaded.
        if (sourceCoin != null) {
            // mask 2: the second argument takes its default value
            BaseEarnViewModel.loadCoin(this, sourceCoin != null ? sourceCoin.getIdentifier() : null, null, 2, null);
        }
    }

    @Override
    public final void onDataRefresh() {
        // syviNix is read once into a local, so the null check and the request use the same model
        // even if the field changes in between.
        SyviNixModel portfolioModel = syviNix;
        if (portfolioModel != null) {
            s3b.h.r(blockchain, portfolioModel.getWalletAddress(), new ok0(this, portfolioModel));
        }
    }
}
