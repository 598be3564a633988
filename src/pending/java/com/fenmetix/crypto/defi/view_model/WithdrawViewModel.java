/*
 * Handles withdrawing from an earn pool on top of BaseEarnViewModel. onDataRefresh reloads the
 * pool by id under "v3/defi/earn/pool/", adding the wallet address when there is one. onPriceInput
 * scales an entered amount by the coin's rate and USD price and passes the result to
 * priceLiveData. withdraw builds a query under "v3/defi/earn/withdraw/" and sends the blockchain
 * as a header. A returned transaction is stored, marks approval as needed and starts gas-price
 * polling; a failure clears that flag.
 */
package com.fenmetix.crypto.defi.view_model;

import com.fenmetix.crypto.defi.earn.BaseEarnViewModel;
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel;
import com.fenmetix.crypto.defi.earn.pool.EarnPoolTokenDetail;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models_kt.DefiTransactionDetails;
import com.fenmetix.crypto.models_kt.WalletTransactionItem;
import com.walletconnect.dl;
import com.walletconnect.dm4;
import com.walletconnect.ht;
import com.walletconnect.ka5;
import com.walletconnect.ke0;
import com.walletconnect.ky5;
import com.walletconnect.l5a;
import com.walletconnect.mf6;
import com.walletconnect.my5;
import com.walletconnect.oye;
import com.walletconnect.pce;
import com.walletconnect.ps7;
import com.walletconnect.s3b;
import com.walletconnect.t30;
import com.walletconnect.yg5;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

public final class WithdrawViewModel extends BaseEarnViewModel {
    public final yg5 gson;

    public final t30 rateHelper;

    public WithdrawViewModel(yg5 gson, ky5 repository, my5 dispatcher, UserSettings settings, oye walletManager, ps7 sessionManager, t30 rateHelper, l5a appConfig) {
        super(repository, dispatcher, settings, walletManager, sessionManager, appConfig);
        mf6.i(gson, "gson");
        mf6.i(repository, "repository");
        mf6.i(dispatcher, "dispatcher");
        this.gson = gson;
        this.rateHelper = rateHelper;
    }

    @Override
    public final void onApproveSuccess() {
        // targetCoin only decides whether to reload; the coin actually reloaded is the pool's
        // token-detail coin id, not targetCoin's identifier.
        if (targetCoin != null) {
            EarnPoolModel pool = earnPool;
            EarnPoolTokenDetail poolTokenDetail = pool != null ? pool.getTokenDetail() : null;
            // mask 2: the second argument takes its default value
            BaseEarnViewModel.loadCoin(this, poolTokenDetail != null ? poolTokenDetail.getCoinId() : null, null, 2, null);
        }
    }

    @Override
    public final void onDataRefresh() {
        // The token detail taken here travels with the pool id into the pce callback.
        EarnPoolModel pool = earnPool;
        EarnPoolTokenDetail poolTokenDetail = pool != null ? pool.getTokenDetail() : null;
        EarnPoolModel poolId = earnPool;
        if (poolId != null) {
            String id;
            // With no pool or no pool id, no request is made at all.
            if ((id = poolId.getId()) != null) {
                s3b api = s3b.h;
                String walletAddress = syviNix != null ? syviNix.getWalletAddress() : null;
                pce callback = new pce(this, id, poolTokenDetail);
                String url = dm4.l(new StringBuilder(), s3b.d, "v3/defi/earn/pool/", id);
                // Without a wallet address, the pool URL is used as built.
                api.L(walletAddress != null ? ht.d(url, "?walletAddress=", walletAddress) : url, s3b.b.GET, api.j(), null, callback);
            }
        }
    }

    @Override
    public final void onPriceInput(BigDecimal textAmount) {
        BigDecimal zero = new BigDecimal(0);
        BigDecimal rate = coinPriceRate;
        BigDecimal usd = coinPriceUsd;
        // Both values must be positive. A zero USD price would make the divide throw, and if
        // either value is missing, priceLiveData is left as it was.
        if (rate != null && rate.compareTo(zero) > 0 && usd != null && usd.compareTo(zero) > 0) {
            // The result is kept to 8 decimals and rounded toward zero: an amount of 1 with rate 1
            // and USD price 3 gives 0.33333333, never 0.33333334.
            BigDecimal priceUsd = textAmount.multiply(coinPriceRate).divide(coinPriceUsd, 8, RoundingMode.DOWN);
            if (priceUsd != null) {
                priceLiveData.m(priceUsd);
            }
        }
    }

    public final void withdraw(BigDecimal amount) {
        mf6.i(amount, "amount");
        // Cleared before the request; only a reply that carries a model sets it again.
        setApprovalNeeded(false);
        s3b api = s3b.h;
        String chain = blockchain;
        String walletAddress = actionPortfolio != null ? actionPortfolio.getWalletAddress() : null;
        String coinId = targetCoin != null ? targetCoin.getIdentifier() : null;
        // BigDecimal.toString can use exponent form, so an amount of 0.0000001 is sent as 1E-7.
        String amountText = amount.toString();
        String poolId = earnPool != null ? earnPool.getId() : null;
        // The callback is kept to two paths: a receives the error text, and c receives a
        // transaction model. A null model changes nothing.
        ka5 callback = new ka5() {
            @Override
            public void a(String errorMessage) {
                setApprovalNeeded(false);
                ke0.l(errorMessage, a_4);
            }

            @Override
            public void c(DefiTransactionDetails model) {
                if (model != null) {
                    // Gas polling starts only when both the transaction and its gas value are
                    // present.
                    setApprovalNeeded(true);
                    transactionDetails = model;
                    WalletTransactionItem transactionItem = model.getTransaction();
                    if (transactionItem != null) {
                        String gas;
                        if ((gas = transactionItem.getGas()) != null) {
                            startGasPricePolling(gas);
                        }
                    }
                }
            }
        };
        String url = dl.g(new StringBuilder(), s3b.d, "v3/defi/earn/withdraw/");
        // The first parameter present is appended with "?", and the later parameters follow it
        // with "&".
        if (walletAddress != null) {
            url = ht.d(url, "?walletAddress=", walletAddress);
        }
        if (coinId != null) {
            url = ht.d(url, url.contains("?") ? "&coinId=" : "?coinId=", coinId);
        }
        if (amountText != null) {
            url = ht.d(url, url.contains("?") ? "&amount=" : "?amount=", amountText);
        }
        String requestUrl = poolId != null ? ht.d(url, url.contains("?") ? "&poolId=" : "?poolId=", poolId) : url;
        HashMap<String, String> headers = api.j();
        // The chain goes in a header rather than the query. A null blockchain is stored as a null
        // value, which HashMap allows.
        headers.put("blockchain", chain);
        api.L(requestUrl, s3b.b.GET, headers, null, callback);
    }
}
