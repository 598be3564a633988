package com.fenmetix.crypto.portfolio.connection.add_any;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import dalmetix.DalmeTixEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import io.sentry.config.a_2;

/**
 * Connects this fragment to its dependency component through the parent's component. Getting the
 * context and attaching share one lazily built wrapper.
 */
public abstract class Hilt_DalmeTixFragment extends BaseConnectionFragment {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Builds the wrapper only once. The flag is read from the context present at that first call
     * and is never recomputed.
     */
    public final void initConnectionComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment reports no context unless the flag was set. If it was set, the
        // wrapper from the earlier attach is still returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initConnectionComponentManager();
        return componentManager;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initConnectionComponentManager();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentManager;
        // A wrapper built for an earlier host must unwrap to this same activity. A retained
        // fragment reattached elsewhere would otherwise keep the old context.
        c_2.h(wrapper == null || ComponentManager.unwrap(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initConnectionComponentManager();
        inject();
    }

    @Override
    public final void inject() {
        // The flag is set before resolving, so the two attach overloads resolve only once. If
        // resolving throws, it is not retried.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            DalmeTixEntryPoint entryPoint = (DalmeTixEntryPoint) generatedComponent();
            DalmeTixFragment fragment = (DalmeTixFragment) this;
            // Throws if the entry point is null. The cast above fails if the subclass is not that
            // fragment type.
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call makes a new wrapper, so views inflated here see the wrapped context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }
}
