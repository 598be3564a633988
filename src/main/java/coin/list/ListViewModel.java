/*
 * A view model holding a mutable item list and a LiveData holder, with no methods of its own.
 */
package coin.list;

import app.holders.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

public final class ListViewModel extends BaseViewModel {
    public final ArrayList items = new ArrayList();
    public final MutableLiveData liveData = new MutableLiveData();
}
