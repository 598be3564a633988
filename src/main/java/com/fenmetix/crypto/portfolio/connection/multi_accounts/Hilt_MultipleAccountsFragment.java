/*
 * Gives the multiple-accounts bottom sheet its view-binding inflater and ties it to a lazily
 * created dependency component. The constructor passes a singleton inflater function to the base
 * sheet. Attach then builds the context wrapper and resolves the component once per instance.
 * Context lookups and layout inflation both hand out wrapped contexts, and the component holder is
 * created only once, under a lock.
 */
package com.fenmetix.crypto.portfolio.connection.multi_accounts;

import androidx.viewbinding.ViewBinding;

import di.activity.ComponentManager;
import di.activity.FragmentContextWrapper;

import components.GeneratedComponentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fenmetix.crypto.base.BaseBottomSheetFragment;

import app.portfolio.accounts.MultipleAccountsBindingInflater;
import app.portfolio.accounts.MultipleAccountsEntryPoint;


import app.push.FragmentViewModelFactories;

public abstract class Hilt_MultipleAccountsFragment<VB extends ViewBinding> extends BaseBottomSheetFragment<VB> implements GeneratedComponentManager<Object> {
    public FragmentContextWrapper componentManager;
    public boolean disableGetContextFix;
    public volatile ComponentManager generatedComponent;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_MultipleAccountsFragment() {
        // The singleton is cast to a raw one-argument Kotlin function to match the base sheet's
        // constructor parameter.
        super((kotlin.jvm.functions.Function1) MultipleAccountsBindingInflater.INSTANCE);
    }

    /**
     * Only the first call creates the wrapper and reads the flag; later calls leave both
     * unchanged.
     */
    public final void initComponentManager() {
        if (componentManager == null) {
            componentManager = new FragmentContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentManager.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // While the superclass context is null the fragment is not attached, so this returns null
        // unless the flag read at init disables that check.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initComponentManager();
        return componentManager;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentManager();
        // The injected flag keeps component resolution to a single time, whichever attach overload
        // runs first.
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            MultipleAccountsEntryPoint entryPoint = (MultipleAccountsEntryPoint) generatedComponent();
            MultipleAccountsFragment fragment = (MultipleAccountsFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentContextWrapper wrapper = componentManager;
        // A second attach passes only if the wrapper already built finds this same activity, or if
        // no wrapper exists yet. Otherwise the sheet was kept across hosts and this throws.
        if (!(wrapper == null || ComponentManager.findActivity(wrapper) == activity)) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initComponentManager();
        if (!injected) {
            injected = true;
            // Nothing to inject; the component is only resolved and null-checked.
            MultipleAccountsEntryPoint entryPoint = (MultipleAccountsEntryPoint) generatedComponent();
            MultipleAccountsFragment fragment = (MultipleAccountsFragment) this;
            entryPoint.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A fresh wrapper per call makes inflated views see this fragment's wrapped context
        // instead of the host's.
        return layoutInflater.cloneInContext(new FragmentContextWrapper(layoutInflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // The volatile field plus a second check inside the lock mean only one holder is ever
        // stored, and reads after creation skip the lock.
        if (generatedComponent == null) {
            synchronized (componentLock) {
                if (generatedComponent == null) {
                    generatedComponent = new ComponentManager(this);
                }
            }
        }
        return generatedComponent.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models use whatever factory the helper builds from this fragment and the superclass
        // default.
        return FragmentViewModelFactories.provideViewModel(this, super.getDefaultViewModelProviderFactory());
    }
}
