/*
 * Delivers calculator request results into a CoinCalcViewModel. A loaded total ends the loading
 * state and becomes the formatted result. An error ends loading, leaves only the currency sign as
 * the result and posts the message. The type field records which request created the callback: 0
 * for the future-price call, 1 for the invested call.
 */
package app.ui.converter;

import androidx.lifecycle.MutableLiveData;

import app.coins.dto.CurrencyModel;
import app.common.CurrencyFormatter;
import app.coins.sync.PortfolioCallbackBase;
import app.valdania.viewmodel.ErrorNotifier;

import com.fenmetix.crypto.models.UserSettings;

public final class CalculatorCallback extends PortfolioCallbackBase {
    public final int type;
    public final CoinCalcViewModel viewModel;

    public CalculatorCallback(CoinCalcViewModel viewModel, int type) {
        super(4);
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final void onTotalLoaded(double total) {
        switch (this.type) {
            case 0:
                CoinCalcViewModel viewModel = this.viewModel;
                viewModel.mutableLoading.setValue(Boolean.FALSE);
                // The total is multiplied by the user's rate before formatting, matching the
                // division by the rate used when the request was built; e.g. total 100 at rate 0.9
                // shows 90 with the currency sign.
                viewModel.mutableResult.setValue(CurrencyFormatter.formatWithSign(UserSettings.get().getRate() * total, UserSettings.get()
                        .getCurrencyModel()));
                return;
            default:
                CoinCalcViewModel viewModel2 = this.viewModel;
                viewModel2.mutableLoading.setValue(Boolean.FALSE);
                viewModel2.mutableResult.setValue(CurrencyFormatter.formatWithSign(UserSettings.get().getRate() * total, UserSettings.get()
                        .getCurrencyModel()));
        }
    }

    @Override
    public final void onError(String message) {
        String empty;
        switch (this.type) {
            case 0:
                CoinCalcViewModel viewModel = this.viewModel;
                viewModel.mutableLoading.setValue(Boolean.FALSE);
                MutableLiveData liveData = viewModel.mutableResult;
                CurrencyModel currencyModel = UserSettings.get().getCurrencyModel();
                // With no currency model, or a model without a sign, the result is set to an empty
                // string instead.
                if (currencyModel == null || (empty = currencyModel.sign) == null) {
                    empty = "";
                }
                liveData.setValue(empty);
                // The message is posted into the view model's state LiveData through
                // ErrorNotifier, after loading has already been cleared.
                ErrorNotifier.postErrorMessage(message, viewModel.mutableState);
                return;
            default:
                CoinCalcViewModel viewModel2 = this.viewModel;
                viewModel2.mutableLoading.setValue(Boolean.FALSE);
                MutableLiveData liveData2 = viewModel2.mutableResult;
                CurrencyModel currencyModel2 = UserSettings.get().getCurrencyModel();
                if (currencyModel2 == null || (empty = currencyModel2.sign) == null) {
                    empty = "";
                }
                liveData2.setValue(empty);
                ErrorNotifier.postErrorMessage(message, viewModel2.mutableState);
        }
    }
}
