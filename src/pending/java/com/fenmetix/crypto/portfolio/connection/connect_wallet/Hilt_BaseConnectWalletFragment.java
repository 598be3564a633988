package com.fenmetix.crypto.portfolio.connection.connect_wallet;

import injection.ComponentManager;
import injection.FragmentContextWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.elribex.BaseConnectWalletEntryPoint;

import com.bumptech.glide.c_2;
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment;

import io.sentry.config.a_2;

/**
 * Base for the wallet-connect fragments. Its methods are left non-final so subclasses can override
 * them, and the wrapper is built lazily.
 */
public abstract class Hilt_BaseConnectWalletFragment extends BaseConnectionFragment {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public boolean injected = false;

    /**
     * Creates the wrapper once. The flag is fixed from the context present at that first call.
     */
    public final void initConnectionComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = a_2.m(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // This is null only with no host and the flag unset. Otherwise the cached wrapper is
        // returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initConnectionComponentManager();
        return componentManager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initConnectionComponentManager();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentManager;
        // Any earlier wrapper must unwrap to this activity, so retained instances cannot switch
        // hosts.
        c_2.h(wrapper == null || ComponentManager.unwrap(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initConnectionComponentManager();
        inject();
    }

    @Override
    public void inject() {
        // The flag is set first, so the two attach overloads resolve only once. A throw is not
        // retried.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            BaseConnectWalletEntryPoint entryPoint = (BaseConnectWalletEntryPoint) generatedComponent();
            BaseConnectWalletFragment fragment = (BaseConnectWalletFragment) this;
            // Throws if the entry point is null. The cast above fails for an instance that is not
            // BaseConnectWalletFragment.
            entryPoint.getClass();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper is made on every call.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }
}
