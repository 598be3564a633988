/*
 * View model holding an untyped live data and an item list that starts null.
 */
package onboarding2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public final class SelectionViewModel extends ViewModel {
    public final MutableLiveData liveData
            = new MutableLiveData();

    public List items;
}
