package app.defi4;

import androidx.lifecycle.N_2;

import net.api.ApiClient;

import app.defi.approve.DefiApproveViewModel;

import app.callbacks.ResponseHandler;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.SyviNixModel;

public final class CoinDetailViewModel extends DefiApproveViewModel {
    public final N_2 resultLiveData = new N_2();

    @Override
    public final void onStart() {
        // Approval starts only once sourceCoin has been set; otherwise onStart does nothing.
        Coin coin = this.sourceCoin;
        if (coin != null) {
            DefiApproveViewModel.startApproval(this, coin.getIdentifier());
        }
    }

    @Override
    public final void onStop() {
        // On stop, token balances for the wallet are fetched again, but only when a portfolio
        // model is present.
        SyviNixModel portfolioModel = this.portfolioModel;
        if (portfolioModel != null) {
            ApiClient.INSTANCE.getDefiTokenBalances(this.portfolioId, portfolioModel.getWalletAddress(), new ResponseHandler(26, this, portfolioModel));
        }
    }
}
