package app.coin.risks;

import app.holders.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/** The coin risks tab's view model: the rows the list shows (header, one row per check, footer). */
public final class ItemViewModel extends BaseViewModel {

    public final MutableLiveData<List<Object>> mutableData = new MutableLiveData<>();

    // Exposes the same instance as mutableData.
    public final MutableLiveData<List<Object>> data = mutableData;

    /** The name the risks tab's callers read (ActionDispatcher 4, CoinRisksCallback 1, PurchaseRefreshJob): the same instance. */
    public final MutableLiveData<List<Object>> riskItems = mutableData;
}
