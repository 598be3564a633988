package app.insights;

import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;

import app.coins.dto.CurrencyModel;
import app.holders.BaseViewModel;

import com.fenmetix.crypto.coin_details.insights.Insight;
import com.fenmetix.crypto.models.UserSettings;

public final class ExchangeViewModel extends BaseViewModel {
    public final MutableLiveData mutableInsights = new MutableLiveData();
    /**
     * insights and currency are the same objects as their mutable fields, so writers and observers
     * share one LiveData.
     */
    public final MutableLiveData insights = this.mutableInsights;
    public final MutableLiveData mutableCurrency = new MutableLiveData();
    public final MutableLiveData currency = this.mutableCurrency;
    public Insight selectedInsight;
    public String selectedInsightId;
    /**
     * The selected insight's chart points, as ResponseCallback kind 6 reads them from the backend:
     * [seconds, value(s)..., prices].
     */
    public final MutableLiveData<JSONArray> graphData = new MutableLiveData<>();
    /**
     * Label of the chart's price toggle.
     */
    public String priceCheckBoxText;

    public final CurrencyModel getCurrencyModel2() {
        // Reads the current user settings on every call; nothing is cached.
        return UserSettings.get().getCurrencyModel();
    }
}
