package app.coin.risks;

import app.holders.BaseViewModel;

import androidx.lifecycle.N_2;

public final class ItemViewModel extends BaseViewModel {

    public final N_2 mutableData = new N_2();

    // Exposes the same instance as mutableData.
    public final N_2 data = mutableData;
}
