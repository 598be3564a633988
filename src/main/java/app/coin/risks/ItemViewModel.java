package app.coin.risks;

import app.holders.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

public final class ItemViewModel extends BaseViewModel {

    public final MutableLiveData mutableData = new MutableLiveData();

    // Exposes the same instance as mutableData.
    public final MutableLiveData data = mutableData;
}
