/*
 * Holds the coin calculator's state and starts its two server calculations for the selected coin.
 * Each request converts the typed local-currency amounts to USD by dividing by the user's rate. It
 * then builds a query URL and passes a CalculatorCallback, which later writes the loading, result
 * and error state back into this object.
 */
package app.ui.converter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.common.CurrencyFormatter;
import app.holders.BaseViewModel;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UserSettings;

import net.api.ApiClient;

import textutil.StringBuilders;

public final class CoinCalcViewModel extends BaseViewModel {
    /**
     * Each public LiveData below is the same object as the mutable one before it, exposed under a
     * second name.
     */
    public final MutableLiveData mutableSelection;
    public final MutableLiveData selection;
    public final MutableLiveData mutableStatus;
    public final MutableLiveData status;
    public final MutableLiveData mutableResult;
    public final MutableLiveData result;
    /**
     * Neither calculation does anything, not even turning loading on, until coin is set.
     */
    public Coin coin;
    public long time;
    public boolean ready;

    public CoinCalcViewModel() {
        this.ready = true;
        this.mutableSelection = new MutableLiveData();
        this.selection = this.mutableSelection;
        this.mutableStatus = new MutableLiveData();
        this.status = this.mutableStatus;
        this.mutableResult = new MutableLiveData();
        this.result = this.mutableResult;
    }

    public final void calculateInvested(String amountVal) {
        if (this.coin == null) {
            return;
        }
        mutableLoading.setValue(true);
        ApiClient client = ApiClient.INSTANCE;
        Coin current = this.coin;
        String identifier = current != null ? current.getIdentifier() : null;
        String amount = amountVal;
        // E.g. typing 90 at rate 0.9 sends amount=100.0, followed by the stored time field.
        double amountUsd = CurrencyFormatter.parseLocalizedDouble(amount) / UserSettings.get().getRate();
        long time = this.time;
        // Type 1 marks the callback as answering the invested request.
        CalculatorCallback callback = new CalculatorCallback(this, 1);
        StringBuilder builder = new StringBuilder();
        StringBuilders.appendAll(builder, ApiClient.BASE_URL, "/v2/calculator/invested?coinId=", identifier, "&amount=");
        client.request(builder.append(amountUsd).append("&time=").append(time).toString(), callback);
    }

    public final void calculateFuture(String amountVal, String priceVal) {
        if (this.coin == null) {
            return;
        }
        // Both fields must be non-empty; otherwise no request is made and loading stays unchanged.
        if (!TextUtils.isEmpty(amountVal) && !TextUtils.isEmpty(priceVal)) {
            mutableLoading.setValue(true);
            ApiClient client = ApiClient.INSTANCE;
            Coin current = this.coin;
            String identifier = current != null ? current.getIdentifier() : null;
            String amount = amountVal;
            String price = priceVal;
            double invest = CurrencyFormatter.parseLocalizedDouble(amount) / UserSettings.get().getRate();
            double future = CurrencyFormatter.parseLocalizedDouble(price) / UserSettings.get().getRate();
            // Type 0 marks the callback as answering the future-price request.
            CalculatorCallback callback = new CalculatorCallback(this, 0);
            StringBuilder builder = new StringBuilder();
            StringBuilders.appendAll(builder, ApiClient.BASE_URL, "/v2/calculator/invest?coinId=", identifier, "&amount=");
            client.request(builder.append(invest).append("&newPrice=").append(future).toString(), callback);
        }
    }
}
