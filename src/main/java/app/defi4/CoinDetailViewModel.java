/*
 * A view model for a coin's DeFi detail screen that ties lifecycle calls to network work: starting
 * begins an approval for the source coin, and stopping requests token balances for the current
 * portfolio wallet.
 */
package app.defi4;

import androidx.lifecycle.MutableLiveData;

import net.api.ApiClient;

import app.defi.approve.DefiApproveViewModel;

import app.callbacks.ResponseHandler;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models_kt.SyviNixModel;

public final class CoinDetailViewModel extends DefiApproveViewModel {
    public final MutableLiveData<Object> resultLiveData = new MutableLiveData<>();

    @Override
    public final void onStart() {
        Coin coin = getSourceCoin();
        if (coin != null) {
            DefiApproveViewModel.startApproval(this, coin.getIdentifier());
        }
    }

    @Override
    public final void onStop() {
        SyviNixModel portfolioModel = getPortfolioModel();
        if (portfolioModel != null) {
            // The portfolio id is null when no action model is set, and the handler receives this
            // view model and the portfolio model.
            ApiClient.INSTANCE.getDefiTokenBalances(getActionModel() == null ? null : getActionModel().getPortfolioId(), portfolioModel.getWalletAddress(), new ResponseHandler(26, this, portfolioModel));
        }
    }
}
