package com.fenmetix.crypto.portfolio.connection.coming_soon;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import comingsoon.ComingSoonConnectionEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import io.sentry.config.a_2;

/**
 * Wires the coming-soon connection fragment through the parent's component. Its context wrapper is
 * built lazily.
 */
public abstract class Hilt_ComingSoonConnectionFragment extends BaseConnectionFragment {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Runs only while no wrapper exists. The flag keeps its value from that first context.
     */
    public final void initConnectionComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // This is null while unattached unless the flag is set. After that, the same wrapper is
        // always returned.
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
        // A wrapper from an earlier attach must hold this same activity, so one instance is never
        // spread across hosts.
        c_2.h(wrapper == null || ComponentManager.unwrap(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initConnectionComponentManager();
        inject();
    }

    @Override
    public final void inject() {
        // Setting the flag first means repeated attach callbacks resolve only once. A failure is
        // not retried.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            ComingSoonConnectionEntryPoint entryPoint = (ComingSoonConnectionEntryPoint) generatedComponent();
            ComingSoonConnectionFragment fragment = (ComingSoonConnectionFragment) this;
            // Throws on a null entry point. The cast above fails for a subclass that is not
            // ComingSoonConnectionFragment.
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Each call clones the inflater around a fresh wrapper.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }
}
