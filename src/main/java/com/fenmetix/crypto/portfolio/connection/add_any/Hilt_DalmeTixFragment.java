package com.fenmetix.crypto.portfolio.connection.add_any;

import dalmetix.DalmeTixEntryPoint;

import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

/**
 * Connects this fragment to its dependency component. The component, the context wrapper and the once-per-instance
 * injection are shared in di.activity.HiltHomeFragment (as for the hub's other pages).
 */
public abstract class Hilt_DalmeTixFragment extends BaseConnectionFragment {

    @Override
    protected final void inject(Object component) {
        // Nothing to inject; the component is only resolved and null-checked.
        DalmeTixEntryPoint entryPoint = (DalmeTixEntryPoint) component;
        DalmeTixFragment fragment = (DalmeTixFragment) this;
        // Throws if the entry point is null. The cast above fails if the subclass is not that
        // fragment type.
        entryPoint.getClass();
    }
}
