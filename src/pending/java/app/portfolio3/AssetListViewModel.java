package app.portfolio3;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.N_2;

import app.holders.BaseViewModel;

public final class AssetListViewModel extends BaseViewModel {
    public List items;
    public final N_2 liveData = new N_2();

    public AssetListViewModel() {
        super();
        // Items start as an empty mutable list rather than null.
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
    }
}
