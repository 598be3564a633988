package com.fenmetix.crypto.portfolio.connection.api_sync_connection;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import app.portfolio.connection.ApiSyncConnectionEntryPoint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import io.sentry.config.a_2;

/**
 * Wires the API-sync connection fragment through the parent's component. The context wrapper is
 * built lazily on first use.
 */
public abstract class Hilt_ApiSyncConnectionFragment extends BaseConnectionFragment {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Runs only when no wrapper exists. The flag is captured from that first context and kept.
     */
    public final void initConnectionComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A null is returned only while unattached with the flag unset. Once built, the same
        // wrapper is returned.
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
        // Any existing wrapper must unwrap to this activity, so one instance never spans two
        // hosts.
        c_2.h(wrapper == null || ComponentManager.unwrap(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initConnectionComponentManager();
        inject();
    }

    @Override
    public final void inject() {
        // Setting the flag first stops a second attach callback from resolving again. A failure
        // here is not retried.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            ApiSyncConnectionEntryPoint entryPoint = (ApiSyncConnectionEntryPoint) generatedComponent();
            ApiSyncConnectionFragment fragment = (ApiSyncConnectionFragment) this;
            // Throws when the entry point is null. The cast above fails for a subclass that is not
            // ApiSyncConnectionFragment.
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Every call builds a fresh wrapper, so inflated views get the wrapped context.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }
}
