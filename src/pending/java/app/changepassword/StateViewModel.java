package app.changepassword;

import androidx.lifecycle.N_2;
import androidx.lifecycle.m0_2;
import tracking.ProgressTracker;

/**
 * Holds three observable-style fields and a progress tracker, all created once here and never
 * reassigned.
 */
public final class StateViewModel extends m0_2 {

    public final N_2 results;
    public final N_2 errors;
    public final N_2 status;
    public final ProgressTracker tracker;

    public StateViewModel() {
        this.results = new N_2();
        this.errors = new N_2();
        this.status = new N_2();
        this.tracker = new ProgressTracker();
    }
}
