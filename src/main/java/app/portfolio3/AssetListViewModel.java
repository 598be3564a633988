/*
 * View model that holds a mutable list of items, starting out empty, and a LiveData that observers
 * can watch for published values.
 */
package app.portfolio3;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.MutableLiveData;

import app.holders.BaseViewModel;

public final class AssetListViewModel extends BaseViewModel {
    public List items;
    public final MutableLiveData liveData = new MutableLiveData();

    public AssetListViewModel() {
        super();
        ArrayList arrayList = new ArrayList();
        this.items = arrayList;
    }
}
