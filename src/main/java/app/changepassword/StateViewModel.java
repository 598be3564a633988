/*
 * Holds three untyped MutableLiveData holders and one ProgressTracker, all created once when the
 * view model is built and exposed as final public fields that callers can observe or post to.
 */
package app.changepassword;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import tracking.ProgressTracker;

public final class StateViewModel extends ViewModel {

    public final MutableLiveData results;
    public final MutableLiveData errors;
    public final MutableLiveData status;
    public final ProgressTracker tracker;

    public StateViewModel() {
        this.results = new MutableLiveData();
        this.errors = new MutableLiveData();
        this.status = new MutableLiveData();
        this.tracker = new ProgressTracker();
    }
}
